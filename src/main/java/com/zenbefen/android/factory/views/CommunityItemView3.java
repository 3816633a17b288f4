/*
 * Binds an event post row: a cover picture, the forum label, a title prefixed with the event
 * title, the enrolled count, start time, address, price text and a status pill. setImageSize fixes
 * a square cover a third of the width, and initView looks up the event fields and sizes the status
 * pill from Variable.WIDTH. setData resizes the cover and member label on every bind, then fills
 * each field from the CommunityDataBean. Missing text falls back to empty strings or "0", so a
 * reused holder never keeps old text there.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

public class CommunityItemView3 extends CommunityBaseItemView {
    public CommunityItemView3(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.community_view_item_3, null);
        this.addView(view);
    }

    @Override
    public void setImageSize() {
        avatar_w = (int) (Variable.WIDTH * 0.125);
        // For example, WIDTH 1080 with dip2px(25) returning 75 gives (1080 - 75) / 3 = 335 px per
        // side.
        indexpic_h = (Variable.WIDTH - Util.dip2px(25)) / 3;
        indexpic_w = (Variable.WIDTH - Util.dip2px(25)) / 3;
    }

    @Override
    public void initView(CommunityItemViewHolder holder, View view, boolean isImageMode) {
        super.initView(holder, view, isImageMode);
        holder.view_item_content_rl_4 = (RelativeLayout) view.findViewById(R.id.view_item_content_rl_4);
        holder.view_item_4_iv = (ImageView) view.findViewById(R.id.view_item_4_iv);
        holder.view_item_4_members = (TextView) view.findViewById(R.id.view_item_4_members);
        holder.view_item_4_tv1 = (TextView) view.findViewById(R.id.view_item_4_tv1);
        holder.view_item_4_tv2 = (TextView) view.findViewById(R.id.view_item_4_tv2);
        holder.view_item_4_price = (TextView) view.findViewById(R.id.view_item_4_price);
        holder.view_item_4_state = (TextView) view.findViewById(R.id.view_item_4_state);

        // The pill keeps a fixed ratio: WIDTH 1000 gives 185 px wide and 185 / 2.3, truncated to
        // 80 px, tall.
        holder.view_item_4_state.getLayoutParams().width = (int) (Variable.WIDTH * 0.185);
        holder.view_item_4_state.getLayoutParams().height = (int) (Variable.WIDTH * 0.185 / 2.3);
    }

    @Override
    public void setData(CommunityItemViewHolder holder, CommunityDataBean data) {
        super.setData(holder, data);
        // The content row is set to the cover height. These casts require the row to sit in a
        // LinearLayout and the cover and member label to sit in a RelativeLayout.
        LinearLayout.LayoutParams params0 = ((LinearLayout.LayoutParams) holder.view_item_content_rl_4.getLayoutParams());
        params0.height = indexpic_h;
        RelativeLayout.LayoutParams params1 = ((RelativeLayout.LayoutParams) holder.view_item_4_iv.getLayoutParams());
        params1.height = indexpic_h;
        params1.width = indexpic_w;
        holder.view_item_4_iv.setLayoutParams(params1);
        RelativeLayout.LayoutParams params4 = ((RelativeLayout.LayoutParams) holder.view_item_4_members.getLayoutParams());
        // The member label has the same width as the status pill but is shorter: WIDTH 1000 gives
        // 185 x 50 (185 / 3.7).
        params4.width = (int) (Variable.WIDTH * 0.185);
        params4.height = (int) (Variable.WIDTH * 0.185 / 3.7);
        holder.view_item_4_members.setLayoutParams(params4);

        // With no index_pic a default logo is set, so a reused holder never shows the previous
        // event's cover.
        if (data.getIndex_pic() == null) {
            ThemeUtil.setImageResource(mContext, holder.view_item_4_iv, R.drawable.default_logo_50);
        } else {
            CommunityStyle1Util.loadImage(mContext, data.getIndex_pic(),
                    holder.view_item_4_iv, indexpic_w, indexpic_h, 0);
        }
        holder.view_item_status.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(4, Color.WHITE, 1, Variable.MAIN_COLOR));
        holder.view_item_status.setPadding(Util.toDip(6), Util.toDip(2), Util.toDip(6), Util.toDip(2));
        holder.view_item_status.setText(data.getForum_title());
        holder.view_item_status.setTextColor(Variable.MAIN_COLOR);

        // A missing act_title becomes "" so the concatenation below does not insert the text
        // "null".
        String act_title = "";
        if (!TextUtils.isEmpty(data.getAct_title())) {
            act_title = data.getAct_title();
        }
        if (holder.view_item_content != null) {
            String content = act_title + data.getTitle();
            // Here video is judged from getVideoImg alone; the video list is not consulted.
            boolean has_video = data.getVideoImg() != null;
            boolean isprime = !TextUtils.isEmpty(data.getIs_essence()) && TextUtils.equals("1", data.getIs_essence());
            boolean isheat = !TextUtils.isEmpty(data.getIs_hot()) && TextUtils.equals("1", data.getIs_hot());
            boolean issticky = !TextUtils.isEmpty(data.getIs_top()) && TextUtils.equals("1", data.getIs_top());

            SpannableStringUtil.setIdentification(mContext, holder.view_item_content, content, false,
                    has_video, isprime, isheat, issticky);
        }
        // An empty enroll_num shows as "0".
        holder.view_item_4_members.setText((TextUtils.isEmpty(data.getEnroll_num()) ? "0" : data.getEnroll_num()) + "人参与");
        String time = data.getStart_time();//查询活动时间
        // start_time is taken as seconds, and appending "000" turns it into milliseconds; for
        // example "1234" becomes 1234000. A non-numeric or null value throws
        // NumberFormatException, and the raw start_time value is shown instead.
        try {
            time = DataConvertUtil.timestampToString(Long.parseLong(time + "000"), "yyyy年MM月dd日 HH:mm");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        holder.view_item_4_tv1.setText(time);
        holder.view_item_4_tv2.setText(TextUtils.isEmpty(data.getAct_address()) ? "" : data.getAct_address());
        // Charge type "1" shows "免费". Otherwise a positive per_capita shows "人均: ¥ " plus the
        // amount, colored from index 3 to the end. Anything else, including unparseable values
        // converted to 0, shows "活动后AA"; the 0, 2 and 0, 5 ranges cover the whole of those two
        // fixed strings.
        if (TextUtils.equals("1", data.getCharge_type())) {//1免费
            holder.view_item_4_price.setText(SpannableStringUtil.addColor(mContext, "免费", 0, 2, 0xFFFB9941));
        } else {
            int price = ConvertUtils.toInt(data.getPer_capita(), 0);
            if (!TextUtils.isEmpty(data.getPer_capita()) && price > 0) {
                String text = "人均: ¥ " + price;
                holder.view_item_4_price.setText(SpannableStringUtil.addColor(mContext, text, 3, text.length(), 0xFFFB9941));
            } else {
                holder.view_item_4_price.setText(SpannableStringUtil.addColor(mContext, "活动后AA", 0, 5, 0xFFFB9941));
            }
        }
        String time_status = data.getTime_status();
        holder.view_item_4_state.setText(TextUtils.isEmpty(data.getTime_status_text()) ? "" : data.getTime_status_text());
        // A time_status of "1" or "2" gets the 0xFF20B4F1 shape; any other value, including null,
        // gets the 0xFFCCCCCC shape.
        if (TextUtils.equals("1", time_status) || TextUtils.equals("2", time_status)) {
            holder.view_item_4_state.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(120, 0xFF20B4F1, 1.0, 0, 0xFF20B4F1));
        } else {
            holder.view_item_4_state.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(120, 0xFFCCCCCC, 1.0, 0, 0xFFCCCCCC));
        }
    }
}
