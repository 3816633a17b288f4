/*
 * Binds a compact post row that adds three badge icons and a shortened comment count to the base
 * binding. setImageSize sets only the avatar width and initView looks up the badge images. setData
 * toggles each badge on its flag being exactly "1", then formats comment_num.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.text.DecimalFormat;

public class CommunityItemView1 extends CommunityBaseItemView {
    public CommunityItemView1(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.community_view_item_1, null);
        this.addView(view);
    }

    @Override
    public void setImageSize() {
        // Only avatar_w is set, because this layout has no picture cells to size.
        avatar_w = (int) (Variable.WIDTH * 0.0625);
    }

    @Override
    public void initView(CommunityItemViewHolder holder, View view, boolean isImageMode) {
        super.initView(holder, view, isImageMode);
        holder.view_item_sign_img1 = (ImageView) view.findViewById(R.id.view_item_sign_img1);
        holder.view_item_sign_img2 = (ImageView) view.findViewById(R.id.view_item_sign_img2);
        holder.view_item_sign_img3 = (ImageView) view.findViewById(R.id.view_item_sign_img3);
    }

    @Override
    public void setData(CommunityItemViewHolder holder, CommunityDataBean data) {
        super.setData(holder, data);
        //置顶
        if (!TextUtils.isEmpty(data.getIs_top()) && TextUtils.equals("1", data.getIs_top())) {
            Util.setVisibility(holder.view_item_sign_img1, View.VISIBLE);
        } else {
            Util.setVisibility(holder.view_item_sign_img1, View.GONE);
        }
        //热门
        if (!TextUtils.isEmpty(data.getIs_hot()) && TextUtils.equals("1", data.getIs_hot())) {
            Util.setVisibility(holder.view_item_sign_img2, View.VISIBLE);
        } else {
            Util.setVisibility(holder.view_item_sign_img2, View.GONE);
        }
        //精华
        if (!TextUtils.isEmpty(data.getIs_essence()) && TextUtils.equals("1", data.getIs_essence())) {
            Util.setVisibility(holder.view_item_sign_img3, View.VISIBLE);
        } else {
            Util.setVisibility(holder.view_item_sign_img3, View.GONE);
        }
        if (holder.view_item_comment_tv != null) {
            String comment_num = data.getComment_num();
            // An empty count, or "0" after trimming, shows "0" without any parsing.
            if (!TextUtils.isEmpty(comment_num) && !TextUtils.equals("0", comment_num.trim())) {
                Double p = Double.parseDouble(comment_num);
                // The pattern keeps one decimal digit: 1500 shows "1.5k", 1000 shows "1.0k" and
                // 25000 shows "2.5w".
                DecimalFormat df = new DecimalFormat("######0.0");
                if (p < 1000) {
                    // Below 1000 the raw string is shown as received, not the parsed number.
                    holder.view_item_comment_tv.setText(comment_num);
                } else if (p < 10000) {
                    holder.view_item_comment_tv.setText(df.format(p / 1000) + "k");
                } else if (p < 100000) {
                    holder.view_item_comment_tv.setText(df.format(p / 10000) + "w");
                } else {
                    // Values of 100000 and above collapse to the fixed text "10w+".
                    holder.view_item_comment_tv.setText("10w+");
                }

            } else {
                holder.view_item_comment_tv.setText("0");
            }
        }
    }
}
