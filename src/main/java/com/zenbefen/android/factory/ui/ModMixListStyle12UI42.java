/*
 * Binds an interaction-style card: a title in the main theme colour, a horizontal row of picture
 * cards from the item's comment list, and a bottom "more" link. The title and the link's
 * visibility are refreshed on every setData call. The row is rebuilt only when the item's JSON
 * text differs from the last bind, the same caching used by ModMixListStyle12UI41. onListScrolled
 * moves the row horizontally in proportion to the list's vertical scroll.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

import java.util.List;

/**
 * 互动板式
 */
public class ModMixListStyle12UI42 extends ModMixListStyle12BaseUI {

    public ModMixListStyle12UI42(Context context, ViewGroup viewGroup) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui42, viewGroup, false));
    }

    private String itemCacheKey;
    private HorizontalScrollView itemHorizon;
    private TextView tvGoMore;

    @Override
    public void assignView() {
        itemHorizon = (HorizontalScrollView) retrieveView(R.id.list_item_horizon);
        itemHorizon.setFocusableInTouchMode(false);
        //图片宽高比例固定
        imgWidth = (150 * Variable.WIDTH) / 375;
        imgHeight = imgWidth * 100 / 150;
        //底部更多
        tvGoMore = (TextView) retrieveView(R.id.mix13_card_more);
        // The listener is set once and reads itemBean when clicked, so it acts on whatever item is
        // bound at that time.
        tvGoMore.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (itemBean != null) {
                    if (TextUtils.equals(itemBean.getModule_id(), "special")) {
                        goSubDetail(mContext, itemBean);
                    } else {
                        // The outlink is not checked here because setData hides the link whenever
                        // the outlink is empty, and an invisible view receives no clicks.
                        Go2Util.goTo(mContext, null, itemBean.getOutlink(), null, null);
                    }
                }
            }
        });
    }

    @Override
    public void setData(Mix12Bean data, int position) {
        this.itemBean = data;
        setTextView(R.id.mix13_card_title, itemBean.getTitle(), Variable.MAIN_COLOR);
        //设置底部更多是否显示
        String outLink = itemBean.getOutlink();
        if (TextUtils.isEmpty(outLink)) {
            // INVISIBLE rather than GONE keeps the link's space, so the card height does not
            // change between items.
            tvGoMore.setVisibility(View.INVISIBLE);
        } else {
            tvGoMore.setVisibility(View.VISIBLE);
        }
        //设置列表
        String itemKey = "";
        try {
            // A serialization failure leaves the key "", so the first bind still builds the row
            // and later failing binds skip the rebuild.
            itemKey = JsonUtil.getJsonString(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.equals(itemCacheKey, itemKey)) {
            itemCacheKey = itemKey;
            List<Mix12Bean> list = data.getCommentList();
            setListDataToView(list);
        }
    }

    /**
     * 调节横向滑动
     */
    @Override
    public void onListScrolled(int position, int ratio) {
        if (itemHorizon != null) {
            int hor = ratio;
            // For example, a ratio of 100 on a 1080 by 1920 screen gives 56 px horizontally; a
            // non-positive HEIGHT leaves the amount unscaled.
            if (Variable.HEIGHT > 0) {
                hor = hor * Variable.WIDTH / Variable.HEIGHT;
            }
            itemHorizon.smoothScrollBy(hor, position);
        }
    }


    /**
     * 同系列专题列表
     */
    private void setListDataToView(List<Mix12Bean> list) {
        // An empty or null list clears cards from a previous item; unlike ModMixListStyle12UI41,
        // no "more" tile is added to the row.
        if (list == null || list.size() == 0) {
            ((LinearLayout) retrieveView(R.id.list_item_layout)).removeAllViews();
            return;
        }
        if (retrieveView(R.id.list_item_layout) != null) {
            ((LinearLayout) retrieveView(R.id.list_item_layout)).removeAllViews();
            View view;
            for (int i = 0; i < list.size(); i++) {
                final Mix12Bean bean = list.get(i);
                view = LayoutInflater.from(mContext).inflate(R.layout.mix12_ui42_sub, null);

                RelativeLayout subItemLayout = view.findViewById(R.id.sub_item_layout);

                ImageView picView = view.findViewById(R.id.sub_item_pic);
                picView.getLayoutParams().width = imgWidth;
                picView.getLayoutParams().height = imgHeight;
                ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), picView, ImageLoaderUtil.loading_50, imgWidth, imgHeight);

                final TextView tvTitle = (TextView) view.findViewById(R.id.sub_item_title);
                tvTitle.setText(bean.getTitle());

                // A play icon marks cards whose module id is "vod".
                boolean isVod = TextUtils.equals(bean.getModule_id(), "vod");
                ImageView ivPlay = view.findViewById(R.id.sub_item_play);
                Util.setVisibility(ivPlay, isVod ? View.VISIBLE : View.GONE);

                // Each card is imgWidth wide with a 12dp right margin.
                LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(imgWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                textParams.rightMargin = SizeUtils.dp2px(12);
                subItemLayout.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        goSubDetail(mContext, bean);
                        changeTextColorAfterClicked(bean, tvTitle, Color.parseColor("#FF858585"));
                    }
                });

                ((LinearLayout) retrieveView(R.id.list_item_layout)).addView(view, textParams);
            }
        }
    }

    /**
     * Item removal is not supported in this layout, so the listener is dropped.
     */
    @Override
    public void setListener(OnItemRemoveListener listener) {
        //去掉
    }

}
