/*
 * Binds a post row with one large cover picture, a picture-count badge and three flag badges.
 * setImageSize sets a full-width cover whose height is 0.6 of Variable.WIDTH, and initView looks
 * up the cover frame and badges. setData sizes the cover, then either loads index_pic or hides the
 * frame, and finally toggles the flag badges.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

public class CommunityItemView2 extends CommunityBaseItemView {
    public CommunityItemView2(Context context) {
        super(context);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.community_view_item_2, null);
        this.addView(view);
    }

    @Override
    public void setImageSize() {
        avatar_w = (int) (Variable.WIDTH * 0.1);
        // For example, WIDTH 1080 gives a 1080 x 648 cover.
        indexpic_h = (int) (Variable.WIDTH * 0.6);
        indexpic_w = Variable.WIDTH;
    }

    @Override
    public void initView(CommunityItemViewHolder holder, View view, boolean isImageMode) {
        super.initView(holder, view, isImageMode);
        holder.view_item_3_fl = (FrameLayout) view.findViewById(R.id.view_item_3_fl);
        holder.view_item_3_content_divider = view.findViewById(R.id.view_item_3_content_divider);
        holder.view_item_3_iv = (ImageView) view.findViewById(R.id.view_item_3_iv);
        holder.view_item_sign_img1 = (ImageView) view.findViewById(R.id.view_item_sign_img1);
        holder.view_item_sign_img2 = (ImageView) view.findViewById(R.id.view_item_sign_img2);
        holder.view_item_sign_img3 = (ImageView) view.findViewById(R.id.view_item_sign_img3);
    }

    @Override
    public void setData(CommunityItemViewHolder holder, CommunityDataBean data) {
        super.setData(holder, data);
        // The cover size is reapplied on every bind through FrameLayout params, so the image view
        // must sit directly in a FrameLayout for this cast to hold.
        FrameLayout.LayoutParams params1 = ((FrameLayout.LayoutParams) holder.view_item_3_iv.getLayoutParams());
        params1.height = indexpic_h;
        params1.width = indexpic_w;
        holder.view_item_3_iv.setLayoutParams(params1);

        holder.view_item_status.setTextColor(Variable.MAIN_COLOR);
        // A null index_pic hides the whole frame, badge included, so the count badge needs no
        // separate reset on that path.
        if (data.getIndex_pic() == null) {
            Util.setVisibility(holder.view_item_3_fl, View.GONE);
        } else {
            CommunityStyle1Util.loadImage(mContext, data.getIndex_pic(),
                    holder.view_item_3_iv, indexpic_w, indexpic_h, 0);
            // Both the image and its frame are made visible, since either may have been hidden by
            // an earlier bind of this holder.
            Util.setVisibility(holder.view_item_3_iv, View.VISIBLE);
            Util.setVisibility(holder.view_item_3_fl, View.VISIBLE);
            if (!TextUtils.isEmpty(data.getPics_num())) {
                // Non-numeric pics_num converts to 0, so it hides the badge just as "1" or an
                // empty value does. A value of "4" shows "4".
                int imgNum = ConvertUtils.toInt(data.getPics_num(), 0);
                if (imgNum > 1) {
                    Util.setVisibility(holder.view_item_iv_num, View.VISIBLE);
                    Util.setText(holder.view_item_iv_num, "" + imgNum);
                } else {
                    Util.setVisibility(holder.view_item_iv_num, View.GONE);
                }
            } else {
                Util.setVisibility(holder.view_item_iv_num, View.GONE);
            }
        }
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
    }
}
