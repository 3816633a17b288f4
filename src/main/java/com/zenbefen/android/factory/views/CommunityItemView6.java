/*
 * Renders one vote post row: a title line with flag markers, a colored status badge, and up to
 * three option rows, each with a vote count, a percentage label and a filled bar sized to the
 * option's share of all votes. The adapter calls setImageSize before initView, so linlayout_w is
 * set when initView sizes the three bar tracks and binds the view_item_7_* views into the holder.
 * setData then runs on every bind, recycled rows included. It first resets the option rows to
 * hidden and then fills them from vote_info. The time status value ("1", "2" or anything else)
 * picks the badge color, whether titles are numbered and whether results are shown.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.CommunityVoteInfoBean;
import com.zenbefen.android.factory.bean.CommunityVoteInfoOptionsBean;
import com.zenbefen.android.factory.constants.CommunityConstants;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

/**
 * mContext, avatar_w and module_data are inherited from CommunityBaseItemView; super.initView and
 * super.setData do the shared binding before this class adds the vote section.
 */
public class CommunityItemView6 extends CommunityBaseItemView {
    private int btColor;
    /**
     * Pixel width of each option's bar track. The filled bar for an option is a fraction of this
     * width.
     */
    private int linlayout_w;
    /**
     * Math.round on the float 25 returns the int 25. The same corner value is used for the white
     * tracks and the filled bars so they line up.
     */
    private int radius = Math.round(25); // 圆角大小
    /**
     * Fill color for the bars and text color for the percentage labels, set in initView.
     */
    private int selected_color;

    public CommunityItemView6(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // The layout is inflated with a null root, so its root layout_ attributes are not applied;
        // addView then attaches it to this container.
        View mView = mInflater.inflate(R.layout.community_view_item_6, null);
        addView(mView);
    }

    @Override
    public void setImageSize() {
        // Example: with Variable.WIDTH = 750, avatar_w = 75 and linlayout_w = 750 * 46 / 75 = 460.
        avatar_w = (int) (Variable.WIDTH*0.1);
        // The multiplication runs before the integer division, so only the final fraction is lost.
        // For example, 1080 gives 49680 / 75 = 662.
        linlayout_w = Variable.WIDTH * 46 / 75;
    }

    @Override
    public void initView(CommunityItemViewHolder holder, View mConvertView, boolean showForum) {
        // The shared binding runs first. view_item_status can still be null for this layout, so it
        // is checked before being hidden.
        super.initView(holder, mConvertView, showForum);
        btColor = CommunityConstants.getMainColor(module_data);
        // Opaque ARGB color used for both the percentage labels and the filled bars.
        selected_color = 0xff00b0ff;
        if (holder.view_item_status != null) {
            Util.setVisibility(holder.view_item_status, View.GONE);
        }

        //视图七
        holder.view_item_7_state = (TextView) mConvertView.findViewById(R.id.view_item_7_state);

        holder.view_item_7_bottom_lefttv = (TextView) mConvertView.findViewById(R.id.view_item_7_bottom_lefttv);

        holder.view_item_7_content_ll = (LinearLayout) mConvertView.findViewById(R.id.view_item_7_content_ll);

        holder.view_item_7_rl1 = (RelativeLayout) mConvertView.findViewById(R.id.view_item_7_rl1);
        holder.view_item_7_rl2 = (RelativeLayout) mConvertView.findViewById(R.id.view_item_7_rl2);
        holder.view_item_7_rl3 = (RelativeLayout) mConvertView.findViewById(R.id.view_item_7_rl3);

        holder.view_item_7_title1 = (TextView) mConvertView.findViewById(R.id.view_item_7_title1);
        holder.view_item_7_title2 = (TextView) mConvertView.findViewById(R.id.view_item_7_title2);
        holder.view_item_7_title3 = (TextView) mConvertView.findViewById(R.id.view_item_7_title3);

        holder.view_item_7_ll1 = (LinearLayout) mConvertView.findViewById(R.id.view_item_7_ll1);
        holder.view_item_7_ll2 = (LinearLayout) mConvertView.findViewById(R.id.view_item_7_ll2);
        holder.view_item_7_ll3 = (LinearLayout) mConvertView.findViewById(R.id.view_item_7_ll3);

        holder.view_item_7_ll1_tv = (TextView) mConvertView.findViewById(R.id.view_item_7_ll1_tv);
        holder.view_item_7_ll2_tv = (TextView) mConvertView.findViewById(R.id.view_item_7_ll2_tv);
        holder.view_item_7_ll3_tv = (TextView) mConvertView.findViewById(R.id.view_item_7_ll3_tv);

        holder.view_item_7_percent_tv1 = (TextView) mConvertView.findViewById(R.id.view_item_7_percent_tv1);
        holder.view_item_7_percent_tv2 = (TextView) mConvertView.findViewById(R.id.view_item_7_percent_tv2);
        holder.view_item_7_percent_tv3 = (TextView) mConvertView.findViewById(R.id.view_item_7_percent_tv3);

        holder.view_item_7_total_tv1 = (TextView) mConvertView.findViewById(R.id.view_item_7_total_tv1);
        holder.view_item_7_total_tv2 = (TextView) mConvertView.findViewById(R.id.view_item_7_total_tv2);
        holder.view_item_7_total_tv3 = (TextView) mConvertView.findViewById(R.id.view_item_7_total_tv3);

        holder.view_item_7_rl1_line = mConvertView.findViewById(R.id.view_item_7_rl1_line);
        holder.view_item_7_rl2_line = mConvertView.findViewById(R.id.view_item_7_rl2_line);
        holder.view_item_7_rl3_line = mConvertView.findViewById(R.id.view_item_7_rl3_line);

        holder.view_item_7_bottom_rl1 = (RelativeLayout) mConvertView.findViewById(R.id.view_item_7_bottom_rl1);
        holder.view_item_7_bottom_rl2 = (RelativeLayout) mConvertView.findViewById(R.id.view_item_7_bottom_rl2);
        holder.view_item_7_bottom_rl3 = (RelativeLayout) mConvertView.findViewById(R.id.view_item_7_bottom_rl3);

        holder.view_item_7_left_iv1 = (ImageView) mConvertView.findViewById(R.id.view_item_7_left_iv1);
        holder.view_item_7_left_iv2 = (ImageView) mConvertView.findViewById(R.id.view_item_7_left_iv2);
        holder.view_item_7_left_iv3 = (ImageView) mConvertView.findViewById(R.id.view_item_7_left_iv3);


        // These backgrounds and widths are set once per row view because they do not depend on the
        // bound item; only the filled bars inside the tracks change in setData.
        holder.view_item_7_content_ll.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(10,0xfff5f0f4,0,0xfff5f0f4));
        // Every track gets the fixed width linlayout_w, which is also the base that setData scales
        // each filled bar against, so a 100% option fills its track.
        holder.view_item_7_ll1.getLayoutParams().width = linlayout_w;
        holder.view_item_7_ll2.getLayoutParams().width = linlayout_w;
        holder.view_item_7_ll3.getLayoutParams().width = linlayout_w;
        holder.view_item_7_ll1.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(radius,0xffffffff,0,0xffffffff));
        holder.view_item_7_ll2.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(radius,0xffffffff,0,0xffffffff));
        holder.view_item_7_ll3.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(radius,0xffffffff,0,0xffffffff));

        // Only the color is set here; the label text comes from vote_rate in setData.
        holder.view_item_7_percent_tv1.setTextColor(selected_color);
        holder.view_item_7_percent_tv2.setTextColor(selected_color);
        holder.view_item_7_percent_tv3.setTextColor(selected_color);


    }

    @Override
    public void setData(CommunityItemViewHolder holder, CommunityDataBean localItem) {
        // The base binding runs before the vote section so the shared header views are filled
        // first.
        super.setData(holder, localItem);

        if (holder.view_item_content != null) {
            // The shown text is act_title (or "" when empty) followed by title, so a post without
            // an act title shows only its title.
            String videoString = (TextUtils.isEmpty(localItem.getAct_title()) ? "" : localItem.getAct_title()) + localItem.getTitle();
            boolean hasVideo = localItem.getVideoImg() != null;
            // Each flag is true only when its field is exactly "1"; null, empty or any other value
            // gives false.
            boolean isEssence = !TextUtils.isEmpty(localItem.getIs_essence()) && TextUtils.equals("1", localItem.getIs_essence());
            boolean isHot = !TextUtils.isEmpty(localItem.getIs_hot()) && TextUtils.equals("1", localItem.getIs_hot());
            boolean isTop = !TextUtils.isEmpty(localItem.getIs_top()) && TextUtils.equals("1", localItem.getIs_top());
            SpannableStringUtil.setIdentification(mContext, holder.view_item_content, videoString, false, hasVideo, isEssence, isHot, isTop);
        }

        CommunityVoteInfoBean voteInfoBean = localItem.getVote_info();
        // totalNum is the denominator for every bar width. It is 0 when vote_info is null, and the
        // default passed to toInt is also 0.
        int totalNum = voteInfoBean != null ? ConvertUtils.toInt(voteInfoBean.getTotal_num(), 0) : 0;

        //渲染选项进度状态
        String state = localItem.getTime_status();
        boolean isShowNum;

        // isShowNum means titles without a number prefix plus the left icon. In state "2" it
        // depends on vote_info's show_progress being "1", in state "3" it is always true, and for
        // "1" or any other value it is false.
        if (TextUtils.equals("2", state)) {
            isShowNum = localItem.getVote_info() != null && TextUtils.equals("1", voteInfoBean.getShow_progress());
        } else {
            isShowNum = TextUtils.equals("3", state);
        }

        //投票状态
        holder.view_item_7_state.setText(TextUtils.isEmpty(localItem.getTime_status_text()) ? "" : localItem.getTime_status_text());
        // "1" (not started) and "2" (in progress) share the blue badge; every other value, null
        // included, falls to the grey ended badge.
        if (TextUtils.equals("1", state)) {//未开始
            holder.view_item_7_state.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8,0xff20b4f1,0,0xff20b4f1));
        } else if (TextUtils.equals("2", state)) {//进行中
            holder.view_item_7_state.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8,0xff20b4f1,0,0xff20b4f1));
        } else {//已结束
            holder.view_item_7_state.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8,0xffcccccc,0,0xffcccccc));
        }

        // With no vote_info, or with an empty options list, the whole vote panel is hidden and the
        // summary cleared, because a recycled row may still show a previous vote.
        if (localItem.getVote_info() != null) {
            // Results (counts, labels and bars) are shown only when show_progress is exactly "1"
            // and the vote has started.
            boolean showProgress = TextUtils.equals("1", voteInfoBean.getShow_progress());

            ArrayList<CommunityVoteInfoOptionsBean> options = voteInfoBean.getOptions();

            if (options != null && options.size() > 0) {
                //总选数
                String optionNum = TextUtils.isEmpty(voteInfoBean.getOption_num()) ? "0" : voteInfoBean.getOption_num();

                // optionNum is shown as text in the summary, "0" when empty; it is not checked
                // against options.size().
                CommunityVoteInfoOptionsBean optionsBean = options.get(0);
                Util.setVisibility(holder.view_item_7_content_ll, View.VISIBLE);

                // Row views are recycled, so rows two and three, all dividers and all left icons
                // are reset to hidden first, and then only the options present are shown again. At
                // most the first three options are ever displayed.
                Util.setVisibility(holder.view_item_7_rl1, View.VISIBLE);
                Util.setVisibility(holder.view_item_7_rl1_line, View.GONE);
                Util.setVisibility(holder.view_item_7_rl2, View.GONE);
                Util.setVisibility(holder.view_item_7_rl2_line, View.GONE);
                Util.setVisibility(holder.view_item_7_rl3, View.GONE);
                Util.setVisibility(holder.view_item_7_rl3_line, View.GONE);

                Util.setVisibility(holder.view_item_7_left_iv1, View.GONE);
                Util.setVisibility(holder.view_item_7_left_iv2, View.GONE);
                Util.setVisibility(holder.view_item_7_left_iv3, View.GONE);

                // When counts are shown, the title appears as-is next to the left icon. Otherwise
                // it is prefixed with "1" and an ideographic comma, e.g. "1、Title".
                if (isShowNum) {
                    holder.view_item_7_title1.setText(optionsBean.getTitle());
                    Util.setVisibility(holder.view_item_7_left_iv1, View.VISIBLE);
                } else {
                    holder.view_item_7_title1.setText("1\u3001" + optionsBean.getTitle());
                }

                // Before the vote starts, the summary gives only the option count and row one's
                // result block stays hidden.
                if (TextUtils.equals("1", state)) {//未开始
                    holder.view_item_7_bottom_lefttv.setText("共有" + optionNum + "个投票选项");
                    Util.setVisibility(holder.view_item_7_bottom_rl1, View.GONE);
                    Util.setVisibility(holder.view_item_7_left_iv1, View.GONE);
                } else {
                    //投票人数
                    int voterNum = ConvertUtils.toInt(voteInfoBean.getVoter_num(), 0);
                    // voter_num falls back to 0 when it does not convert; the summary appends it
                    // as the participant count.
                    holder.view_item_7_bottom_lefttv.setText("共有" + optionNum + "个投票选项（已有" + voterNum + "人参与）");
                    if (showProgress) {
                        //用户投票数
                        int optionNumNum = ConvertUtils.toInt(optionsBean.getNum(), 0);
                        // The 1.0f factor forces float division, because integer 30 / 120 would
                        // give 0. Example: 30 of 120 votes gives 0.25, and with linlayout_w = 460
                        // the bar is (int)(0.25 * 460) = 115 px.
                        float percent = optionNumNum / (1.0f * totalNum);
                        holder.view_item_7_total_tv1.setText(optionNumNum + "票");
                        // The label uses the server's vote_rate text ("0%" when empty), not the
                        // percent computed above, so the label and the bar width come from
                        // different sources.
                        holder.view_item_7_percent_tv1.setText(TextUtils.isEmpty(optionsBean.getVote_rate()) ? "0%" : optionsBean.getVote_rate());
                        // Setting the width on the existing LayoutParams resizes the bar; the cast
                        // truncates, so 0.999 of 460 gives 459.
                        holder.view_item_7_ll1_tv.getLayoutParams().width = (int) (percent * linlayout_w);
                        holder.view_item_7_ll1_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(radius, selected_color, 0, selected_color));

                        Util.setVisibility(holder.view_item_7_bottom_rl1, View.VISIBLE);
                    } else {
                        Util.setVisibility(holder.view_item_7_bottom_rl1, View.GONE);
                    }
                }

                // Each later row also reveals the divider under the row before it, so a divider
                // appears only between two shown options.
                if (options.size() > 1) {
                    optionsBean = options.get(1);
                    Util.setVisibility(holder.view_item_7_rl2, View.VISIBLE);
                    Util.setVisibility(holder.view_item_7_rl1_line, View.VISIBLE);
                    if (isShowNum) {
                        holder.view_item_7_title2.setText(optionsBean.getTitle());
                        Util.setVisibility(holder.view_item_7_left_iv2, View.VISIBLE);
                    } else {
                        holder.view_item_7_title2.setText("2\u3001" + optionsBean.getTitle());
                    }

                    // Rows two and three use the same rule as row one: results appear when the
                    // state is not "1" and progress is enabled.
                    if (!TextUtils.equals("1", state) && showProgress) {
                        Util.setVisibility(holder.view_item_7_rl2, View.VISIBLE);
                        Util.setVisibility(holder.view_item_7_rl1_line, View.VISIBLE);
                        //用户投票数
                        int optionNumNum = ConvertUtils.toInt(optionsBean.getNum(), 0);
                        float percent = optionNumNum / (1.0f * totalNum);
                        holder.view_item_7_total_tv2.setText(optionNumNum + "票");
                        holder.view_item_7_percent_tv2.setText(TextUtils.isEmpty(optionsBean.getVote_rate()) ? "0%" : optionsBean.getVote_rate());
                        holder.view_item_7_ll2_tv.getLayoutParams().width = (int) (percent * linlayout_w);
                        holder.view_item_7_ll2_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(radius, selected_color, 0, selected_color));

                        Util.setVisibility(holder.view_item_7_bottom_rl2, View.VISIBLE);
                    } else {
                        Util.setVisibility(holder.view_item_7_bottom_rl2, View.GONE);
                    }
                }

                // The third row follows the same steps as the second; a fourth or later option is
                // never read.
                if (options.size() > 2) {
                    optionsBean = options.get(2);
                    Util.setVisibility(holder.view_item_7_rl3, View.VISIBLE);
                    Util.setVisibility(holder.view_item_7_rl2_line, View.VISIBLE);
                    if (isShowNum) {
                        holder.view_item_7_title3.setText(optionsBean.getTitle());
                        Util.setVisibility(holder.view_item_7_left_iv3, View.VISIBLE);
                    } else {
                        holder.view_item_7_title3.setText("3\u3001" + optionsBean.getTitle());
                    }

                    if (!TextUtils.equals("1", state) && showProgress) {
                        //用户投票数
                        int optionNumNum = ConvertUtils.toInt(optionsBean.getNum(), 0);
                        float percent = optionNumNum / (1.0f * totalNum);
                        holder.view_item_7_total_tv3.setText(optionNumNum + "票");
                        holder.view_item_7_percent_tv3.setText(TextUtils.isEmpty(optionsBean.getVote_rate()) ? "0%" : optionsBean.getVote_rate());
                        holder.view_item_7_ll3_tv.getLayoutParams().width = (int) (percent * linlayout_w);
                        holder.view_item_7_ll3_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(radius, selected_color, 0, selected_color));

                        Util.setVisibility(holder.view_item_7_bottom_rl3, View.VISIBLE);
                    } else {
                        Util.setVisibility(holder.view_item_7_bottom_rl3, View.GONE);
                    }
                }

            } else {
                holder.view_item_7_bottom_lefttv.setText("");
                Util.setVisibility(holder.view_item_7_content_ll, View.GONE);
            }
        } else {
            holder.view_item_7_bottom_lefttv.setText("");
            Util.setVisibility(holder.view_item_7_content_ll, View.GONE);
        }


    }
}
