/*
 * Binds a community post row in a three-cell picture layout. The constructor inflates the layout,
 * setImageSize derives the cell size from Variable.WIDTH, initView looks up the cells and fixes
 * their heights, and setData fills them for one CommunityDataBean. setImageSize must run before
 * initView, because the heights written into the layout params come from indexpic_h. Throughout
 * setData, a post has video when its video list is non-empty or it carries a video image, and that
 * decides how many picture cells are left for images.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.CommunityVideoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

public class CommunityItemView0 extends CommunityBaseItemView {
    public CommunityItemView0(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The layout is inflated with no parent and then added to this view, so its root layout
        // params are not resolved against a parent during inflation.
        View view = LayoutInflater.from(mContext).inflate(R.layout.community_view_item_0, null);
        this.addView(view);
    }

    @Override
    public void setImageSize() {
        avatar_w = (int) (Variable.WIDTH * 0.1);
        // Cells are square: the width minus 32dp of spacing, split three ways. For example, with
        // WIDTH 1080 and dip2px(32) returning 96, each side is (1080 - 96) / 3 = 328 px.
        indexpic_h = (Variable.WIDTH - Util.dip2px(32)) / 3;
        indexpic_w = (Variable.WIDTH - Util.dip2px(32)) / 3;
    }

    @Override
    public void initView(CommunityItemViewHolder holder, View view, boolean isImageMode) {
        super.initView(holder, view, isImageMode);
        holder.view_item_1_pics_ll = (LinearLayout) view.findViewById(R.id.view_item_1_pics_ll);
        holder.view_item_1_iv1 = (ImageView) view.findViewById(R.id.view_item_1_iv1);
        holder.view_item_1_iv2 = (ImageView) view.findViewById(R.id.view_item_1_iv2);
        holder.view_item_1_iv3_fl = (FrameLayout) view.findViewById(R.id.view_item_1_iv3_fl);
        holder.view_item_1_iv3 = (ImageView) view.findViewById(R.id.view_item_1_iv3);

        holder.video_layout = (RelativeLayout) view.findViewById(R.id.video_layout);
        holder.view_videop_pic = (ImageView) view.findViewById(R.id.view_videop_pic);

        // Heights are set directly on the existing layout params before the first layout pass, so
        // the video cell and the three picture cells share the same height.
        holder.view_item_1_iv1.getLayoutParams().height = indexpic_h;
        holder.view_item_1_iv2.getLayoutParams().height = indexpic_h;
        holder.view_item_1_iv3.getLayoutParams().height = indexpic_h;
        holder.view_item_1_iv3_fl.getLayoutParams().height = indexpic_h;

        holder.video_layout.getLayoutParams().height = indexpic_h;
        holder.view_videop_pic.getLayoutParams().height = indexpic_h;
    }

    @Override
    public void setData(CommunityItemViewHolder holder, CommunityDataBean data) {
        super.setData(holder, data);
        // The title is decorated only when the content view exists. The video, essence, hot and
        // top flags are each true only for the exact string "1".
        if (holder.view_item_content != null) {
            String content = data.getTitle();
            boolean has_video = (data.getVideoList()!=null&&data.getVideoList().size()>0)||(data.getVideoImg() != null);
            boolean isprime = !TextUtils.isEmpty(data.getIs_essence()) && TextUtils.equals("1", data.getIs_essence());
            boolean isheat = !TextUtils.isEmpty(data.getIs_hot()) && TextUtils.equals("1", data.getIs_hot());
            boolean issticky = !TextUtils.isEmpty(data.getIs_top()) && TextUtils.equals("1", data.getIs_top());

            SpannableStringUtil.setIdentification(mContext, holder.view_item_content, content, false,
                    has_video, isprime, isheat, issticky);
        }

        // The status label shows the forum title in Variable.MAIN_COLOR, on a shape built from
        // Color.WHITE and MAIN_COLOR, with padding converted by Util.toDip.
        holder.view_item_status.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(4, Color.WHITE, 1, Variable.MAIN_COLOR));
        holder.view_item_status.setPadding(Util.toDip(6), Util.toDip(2), Util.toDip(6), Util.toDip(2));
        holder.view_item_status.setText(data.getForum_title());
        holder.view_item_status.setTextColor(Variable.MAIN_COLOR);

        // The verify badge follows ConvertUtils.toBoolean on user_verify and is set in both
        // directions, so a reused holder drops an old badge.
        if (ConvertUtils.toBoolean(data.getUser_verify())) {
            Util.setVisibility(holder.view_verify_img, View.VISIBLE);
        } else {
            Util.setVisibility(holder.view_verify_img, View.GONE);
        }

        // The flag is recomputed here because the earlier one is scoped to the content block,
        // which is skipped when the content view is null.
        boolean has_video = (data.getVideoList()!=null&&data.getVideoList().size()>0)||(data.getVideoImg() != null);
        if (has_video) {
            Util.setVisibility(holder.video_layout, View.VISIBLE);
            // The post's own video image wins. Otherwise the first video-list entry is cast to
            // CommunityVideoBean and its image is used; has_video guarantees that entry exists
            // when getVideoImg is null.
            if (data.getVideoImg() != null) {
                CommunityStyle1Util.loadImage(mContext, data.getVideoImg(),
                        holder.view_videop_pic, indexpic_w, indexpic_h, 0);
            } else {
                CommunityStyle1Util.loadImage(mContext, ((CommunityVideoBean) data.getVideoList().get(0)).getVideoImg(),
                        holder.view_videop_pic, indexpic_w, indexpic_h, 0);
            }
        } else {
            Util.setVisibility(holder.video_layout, View.GONE);
        }

        if (data.getImages() != null && data.getImages().size() > 0) {
            Util.setVisibility(holder.view_item_1_pics_ll, View.VISIBLE);
            ArrayList<ImageData> images = data.getImages();
            ImageData d = new ImageData();

            // These are the defaults before the branches. The first image always shows. The second
            // cell is INVISIBLE so it keeps its space. The third frame is GONE when there is
            // video, because the video cell takes a slot, and INVISIBLE when there is none.
            Util.setVisibility(holder.view_item_1_iv1, View.VISIBLE);
            Util.setVisibility(holder.view_item_1_iv2, View.INVISIBLE);
            Util.setVisibility(holder.view_item_1_iv3_fl, has_video ? View.GONE : View.INVISIBLE);
            d = images.get(0);
            CommunityStyle1Util.loadImage(mContext, d, holder.view_item_1_iv1, indexpic_w, indexpic_h, 0);
            if (has_video) {
                // With video only two picture slots remain, so exactly two images fill the first
                // and second cells.
                if (images.size() == 2) {
                    Util.setVisibility(holder.view_item_1_iv2, View.VISIBLE);
                    Util.setVisibility(holder.view_item_1_iv3_fl, View.GONE);
                    d = images.get(1);
                    CommunityStyle1Util.loadImage(mContext, d, holder.view_item_1_iv2, indexpic_w, indexpic_h, 0);
                }
                // With video and three or more images, the second cell is dropped and the third
                // frame shows images[1] with the pics_num badge. For example, five images show
                // images[0], images[1] and the count.
                if (images.size() > 2) {
                    Util.setVisibility(holder.view_item_1_iv2, View.GONE);
                    Util.setVisibility(holder.view_item_1_iv3_fl, View.VISIBLE);
                    Util.setVisibility(holder.view_item_1_iv3, View.VISIBLE);
                    Util.setVisibility(holder.view_item_iv_num, View.VISIBLE);
                    Util.setText(holder.view_item_iv_num, data.getPics_num());
                    d = images.get(1);
                    CommunityStyle1Util.loadImage(mContext, d, holder.view_item_1_iv3, indexpic_w, indexpic_h, 0);
                }
            } else {
                // Without video, up to three images fill the cells in order. A missing one stays
                // INVISIBLE so the filled cells keep their grid positions; two images fill cells
                // one and two and leave the third empty but spaced.
                if (images.size() > 1) {
                    Util.setVisibility(holder.view_item_1_iv2, View.VISIBLE);
                    Util.setVisibility(holder.view_item_1_iv3_fl, View.INVISIBLE);
                    d = images.get(1);
                    CommunityStyle1Util.loadImage(mContext, d, holder.view_item_1_iv2, indexpic_w, indexpic_h, 0);
                } else {
                    Util.setVisibility(holder.view_item_1_iv2, View.INVISIBLE);
                }
                // Only the third cell carries the pics_num badge, shown once there are more than
                // two images.
                if (images.size() > 2) {
                    Util.setVisibility(holder.view_item_1_iv3_fl, View.VISIBLE);
                    Util.setVisibility(holder.view_item_1_iv3, View.VISIBLE);
                    Util.setVisibility(holder.view_item_iv_num, View.VISIBLE);
                    Util.setText(holder.view_item_iv_num, data.getPics_num());
                    d = images.get(2);
                    CommunityStyle1Util.loadImage(mContext, d, holder.view_item_1_iv3, indexpic_w, indexpic_h, 0);
                } else {
                    Util.setVisibility(holder.view_item_1_iv3_fl, View.INVISIBLE);
                }
            }
        } else {
            // Video only, with no images: the row is shown because it holds the video cover.
            // The image cells are cleared so a recycled holder shows no stale pictures.
            if (has_video) {
                Util.setVisibility(holder.view_item_1_pics_ll, View.VISIBLE);
                Util.setVisibility(holder.view_item_1_iv1, View.INVISIBLE);
                Util.setVisibility(holder.view_item_1_iv2, View.INVISIBLE);
                Util.setVisibility(holder.view_item_1_iv3_fl, View.GONE);
            } else {
                Util.setVisibility(holder.view_item_1_pics_ll, View.GONE);
            }
        }
    }
}
