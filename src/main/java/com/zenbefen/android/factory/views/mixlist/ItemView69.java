/*
 * Renders a compact list row: a fixed 110 by 83 dp picture beside text for publish time, top and
 * original flags, click count, author and, for video items, a duration badge. init sets base-class
 * defaults for this style before any binding. setImageSize fixes the picture size, and resetView
 * copies that size onto the picture container. setData runs the base binding first, then shows or
 * hides each of these extra views for the current item.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import net.tsz.afinal.db.FinalDb;

public class ItemView69 extends BaseItemView {

    public static ItemView69 getInstance(Context context) {
        return new ItemView69(context);
    }

    public ItemView69(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View contentLayout = LayoutInflater.from(context).inflate(R.layout.view_69, null);
        View view_line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(contentLayout);
        addView(view_line);
        // Base-class defaults for this style: divider color, play icon width, comment-count mode,
        // the showTujiNum flag, zero outer margins and time display turned on.
        default_line_color = "#cccccc";
        playIconWidth = 16;
        commentNumDisplayMode = 1;
        showTujiNum = 1;

        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_showTime = 1;
    }


    @Override
    public void initView(ListViewHolder holder, View convertView, FinalDb db) {
        super.initView(holder, convertView, db);
        // The duration view is kept on the holder, so setData reads it from there and checks it
        // for null in case the layout lacks it.
        holder.item_duration = (TextView) convertView.findViewById(R.id.item_duration);
    }

    @Override
    public void setImageSize() {
        // The size is fixed in pixels converted from dp, whatever the screen width; the base
        // setImageSize is not called.
        index_pic_width = SizeUtils.dp2px(110);
        index_pic_height = SizeUtils.dp2px(83);
    }


    @Override
    public void resetView(ListViewHolder holder, BaseItemView itemView) {
        super.resetView(holder, itemView);
        if (holder.index_layout != null) {
            // The cast requires index_layout to sit inside a ConstraintLayout; the computed
            // picture size is copied onto it on every reset.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.index_layout.getLayoutParams();
            layoutParams.width = index_pic_width;
            layoutParams.height = index_pic_height;
            holder.index_layout.setLayoutParams(layoutParams);
        }
    }


    @Override
    public void setData(ListViewHolder holder, ItemBaseBean item) {
        super.setData(holder, item);

        showTime(holder);
        //显示置顶/原创
        holder.setVisibiity(R.id.view69_iv_top, ConvertUtils.toBoolean(item.getIs_top(), false));
        holder.setVisibiity(R.id.view69_iv_original, ConvertUtils.toBoolean(item.getIs_original(), false));

        //显示阅读数
        if (!TextUtils.isEmpty(itemBaseBean.getClick_num()) && !TextUtils.equals("0", itemBaseBean.getClick_num())) {
            holder.setTextView(R.id.view69_tv_click, itemBaseBean.getClick_num());
            holder.setVisibiity(R.id.view69_tv_click, true);
        } else {
            holder.setVisibiity(R.id.view69_tv_click, false);
        }

        //显示作者
        if (!TextUtils.isEmpty(itemBaseBean.getAuthor())) {
            holder.setVisibiity(R.id.view69_author, true);
            holder.setTextView(R.id.view69_author, "作者：" + itemBaseBean.getAuthor());
        } else {
            holder.setInVisibiity(R.id.view69_author, false);
        }

        if (holder.item_duration != null) {
            // The badge needs showDuration "1", a non-empty duration and module id "vod"; any
            // other case hides it.
            if ((TextUtils.equals("1", showDuration) && !TextUtils.isEmpty(item.getDuration())) && TextUtils.equals("vod", item.getModule_id())) {
                String showSecond = getVideoDuration(item);

                if (!TextUtils.isEmpty(showSecond)) {
                    // Longer text such as "01:02:05" (8 characters) gets size 9, while "02:05" (5
                    // characters) keeps size 12.
                    if (showSecond.length() > 5) {
                        holder.item_duration.setTextSize(9);
                    } else {
                        holder.item_duration.setTextSize(12);
                    }
                    Util.setVisibility(holder.item_duration, View.VISIBLE);
                    Util.setText(holder.item_duration, showSecond);
                } else {
                    Util.setVisibility(holder.item_duration, View.GONE);
                }
            } else {
                Util.setVisibility(holder.item_duration, View.GONE);
            }
        }
    }

    private void showTime(ListViewHolder holder) {
        String time = "";
        // The time is formatted by getFormatTime, and its color follows the read state through
        // changeOtherColorAfterClick on holder.time_tv.
        if (!TextUtils.isEmpty(itemBaseBean.getPublish_time())) {
            holder.setVisibiity(R.id.view69_tv_time, true);
            time = getFormatTime(itemBaseBean.getPublish_time());
            holder.setTextView(R.id.view69_tv_time, time);
            changeOtherColorAfterClick(holder.time_tv, isReaded());

        } else {
            holder.setVisibiity(R.id.view69_tv_time, false);
        }
    }

    @Override
    public boolean showTimeTv() {
        return false;
    }

    @Override
    protected String getVideoDuration(ItemBaseBean column) {
        // The duration is read as seconds. Unparsable input is swallowed and stays 0, and 0 yields
        // an empty string, as does any showDuration other than "1"; for "125" the call receives
        // 125000.
        if (!TextUtils.equals("1", showDuration)) {
            return "";
        }
        String durationStr = "";

        if (!TextUtils.isEmpty(column.getDuration())) {

            long duration = 0;
            try {
                duration = Long.parseLong(column.getDuration());
            } catch (Exception e) {
            }

            if (duration != 0) {
                durationStr = getTimeByLong(duration * 1000);
            }
        }

        return durationStr;
    }


    @Override
    public TextView createBottomTextView(LinearLayout.LayoutParams params, int index, int textViewCounts, int commentNumDisplayMode, boolean showTujiNum, int parseType) {
        // Whatever parseType the caller passes, 7 is forwarded to the base.
        return super.createBottomTextView(params, index, textViewCounts, commentNumDisplayMode, showTujiNum, 7);
    }

}
