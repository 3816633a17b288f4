/*
 * Holds references to the child views of one list row so a recycled row can be rebound without
 * looking views up again. One instance is created for each new row in
 * CommunityItemViewAdapter.getView, filled by that row's item view in initView, and kept as the
 * row's tag. Only the fields for that row's layout get set; the others stay null, which is why
 * item views check some fields before use. Fields are grouped by the item view class that uses
 * them.
 */
package com.zenbefen.android.factory.views;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;

/**
 * The class only holds fields; item views write and read them directly.
 */
public class CommunityItemViewHolder {
    //CommunityItemView0
    public ImageView view_item_admini;
    public ImageView view_verify_img;
    public CircleImageView view_item_head_img;
    public TextView view_item_time;
    public TextView view_item_username;
    public TextView view_item_status;
    public TextView view_item_audit_status;
    public TextView view_item_content;
    public View view_item_3_content_divider;//内容区域底部分割线
    public LinearLayout view_item_layout;
    public RelativeLayout video_layout;
    public ImageView view_videop_pic;

    //CommunityItemView1
    public LinearLayout view_item_1_pics_ll;
    public ImageView view_item_1_iv1;
    public ImageView view_item_1_iv2;
    public ImageView view_item_1_iv3;
    public TextView view_item_iv_num;
    public FrameLayout view_item_1_iv3_fl;

    //CommunityItemView2
    public RelativeLayout view_item_2_rl;
    public RelativeLayout view_item_2_head_rl;

    //CommunityItemView3
    public FrameLayout view_item_3_fl;
    public ImageView view_item_3_iv;

    //CommunityItemView4
    public TextView view_item_4_state;
    public ImageView view_item_4_iv;
    public TextView view_item_4_members;
    public TextView view_item_4_price;
    public TextView view_item_4_tv1, view_item_4_tv2;
    public RelativeLayout view_item_content_rl_4;

    //CommunityItemView5
    public RelativeLayout view_item_5_fl;
    public ImageView view_item_5_iv;
    public TextView view_item_5_state;
    public TextView view_item_5_members;

    //CommunityItemView0/1/2底部帖子评论、赞数、签到信息
    public RelativeLayout view_item_counts_rl;
    public LinearLayout view_item_sign_ll;
    public TextView view_item_comment_tv;
    public ImageView view_item_comment_img;
    public TextView view_item_praise_tv;
    public ImageView view_item_praise_img;

    public ImageView view_item_sign_img1, view_item_sign_img2, view_item_sign_img3;

    //底部分割线
    public View view_item_bottom_line;

    //CommunityItemView6
    public ImageView view_item_6_iv1,view_item_6_iv2,view_item_6_iv3,view_item_6_video_icon1,view_item_6_video_icon2,view_item_6_video_icon3;
    public ImageView view_item_6_ranking1,view_item_6_ranking2,view_item_6_ranking3;
    public TextView view_item_6_option1_lefttv,view_item_6_option2_lefttv,view_item_6_option3_lefttv,
            view_item_6_option1_righttv,view_item_6_option2_righttv,view_item_6_option3_righttv,
            view_item_6_option1_progressBar, view_item_6_option2_progressBar, view_item_6_option3_progressBar;
    public RelativeLayout view_item_6_rl1, view_item_6_rl2, view_item_6_rl3;
    public LinearLayout view_item_6_pics_ll;
    public TextView view_item_6_bottom_lefttv,view_item_6_state;
    public RelativeLayout view_item_6_bottom_rl1, view_item_6_bottom_rl2, view_item_6_bottom_rl3;

    //视图七
    public TextView view_item_7_state, view_item_7_bottom_lefttv,
    view_item_7_title1,view_item_7_title2,view_item_7_title3,
    view_item_7_ll1_tv,view_item_7_ll2_tv,view_item_7_ll3_tv,
    view_item_7_percent_tv1,view_item_7_percent_tv2,view_item_7_percent_tv3,
    view_item_7_total_tv1,view_item_7_total_tv2,view_item_7_total_tv3;

    /**
     * In the shown code, CommunityItemView6.initView binds these: the vote content panel and the
     * three white bar tracks.
     */
    public LinearLayout view_item_7_content_ll,view_item_7_ll1,view_item_7_ll2,view_item_7_ll3;
    /**
     * Option rows and the result block under each one. setData shows each row only for an option
     * that exists.
     */
    public RelativeLayout view_item_7_rl1,view_item_7_rl2,view_item_7_rl3,
    view_item_7_bottom_rl1,view_item_7_bottom_rl2,view_item_7_bottom_rl3;

    /**
     * Dividers. The divider under a row becomes visible only when a later option follows it.
     */
    public View view_item_7_rl1_line,view_item_7_rl2_line,view_item_7_rl3_line;
    /**
     * Icons beside option titles, shown only when counts are visible.
     */
    public ImageView view_item_7_left_iv1,view_item_7_left_iv2,view_item_7_left_iv3;
}
