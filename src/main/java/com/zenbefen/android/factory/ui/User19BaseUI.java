/*
 * Binds one browse or favorite record into a RecyclerView row and routes its clicks. The caller
 * runs setParams first, because assignView reads the module config and collect flag it stores.
 * After that come assignView, an optional setImageSize override, setData and setListener. setData
 * keeps the bound bean and position in fields that the click handlers read only when clicked, so
 * one setListener call keeps working after the holder is rebound to another record.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.User19BrowseBean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class User19BaseUI extends RVBaseViewHolder {

    protected Context mContext;

    protected TextView title_tv;
    protected TextView time_tv;
    protected TextView source_tv;

    protected TextView mHarvestName;
    protected TextView mHarvestInfo;
    protected TextView user19_delete;
    protected CheckBox user19_favor_checkbox;
    protected ImageView index_pic;
    protected ImageView avatar;

    protected RelativeLayout headerLayout;

    protected LinearLayout bottomLayout1;
    protected LinearLayout user19_item_layout;

    /**
     * Config map for the module named by sign; it stays null until setParams runs.
     */
    protected Map<String, String> module_data;

    /**
     * Target pixel size for index_pic, passed to the image loader; it stays 0 unless a subclass's
     * setImageSize assigns it.
     */
    protected int imgWidth;

    protected int imgHeight;

    protected User19BrowseBean itemBean;

    protected TextView subscribeBtn;


    protected int position;


    protected String sign;
    /**
     * True when the list shows collected items; it hides both the delete button and the
     * subscription header.
     */
    private boolean isCollect;

    protected OnItemRemoveListener onItemRemoveListener;


    public User19BaseUI(Context context, View itemView) {
        super(itemView);
        this.mContext = context;
    }

    public void assignView() {
        title_tv = (TextView) retrieveView(R.id.title_tv);
        headerLayout = (RelativeLayout) retrieveView(R.id.header_layout);
        index_pic = (ImageView) retrieveView(R.id.index_pic);
        bottomLayout1 = (LinearLayout) retrieveView(R.id.bottom_layout);
        subscribeBtn = (TextView) retrieveView(R.id.handler_subscribe);
        avatar = (ImageView) retrieveView(R.id.avatar);
        mHarvestName = (TextView) retrieveView(R.id.harvest_name);
        mHarvestInfo = (TextView) retrieveView(R.id.time_plat);
        user19_delete = (TextView) retrieveView(R.id.user19_delete);
        source_tv = (TextView) retrieveView(R.id.favor_mark);
        time_tv = (TextView) retrieveView(R.id.favor_time);
        user19_item_layout = (LinearLayout) retrieveView(R.id.user19_item_layout);
        user19_favor_checkbox = (CheckBox) retrieveView(R.id.user19_favor_checkbox);
        // module_data must already be set by setParams for the configured attribute color to reach
        // the delete button; the literal hex is the fallback passed to getMultiColor.
        user19_delete.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#EC3338"));
        // In collect mode the delete button is GONE and takes no space; otherwise it is shown.
        Util.setVisibility(user19_delete, isCollect ? View.GONE : View.VISIBLE);
    }

    public void setParams(String sign, boolean mIsCollect) {
        this.sign = sign;
        this.isCollect = mIsCollect;
        this.module_data = ConfigureUtils.getModuleData(sign);
    }


    /**
     * Empty in the base class; subclasses that override it fill imgWidth and imgHeight and resize
     * index_pic, so it must run after assignView.
     */
    public void setImageSize() {
    }


    public void setData(User19BrowseBean bean, int position) {
        this.itemBean = bean;
        this.position = position;

        title_tv.setText(bean.getTitle());
        // Some layouts lack index_pic, hence the null check; with the base setImageSize the loader
        // gets a 0x0 target.
        if (index_pic != null) {
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), index_pic, ImageLoaderUtil.loading_50, imgWidth, imgHeight);
        }

        // The subscription header appears only when the record has a subscribe name and the list
        // is not in collect mode.
        if (!TextUtils.isEmpty(bean.getSubscribe_name()) && !isCollect) {
            Util.setVisibility(headerLayout, View.VISIBLE);
            mHarvestName.setText(bean.getSubscribe_name());
            // The info line is the formatted subscribe time, two spaces, then the brief.
            mHarvestInfo.setText(MXUTimeFormatUtil.getChangeChengTime(bean.getSubscribeTime()) + "  " + bean.getSubscribeBrief());
            ImageLoaderUtil.loadingImg(mContext, bean.getSubscribe_logo(), avatar, ImageLoaderUtil.default_avatar, Util.toDip(43), Util.toDip(43));

            // Any value but the string "1", null included, counts as not subscribed and shows the
            // add label in the theme color. "1" shows the remove label with grey text and a grey
            // 1dp border on a 20dp-radius shape.
            if (!TextUtils.equals("1", itemBean.getIsSubscribe())) {
                subscribeBtn.setText(ResourceUtils.getString(R.string.user19_add_sub));
                subscribeBtn.setTextColor(Variable.MAIN_COLOR);
                subscribeBtn.setBackground(ShapeUtil.getDrawable(Util.toDip(20), 0, Util.toDip(1), Variable.MAIN_COLOR));
            } else {
                subscribeBtn.setText(ResourceUtils.getString(R.string.user19_remove_sub));
                subscribeBtn.setTextColor(0xffB7B7B7);
                subscribeBtn.setBackground(ShapeUtil.getDrawable(Util.toDip(20), 0, Util.toDip(1), 0xffB7B7B7));
            }
        } else {
            // Without a header the bottom layout is forced visible; the header branch leaves
            // bottomLayout1's visibility as it was.
            Util.setVisibility(headerLayout, View.GONE);
            Util.setVisibility(bottomLayout1, View.VISIBLE);
        }


        if (source_tv != null) {
            if (!TextUtils.isEmpty(itemBean.getSource())) {
                source_tv.setText(itemBean.getSource());
                Util.setVisibility(source_tv, View.VISIBLE);
            } else {
                Util.setVisibility(source_tv, View.GONE);
            }
        }
        if (time_tv != null) {
            // INVISIBLE rather than GONE keeps the row's spacing when neither timestamp exists.
            if (TextUtils.isEmpty(itemBean.getPublish_time()) && TextUtils.isEmpty(itemBean.getUpdate_time())) {
                Util.setVisibility(time_tv, View.INVISIBLE);
            } else {
                // Publish time wins; update time is used only when publish time is empty.
                time_tv.setText(MXUTimeFormatUtil.getChangeChengTime(TextUtils.isEmpty(itemBean.getPublish_time()) ? itemBean.getUpdate_time() : itemBean.getPublish_time()));
                Util.setVisibility(time_tv, View.VISIBLE);
            }
        }
    }


    public void setListener() {
        // Delete does not remove the row itself. It posts the record id under this module's sign
        // with the Record_Delete_Updata tag, for a subscriber to handle.
        user19_delete.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                EventUtil.getInstance().post(sign, "Record_Delete_Updata", itemBean.getId());
            }
        });
        user19_item_layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Item click builds query params from the current itemBean and joins them to the
                // item's module id. It then opens the result, passing outlink and the whole bean
                // serialized in the bundle under itemBaseBean.
                Map<String, String> map = new HashMap<>();
                map.put("id", itemBean.getId());
                map.put("title", itemBean.getTitle());
                map.put("content_fromid", itemBean.getContent_fromid());
                map.put("from", itemBean.getFrom());
                map.put("channelTag", itemBean.getChannelTag());
                map.put("third_id", itemBean.getThird_id());
                map.put("third_sec_id", itemBean.getThird_sec_id());
                Bundle bundle = new Bundle();
                bundle.putSerializable("itemBaseBean", itemBean);
                Go2Util.goTo(mContext, Go2Util.join(itemBean.getModule_id(), "", map), itemBean.getOutlink(), "", bundle);
            }
        });
    }
}
