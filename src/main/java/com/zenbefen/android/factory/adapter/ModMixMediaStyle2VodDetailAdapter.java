/*
 * Lays out a flat list of VodBean entries two per row, so row i shows entries 2i and 2i+1, and an
 * odd last entry sits alone. getCount turns the item count into a row count, and getView decides
 * for each row whether to bind a pair or a single entry. Each cell stores its bean in its
 * container's tag. A tap reads the bean back from the tag, and goVodPalyer opens a detail screen
 * with the bean attached.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

public class ModMixMediaStyle2VodDetailAdapter extends DataListAdapter {
    private Map<String, String> module_data;
    private Context mContext;
    private RelativeLayout.LayoutParams params;
    private int width;
    /**
     * Image height at 0.62 of the cell width. From width and this value the constructor builds the
     * one LayoutParams shared by both images of every row.
     */
    private int hight;
    private String sign;

    public ModMixMediaStyle2VodDetailAdapter(Context mContext, Map<String, String> module_data) {
        super();
        this.mContext = mContext;
        this.module_data = module_data;
        this.sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", null);
        // Two cells share the screen width left after a 30 dp margin, so each image is half of
        // what remains.
        width = (Variable.WIDTH - Util.toDip(30.0F)) / 2;
        hight = (int) (width*0.62);
        params = new RelativeLayout.LayoutParams(width, hight);
    }

    @Override
    public int getCount() {
        // Rounds items.size() / 2 up: 4 items give (3 / 2) + 1 = 2 rows, 5 items give (4 / 2) + 1
        // = 3 rows, and 0 items give 0.
        return items.size() == 0 ? 0 : (items.size() - 1) / 2 + 1;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia2_vod_detail_list_item, null);
            holder.mixmedia_vod_detail_list_item_layout01 = (RelativeLayout) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_layout01);
            holder.mixmedia_vod_detail_list_item_image01 = (RoundedImageView) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_image01);
            holder.mixmedia2_vod_detail_list_item_title01 = (TextView) convertView.findViewById(R.id.mixmedia2_vod_detail_list_item_title01);
            holder.mixmedia2_vod_detail_list_item_time01 = (TextView) convertView.findViewById(R.id.mixmedia2_vod_detail_list_item_time01);

            holder.mixmedia_vod_detail_list_item_layout02 = (RelativeLayout) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_layout02);
            holder.mixmedia_vod_detail_list_item_image02 = (RoundedImageView) convertView.findViewById(R.id.mixmedia_vod_detail_list_item_image02);
            holder.mixmedia2_vod_detail_list_item_title02 = (TextView) convertView.findViewById(R.id.mixmedia2_vod_detail_list_item_title02);
            holder.mixmedia2_vod_detail_list_item_time02 = (TextView) convertView.findViewById(R.id.mixmedia2_vod_detail_list_item_time02);

            holder.mixmedia_vod_detail_list_item_image01.setLayoutParams(params);
            holder.mixmedia_vod_detail_list_item_image02.setLayoutParams(params);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        VodBean bean1 = null;
        VodBean bean2 = null;

        // Row i gets a pair unless it is the row at index size / 2 or the list has fewer than two
        // items. With 5 items, rows 0 and 1 get pairs, and row 2 equals 5 / 2, so it shows entry 4
        // alone. With 4 items there are only rows 0 and 1, so the single branch is never reached.
        // With 1 item, size / 2 is 0, and row 0 shows entry 0 alone.
        if (i != items.size() / 2 && items.size() / 2 != 0) {
            // Any exception while binding is caught and ignored, which leaves the views as they
            // were before the call that failed.
            try {
                bean1 = (VodBean) items.get(i * 2);
                bean2 = (VodBean) items.get(i * 2 + 1);
                holder.mixmedia2_vod_detail_list_item_title01.setText(bean1.getTitle());
                holder.mixmedia2_vod_detail_list_item_title02.setText(bean2.getTitle());
                ImageLoaderUtil.loadingImg(mContext, bean1.getIndexpic(), holder.mixmedia_vod_detail_list_item_image01, Util.toDip(width), Util.toDip(hight));
                ImageLoaderUtil.loadingImg(mContext, bean2.getIndexpic(), holder.mixmedia_vod_detail_list_item_image02, Util.toDip(width), Util.toDip(hight));
                holder.mixmedia_vod_detail_list_item_layout01.setVisibility(View.VISIBLE);
                holder.mixmedia_vod_detail_list_item_layout02.setVisibility(View.VISIBLE);
                holder.mixmedia_vod_detail_list_item_layout01.setTag(bean1);
                holder.mixmedia_vod_detail_list_item_layout02.setTag(bean2);
                Util.setText(holder.mixmedia2_vod_detail_list_item_time01, bean1.getPublish_time());
                Util.setText(holder.mixmedia2_vod_detail_list_item_time02, bean2.getPublish_time());
            } catch (Exception e) {
            }
        } else {
            try {
                bean1 = (VodBean) items.get(i * 2);
                holder.mixmedia2_vod_detail_list_item_title01.setText(bean1.getTitle());
                ImageLoaderUtil.loadingImg(mContext, bean1.getIndexpic(), holder.mixmedia_vod_detail_list_item_image01, Util.toDip(width), Util.toDip(hight));
                holder.mixmedia_vod_detail_list_item_layout01.setVisibility(View.VISIBLE);
                holder.mixmedia_vod_detail_list_item_layout02.setVisibility(View.INVISIBLE);
                holder.mixmedia_vod_detail_list_item_layout01.setTag(bean1);
                // Clearing the second tag means the second cell's listener passes null to
                // goVodPalyer, which returns without opening anything.
                holder.mixmedia_vod_detail_list_item_layout02.setTag(null);
                Util.setText(holder.mixmedia2_vod_detail_list_item_time01, bean1.getPublish_time());
            } catch (Exception e) {
            }
        }

        // Listeners read the bean from the view tag at click time instead of capturing it, so a
        // recycled row opens the entry it currently shows.
        holder.mixmedia_vod_detail_list_item_layout01.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                VodBean bean = (VodBean) view.getTag();
                goVodPalyer(bean);
            }
        });
        holder.mixmedia_vod_detail_list_item_layout02.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                VodBean bean = (VodBean) view.getTag();
                goVodPalyer(bean);
            }
        });

        return convertView;
    }

    static class ViewHolder {
        private RelativeLayout mixmedia_vod_detail_list_item_layout01;
        private RoundedImageView mixmedia_vod_detail_list_item_image01;
        private TextView mixmedia2_vod_detail_list_item_title01;
        private TextView mixmedia2_vod_detail_list_item_time01;

        private RelativeLayout mixmedia_vod_detail_list_item_layout02;
        private RoundedImageView mixmedia_vod_detail_list_item_image02;
        private TextView mixmedia2_vod_detail_list_item_title02;
        private TextView mixmedia2_vod_detail_list_item_time02;

    }

    /**
     * Does nothing for a null bean. Otherwise it opens ModMixMediaStyle2Detail3 for the module
     * named by sign, with the id and the whole serialized bean in the Bundle.
     */
    protected void goVodPalyer(VodBean bean) {
        if (bean == null)
            return;
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.getId());
        bundle.putSerializable("vod_bean", bean);
        Go2Util.startDetailActivity(mContext, sign, "ModMixMediaStyle2Detail3", null, bundle);
    }

}
