/*
 * Renders a list row with one wide picture, a duration label and a play icon, on top of
 * BaseItemView, whose setData, initView and resetView run first in each override here. init
 * inflates the content and a divider once. initView then binds item_duration and image_bg, which
 * setData and resetView fill later. setData takes the duration either from a preformatted text or
 * from a numeric millisecond value passed through getTimeByLong. setVideoListener decides per item
 * whether a picture tap goes to the shared video listener or to the ordinary item click.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import net.tsz.afinal.db.FinalDb;

public class ItemView68 extends BaseItemView {

    private TextView item_duration;
    private ImageView image_bg;

    public static ItemView68 getInstance(Context context) {
        return new ItemView68(context);
    }

    public ItemView68(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        // The content layout and a divider line become the two children, in that order; inflating
        // with a null parent means no parent layout params are applied.
        addView(LayoutInflater.from(context).inflate(R.layout.view_68, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));

        // Base-class fields set here give this style its placeholder image and its corner-picture
        // position value.
        placeIndexpic = R.drawable.default_logo_loading_400;
        cornerPicLocationInt = 3;
    }


    @Override
    public void initView(ListViewHolder holder, View view, FinalDb db) {
        super.initView(holder, view, db);
        item_duration = (TextView) view.findViewById(R.id.item_duration);
        image_bg = (ImageView) view.findViewById(R.id.image_bg);

    }


    @Override
    public void setImageSize() {
        super.setImageSize();
        // The picture spans the screen minus both margins on each side, and its height is half of
        // that; for example, WIDTH 1080, outSideDistance 10 and sideDistance 20 give 1020 by 510.
        index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
        index_pic_height = index_pic_width / 2;

    }


    @Override
    public void setData(ListViewHolder holder, ItemBaseBean item) {
        super.setData(holder, item);
        String duration = "";
        // A non-empty format_duration wins outright; otherwise duration is parsed as a long and
        // passed unchanged to getTimeByLong, so it is read as milliseconds.
        if (!Util.isEmpty(item.getFormat_duration())) {
            //支持外网传递的格式化好的文案
            duration = item.getFormat_duration();
        } else if (!Util.isEmpty(item.getDuration())) {
            try {
                long timeLong = Long.parseLong(item.getDuration());
                duration = getTimeByLong(timeLong);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (!Util.isEmpty(duration)) {
            item_duration.setText(duration);
            item_duration.setVisibility(View.VISIBLE);
        } else {
            item_duration.setVisibility(View.GONE);
        }
    }


    @Override
    protected void setVideoType(ListViewHolder holder) {
        String moduleId = itemBaseBean.getModule_id();
        // Only module id "vod" shows the play icon; any other or empty id hides it, so both
        // outcomes are set on every bind.
        if (!TextUtils.isEmpty(moduleId) && moduleId.equals("vod")) {
            setViewVisibility(holder.play_img, View.VISIBLE);
        } else {
            setViewVisibility(holder.play_img, View.GONE);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void resetView(ListViewHolder holder, BaseItemView itemView) {
        super.resetView(holder, itemView);
        // With a nonzero corner value, image_bg gets a drawable built from that value in
        // translucent black (alpha 0x66); with zero it is left untouched.
        if (indexPicRadian != 0) {
            image_bg.setImageDrawable(ShapeUtil.getDrawable(indexPicRadian, 0x66000000));
        }
    }

    @Override
    public void setVideoListener(final ListViewHolder holder, View.OnClickListener listener, final int position) {
        //有视频时点击图片交给播放监听处理，否则按普通条目点击处理
        if (holder.index_img != null && !TextUtils.isEmpty(itemBaseBean.getVideo())) {
            ListVideoBean videoBean = new ListVideoBean();
            videoBean.setItemBaseBean(itemBaseBean);
            videoBean.setUrl(itemBaseBean.getVideo());
            videoBean.setPosition(position);
            videoBean.setColumnName(itemBaseBean.getColumn_name());
            videoBean.setTitle(itemBaseBean.getTitle());
            videoBean.setVideoId(itemBaseBean.getId());
            videoBean.setId(itemBaseBean.getId());
            holder.index_img.setTag(videoBean);
            holder.index_img.setOnClickListener(listener);
        } else if (holder.index_img != null) {

            // Without a video, the tap is recorded with the tracker and handled as a plain item
            // click through setListener; a null index_img gets no listener at all.
            holder.index_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AutoTrackerAgent.onViewClick(v);
                    setListener(holder);
                }
            });

        }

    }


    /**
     * Converts milliseconds into HH:MM:SS and drops the hour part when it is zero; the division
     * truncates leftover milliseconds. For 3725000 ms, 3725 s gives hour 1 with 125 s left, then
     * minute 2 and second 5, so the result is "01:02:05"; 65000 ms gives "01:05".
     */
    public static String getTimeByLong(long time) {
        int second = (int) (time / 1000);

        int hour = 0;
        if (60 * 60 <= second) {
            hour = second / (60 * 60);
            second = second - hour * 60 * 60;
        }
        int minute = 0;
        if (60 <= second) {
            minute = second / 60;
            second = second - minute * 60;
        }
        // A negative input leaves hour and minute at zero with only the seconds negative, which
        // this clamps, so -5000 ms yields "00:00".
        if (second < 0) {
            second = 0;
        }
        StringBuilder sb = new StringBuilder();
        if (hour > 0) {
            if (hour < 10) {
                sb.append("0").append(hour).append(":");
            } else {
                sb.append(hour).append(":");
            }
        }
        if (minute < 10) {
            sb.append("0").append(minute).append(":");
        } else {
            sb.append(minute).append(":");
        }

        if (second < 10) {
            sb.append("0").append(second);
        } else {
            sb.append(second);
        }
        return sb.toString();
    }


}
