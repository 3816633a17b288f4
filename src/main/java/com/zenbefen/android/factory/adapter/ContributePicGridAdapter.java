/*
 * Lays out a batch of contributed pictures as grid cells and, on tap, opens an image viewer over
 * every picture in the list. The constructor starts from the screen width less a 24-dip margin.
 * appendData turns that width into one wide cell, two columns or three columns, depending on how
 * many pictures arrive. getView applies the resulting size to each newly inflated cell, so
 * appendData must run before the grid first asks for views.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;

/**
 * 投稿广场 多张图片的GridView适配器
 */
public class ContributePicGridAdapter extends DataListAdapter {
    private Context mContext;
    private int picWidth;
    private int picHeight;
    private String sign;

    public ContributePicGridAdapter(Context mContext, String sign) {
        this.mContext = mContext;
        // Starts as the full usable row width; appendData later divides it in place into the
        // per-cell width.
        this.picWidth = Variable.WIDTH - Util.toDip(24);
        this.sign = sign;
    }

    @Override
    public void appendData(ArrayList items) {
        super.appendData(items);
        // Counts only the batch passed in here, not everything already held. One picture gives a
        // cell half as tall as it is wide. Two or four give square cells in two columns with one
        // 5-dip gap. Any other count, including zero, gives three square columns sharing 10 dip of
        // gaps, that is (W - 10dip) / 3.
        int size = items.size();
        if (size == 1) {
            picHeight = picWidth / 2;
        } else if (size == 2 || size == 4) {
            //如果只有2行，一行显示2个。
            picWidth = (picWidth - Util.toDip(5) * (2 - 1)) / 2;
            picHeight = picWidth;
        } else {
            picWidth = (picWidth - Util.toDip(10)) / 3;
            picHeight = picWidth;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contribute11_pic_grid_item, null);
            holder.img = (ImageView) convertView.findViewById(R.id.pic);
            // Size is set only when a cell is first inflated, so a recycled cell keeps the size it
            // was created with.
            holder.img.getLayoutParams().width = picWidth;
            holder.img.getLayoutParams().height = picHeight;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ImageData data = (ImageData) items.get(position);
        int width = data.getWidth();
        int height = data.getHeight();
        ImageLoaderUtil.loadingImg(mContext, holder.img, ImageLoaderUtil.setImageLoadMap(data.getUrl(), ImageLoaderUtil.loading_50, picWidth, picHeight, width, height), null);
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Collects every URL in list order so the viewer gets all pictures, together with
                // the tapped position.
                ArrayList<String> lstPicUrls = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    lstPicUrls.add(((ImageData) items.get(i)).getUrl());
                }
                String[] picArr = new String[lstPicUrls.size()];
                lstPicUrls.toArray(picArr);
                Bundle bundle = new Bundle();
                bundle.putSerializable("urls", picArr);
                bundle.putInt("position", position);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
            }
        });
        return convertView;
    }

    class ViewHolder {
        ImageView img;
    }
}
