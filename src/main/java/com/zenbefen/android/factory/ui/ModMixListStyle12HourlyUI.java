/*
 * Binds one Mix12Bean to a timeline row. assignView looks up the title, image, time and day views,
 * setData fills them, and setListener opens the detail when the whole row is tapped. setData uses
 * the views found by assignView, so assignView must run first. The time label shows the publish
 * timestamp as HH:mm. The day label appears only when MXUTimeFormatUtil returns non-empty text for
 * the same timestamp.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.interfaces.OnItemRemoveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * 时间轴列表
 */
public class ModMixListStyle12HourlyUI extends ModMixListStyle12BaseUI{

    private TextView timeTv;
    private TextView dayTv;

    public ModMixListStyle12HourlyUI(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_hourly_item, parent,false));
    }

    @Override
    public void assignView() {
        // This does not call super.assignView. Only these four views are looked up: the base-class
        // fields title_tv and index_pic, plus this class's own two.
        title_tv = (TextView) retrieveView(R.id.title_tv);
        index_pic = (ImageView) retrieveView(R.id.index_pic);
        timeTv = (TextView) retrieveView(R.id.time);
        dayTv = (TextView) retrieveView(R.id.day);
    }

    @Override
    public void setData(Mix12Bean itemBean, int position) {
        // The bean and position are kept on the holder so that calls made later, such as goDetail
        // from the click listener, act on this row's current data.
        this.itemBean = itemBean;
        this.position = position;
        title_tv.setText(itemBean.getTitle());
        setTextViewColor(itemBean,title_tv,Color.parseColor("#FF333333"),Color.parseColor("#FF858585"));
        // This check lets a layout without an index_pic view skip image loading.
        if (index_pic != null) {
            ImageLoaderUtil.loadingImg(mContext, itemBean.getImgUrl(), index_pic, ImageLoaderUtil.loading_50,imgWidth,imgHeight);
        }
        timeTv.setText(getPublishTime(itemBean.getPublish_time()));
        // Both branches set visibility, so when the row is bound again a day label left over from
        // an earlier bean does not stay visible.
        String showTimeStr = MXUTimeFormatUtil.getChangeChengHourlyTime(itemBean.getPublish_time());
        if(!TextUtils.isEmpty(showTimeStr)){
            Util.setVisibility(dayTv,View.VISIBLE);
            dayTv.setText(showTimeStr);
        }else{
            Util.setVisibility(dayTv,View.GONE);
        }

    }

    /**
     * 获取发布时间
     */
    public String getPublishTime(String publish_time) {
        // publish_time is read as seconds and scaled to milliseconds before formatting; for
        // example, "90" becomes 90000.
        String publishTime = DataConvertUtil.timestampToString(ConvertUtils.toLong(publish_time) * 1000,
                "HH:mm");
        return publishTime;
    }

    @Override
    public void setListener(OnItemRemoveListener onItemRemoveListener) {
        itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                goDetail(false);
            }
        });
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }


}
