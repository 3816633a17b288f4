/*
 * Renders a topic block: a header with a title, a tag image and a left icon, above a horizontally
 * scrolling RecyclerView of child entries. setModuleData reads the showTitle flag, and initView
 * passes it into the MixListCss57Adapter it creates, so module data must be set before initView
 * for the flag to apply. setData refills that same adapter with each bound item's children.
 * resetView recomputes spacing from config and applies it as margins on the content view. Tapping
 * an entry builds an id/title/content_fromid parameter map, navigates through Go2Util, then marks
 * the row as read.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.MixListCss57Adapter;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ItemView57 extends BaseItemView {
    /**
     * Created in initView and refilled by setData. One adapter serves this item view, so it holds
     * the children of the item bound last.
     */
    private MixListCss57Adapter adapter;
    private boolean showTitle;

    public static ItemView57 getInstance(Context context) {
        return new ItemView57(context);
    }

    public ItemView57(Context context) {
        super(context);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        this.addView(LayoutInflater.from(context).inflate(R.layout.view_57, null));
        this.addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
    }


    @Override
    public void setModuleData(Map<String, String> moduleData, Map<String, String> styleData) {
        super.setModuleData(moduleData, styleData);
        // Defaults to "1", so titles show unless the config turns them off.
        showTitle = ConvertUtils.toBoolean(getConfigData("showTitle", "1"));
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb fb) {
        super.initView(holder, convertView, fb);
        holder.header_left_icon = (ImageView) convertView.findViewById(R.id.header_left_icon);
        holder.header_left_title = (TextView) convertView.findViewById(R.id.header_left_title);
        holder.header_img_tag = (RoundedImageView) convertView.findViewById(R.id.header_img_tag);
        holder.content_recyclerview = (RecyclerView) convertView.findViewById(R.id.content_recyclerview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.content_recyclerview.setLayoutManager(linearLayoutManager);
        //content 内容区间
        adapter = new MixListCss57Adapter(context, ConvertUtils.toBoolean(showTime + "", true), showTitle);
        holder.content_recyclerview.setAdapter(adapter);
        holder.content_recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every entry except the last gets a 10dp right gap, so spacing falls only between
                // cards and not after the final one.
                if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
                    outRect.right = SizeUtils.dp2px(10);
                }
            }
        });
        holder.content_recyclerview.setFocusableInTouchMode(false);
        holder.content_recyclerview.requestFocus();
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(Object o) {
                super.setOnItemClickListener(o);
                // The clicked object is cast to ItemBaseBean, so the adapter must deliver that
                // type or the cast throws ClassCastException.
                ItemBaseBean beanT = (ItemBaseBean) o;
                Map<String, String> maps = new HashMap<>();
                maps.put("id", beanT.getId());
                maps.put("title", beanT.getTitle());
                maps.put("content_fromid", beanT.getContent_fromid());
                Bundle bundle = new Bundle();
                // The module's sign entry travels in the bundle under sign_of_draft.
                bundle.putString("sign_of_draft", module_data.get("sign"));
                // The target is joined from the entry's module id and the parameter map, with the
                // entry's outlink passed as a separate argument.
                Go2Util.goTo(context, Go2Util.join(beanT.getModule_id(), "", maps), beanT.getOutlink(), "", bundle);
                setReaded();
            }
        });
    }

    @Override
    public void setData(final ListViewHolder holder, ItemBaseBean itemBaseBean) {
        super.setData(holder, itemBaseBean);
        // An empty custom topic title falls back to the fixed label 专题热点.
        holder.header_left_title.setText(TextUtils.isEmpty(itemBaseBean.getCustom_topic_title()) ? "专题热点" : itemBaseBean.getCustom_topic_title());
        // Without a custom topic picture, the header tag uses a bundled drawable. Otherwise the
        // picture loads at 35 by 20 dp.
        if (TextUtils.isEmpty(this.itemBaseBean.getCustom_topic_pic())) {
            ThemeUtil.setImageResource(holder.header_img_tag, R.drawable.mix_item_secial_icon);
        } else {
            ImageLoaderUtil.loadingImg(context, this.itemBaseBean.getCustom_topic_pic(), holder.header_img_tag, placeIndexpic,
                    Util.dip2px(35), Util.dip2px(20));
        }
        // The left header icon loads from the item's image URL at 21 by 20 dp.
        ImageLoaderUtil.loadingImg(context, this.itemBaseBean.getImgUrl(), holder.header_left_icon, placeIndexpic, Util.dip2px(21), Util.dip2px(20));
        // Clearing before appending keeps a recycled row from showing the previous item's children
        // alongside the new ones.
        adapter.clearData();
        adapter.appendData(itemBaseBean.getChild_list_datas());
    }

    @Override
    public void setListener(ListViewHolder holder) {
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView itemView) {
        super.resetView(holder, itemView);
        int childViewCount = itemView.getChildCount();
        // Child 0 is the inflated view_57 layout, because init adds it before the divider.
        if (childViewCount > 0) {
            View childView = itemView.getChildAt(0);
            // Each outer distance is read from its content key, with a second key and the base
            // default as fallbacks, then scaled by parseSize320.
            outSideDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutSideDistance", "attrs/card_horizontal_space", String.valueOf(default_out_sideDiatance))));
            outbottomDistance = Util.parseSize320(getConfigNum(getConfigData("contentOutBottomDistance", "attrs/card_vertical_space", String.valueOf(default_out_bottomDiatance))));
            sideDistance = Util.parseSize320(getConfigNum(getConfigData("contentSideDistance", default_sideDistance + "")));
            topDistance = Util.parseSize320(getConfigNum(getConfigData("contentTopDistance", default_topDistance + "")));
            // The -1 values make the content match its parent in both directions. The top margin
            // is a fixed "7", scaled like the others, rather than a configured distance.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
            layoutParams.setMargins(outSideDistance, Util.parseSize320(getConfigNum("7")), outSideDistance, outbottomDistance);
            childView.setLayoutParams(layoutParams);
        }
    }

}
