/*
 * Renders a list row showing up to two news entries side by side, each an image with its title
 * inside a tappable container. The constructor inflates the row layout and a divider, then sets
 * display defaults. initView binds both slots onto the shared holder. resetView computes the
 * per-image width and height into fields, and setData loads each image at that size. Both sizes
 * are 0 until resetView has run. A tap on either container passes the matching entry to itemGoto.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 两图新闻
 */

public class ItemView56 extends BaseItemView {

    private boolean isFavor;
    /**
     * Written by resetView and read by setData for both images, so images bound before resetView
     * runs load at size 0.
     */
    private int width;//图片宽度
    private int height;//图片高度


    public static ItemView56 getInstance(Context context) {
        return new ItemView56(context);
    }

    public ItemView56(Context context) {
        super(context);
        init();
    }

    @Override
    public boolean showActionMoreIcon() {
        // The more-action icon shows only when is_show_more resolves to 1. init reads it with a
        // default of "0", so the icon is hidden unless configured.
        return showActionMore == 1;
    }


    @SuppressLint("InflateParams")
    private void init() {
        // The row layout is added first and the divider second, so the content is child 0 of this
        // view.
        this.addView(LayoutInflater.from(context).inflate(R.layout.view_56, null));
        this.addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        // Base-class display defaults are overridden here, before showActionMore is read from
        // config.
        showTujiNum = 1;
        default_showTime = 1;
        commentNumDisplayMode = 1;
        default_out_sideDiatance = 0;
        default_out_topDiatance = 0;
        default_line_color = "#cccccc";
        showActionMore = getConfigNum(getConfigData("is_show_more", "0"));
    }

    @Override
    public boolean isNewBottomLayout() {
        return showNewBottom;
    }

    @Override
    public void initView(ListViewHolder holder, View convertView, net.tsz.afinal.db.FinalDb fb) {
        super.initView(holder, convertView, fb);
        // The view lookups for the two slots mirror each other, and setData relies on all six
        // holder fields being non-null.
        holder.pic_1 = (ImageView) convertView.findViewById(R.id.pic_1);
        holder.title_tv1 = (TextView) convertView.findViewById(R.id.title_tv1);
        holder.pics_layout1 = (LinearLayout) convertView.findViewById(R.id.pics_layout1);

        holder.pic_2 = (ImageView) convertView.findViewById(R.id.pic_2);
        holder.pic_2 = (ImageView) convertView.findViewById(R.id.pic_2);
        holder.title_tv2 = (TextView) convertView.findViewById(R.id.title_tv2);
        holder.pics_layout2 = (LinearLayout) convertView.findViewById(R.id.pics_layout2);

    }


    @Override
    public void setData(final ListViewHolder holder, ItemBaseBean itemBaseBean) {
        super.setData(holder, itemBaseBean);
        final List<NewsBean> beans = itemBaseBean.getChild_list_datas();
        // With no child entries, both slots are hidden with GONE and the row shows no content.
        if (beans == null || beans.size() == 0) {
            holder.pic_1.setVisibility(View.GONE);
            holder.title_tv1.setVisibility(View.GONE);

            holder.pic_2.setVisibility(View.GONE);
            holder.title_tv2.setVisibility(View.GONE);
        } else {
            // Only the first entry's image list decides whether anything shows. If that list is
            // empty, both slots hide, even when a second entry has images.
            List<String> childDatas = beans.get(0).getChild_datas();
            if (childDatas == null || childDatas.size() == 0) {
                holder.pic_1.setVisibility(View.GONE);
                holder.title_tv1.setVisibility(View.GONE);

                holder.pic_2.setVisibility(View.GONE);
                holder.title_tv2.setVisibility(View.GONE);
            } else {
                // Each slot uses only the first URL in its entry's image list.
                String imgUrl1 = childDatas.get(0);
                holder.pic_1.setVisibility(View.VISIBLE);
                holder.title_tv1.setVisibility(View.VISIBLE);

                // A nonzero corner radius switches to the rounded loader with the placeholder.
                // Otherwise the image loads plainly at the computed width and height.
                if (indexPicRadian != 0) {
                    ImageLoaderUtil.loadingCircleImage(context, imgUrl1, holder.pic_1, width, height,
                            indexPicRadian, placeIndexpic);
                } else {
                    ImageLoaderUtil.loadingImg(context, imgUrl1, holder.pic_1, width, height);
                }
                holder.title_tv1.setText(beans.get(0).getTitle());
                // The listener captures the final beans list, so a tap opens the entry bound at
                // this setData call.
                holder.pics_layout1.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View view) {
                        itemGoto(beans.get(0));

                    }
                });
                // The second slot is cleared first, so a recycled row never keeps the previous
                // second item. INVISIBLE rather than GONE keeps the slot's space, so the first
                // image does not stretch.
                holder.pic_2.setVisibility(View.INVISIBLE);
                holder.title_tv2.setVisibility(View.INVISIBLE);
                holder.pics_layout2.setOnClickListener(null);
                // The second slot fills only when a second entry exists and has at least one
                // image. Otherwise it stays INVISIBLE from the reset above.
                if (beans.size() > 1) {
                    List<String> childDatas1 = beans.get(1).getChild_datas();
                    if (childDatas1 != null && childDatas1.size() != 0) {
                        String imgUrl2 = childDatas1.get(0);
                        holder.pic_2.setVisibility(View.VISIBLE);
                        holder.title_tv2.setVisibility(View.VISIBLE);
                        if (indexPicRadian != 0) {
                            ImageLoaderUtil.loadingCircleImage(context, imgUrl2, holder.pic_2, width, height,
                                    indexPicRadian, placeIndexpic);
                        } else {
                            ImageLoaderUtil.loadingImg(context, imgUrl2, holder.pic_2, width, height);
                        }
                        holder.title_tv2.setText(beans.get(1).getTitle());
                        holder.pics_layout2.setOnClickListener(new OnClickEffectiveListener() {
                            @Override
                            public void onClickEffective(View view) {
                                itemGoto(beans.get(1));

                            }
                        });
                    }
                }
            }

        }
    }

    @Override
    public void setListener(ListViewHolder holder) {
    }

    @Override
    public void resetView(ListViewHolder holder, BaseItemView itemView) {
        super.resetView(holder, itemView);
        // magin is a dp gap: 4 by default, or 3 under the new bottom layout. The new bottom layout
        // also defaults the height ratio to 1.78 instead of an empty string.
        int magin = 4;
        String defRatio = "";
        if (showNewBottom) {
            magin = 3;
            defRatio = "1.78";
        }
        int padding = sideDistance;
        // A ratio of zero selects the fixed 1.34 divisor below.
        float imageHeightAsWidthRatio = ConvertUtils.toFloat(getConfigData("imageHeightAsWidthRatio", defRatio));
        // Each image gets half of the screen width that remains after two gaps, both inner
        // paddings and both outer margins. Example: WIDTH 1080, dip2px(8) = 24, padding 30,
        // outSideDistance 0 gives (1080 - 24 - 60) / 2 = 498.
        width = (int) ((Variable.WIDTH -
                Util.dip2px(magin * 2)
                - 2 * padding - 2 * outSideDistance) / 2);
        // With ratio 1.78, 498 / 1.78 truncates to 279. With the 1.34 fallback, it truncates to
        // 371.
        if (imageHeightAsWidthRatio != 0) {
            height = (int) (width / imageHeightAsWidthRatio);
        } else {
            height = (int) (width / 1.34);
        }

        // Sizes are applied only when both are nonzero. Otherwise the images keep their
        // layout-file sizes.
        if (width != 0 && height != 0) {
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(width, height);
            linearParams.rightMargin = Util.dip2px(magin);
            holder.pic_1.setLayoutParams(linearParams);

            LinearLayout.LayoutParams linearParams2 = new LinearLayout.LayoutParams(width, height);
            linearParams2.rightMargin = Util.dip2px(magin);
            holder.pic_2.setLayoutParams(linearParams);
        }

    }

    @Override
    public boolean showRightMarkIcon() {
        // This row never shows the right mark icon.
        return false;
    }
}
