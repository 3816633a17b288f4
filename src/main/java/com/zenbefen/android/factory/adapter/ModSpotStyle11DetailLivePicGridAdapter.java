/*
 * Fills a grid with image and video tiles for a live-detail screen, one tile per ImageData entry
 * in the adapter's own copy of the material list. getView reuses rows through a ViewHolder kept in
 * the view tag. It sizes each tile to the width and height fixed at construction and marks entries
 * titled "video" with an overlay icon. A tap on a video tile opens a full-screen player with the
 * tile's screen position and size. A tap on any other tile opens an image viewer over the separate
 * URL list, starting at the tapped position.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.util.ArrayList;

public class ModSpotStyle11DetailLivePicGridAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Joined with "ImageViewer" through Go2Util.join to build the image viewer target.
     */
    private String sign;

    private int width, height;

    /**
     * Held by reference, unlike material, so the image viewer reads its contents at tap time. The
     * tapped grid position is used as the start index into it, so it must stay in the same order
     * as material.
     */
    private ArrayList<String> picsUrlList = new ArrayList<>();
    private ArrayList<ImageData> material = new ArrayList<>();

    public ModSpotStyle11DetailLivePicGridAdapter(Context mContext, String sign, ArrayList<String> picsUrlList, ArrayList<ImageData> material, int width, int height) {
        this.mContext = mContext;
        this.sign = sign;
        this.picsUrlList = picsUrlList;
        // material is copied with addAll, so later changes to the caller's list do not change the
        // tile count. A null material list throws here.
        this.material.addAll(material);
        this.width = width;
        this.height = height;
    }

    @Override
    public int getCount() {
        // The tile count comes from material alone; picsUrlList may have a different length.
        return material.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem always returns null and getItemId always returns 0, so AdapterView item lookups
        // give no data.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Only a fresh view needs inflation and view lookups; a recycled view carries its holder
        // in the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.spot11_detail1_live_item_img_layout, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.spot11_detail1_live_item_img);
            holder.videoSign = (ImageView) convertView.findViewById(R.id.spot11_detail1_live_item_video_sign);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry still gets a click listener below, but a tap on it does nothing, and its
        // tile is cleared so a recycled view does not keep an earlier image.
        final ImageData imageData = material.get(position);
        if (imageData != null) {
            // Video detection rests only on the title being exactly "video". A null title is
            // accepted by TextUtils.equals and counts as an image.
            if (TextUtils.equals(imageData.getTitle(), "video")) {
                holder.videoSign.setVisibility(View.VISIBLE);
            } else {
                holder.videoSign.setVisibility(View.GONE);
            }

            // This cast requires the image view's parent in the item layout to be a
            // RelativeLayout. The same width and height are then passed to the image loader.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.imageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            holder.imageView.setLayoutParams(layoutParams);

            SpotUtil.loadImage(mContext, imageData, holder.imageView, width, height, ImageLoaderUtil.loading_400);
        } else {
            holder.videoSign.setVisibility(View.GONE);
            holder.imageView.setImageDrawable(null);
        }

        // The listener captures this bind's imageData and position and is replaced on every bind,
        // so a recycled view acts on its current entry.
        holder.imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                if (imageData == null) {
                    return;
                }
                if (TextUtils.equals(imageData.getTitle(), "video")) {
                    String url = imageData.getUrl();
                    String picUrl = imageData.getContent();

                    try {
                        // getLocationOnScreen fills x at index 0 and y at index 1. These and the
                        // tile size go into the bundle as strings, not ints.
                        int[] location = new int[2];
                        holder.imageView.getLocationOnScreen(location);
                        int left = location[0];
                        int top = location[1];

                        Bundle bundle = new Bundle();
                        bundle.putString("left", String.valueOf(left));
                        bundle.putString("top", String.valueOf(top));
                        bundle.putString("width", String.valueOf(width));
                        bundle.putString("height", String.valueOf(height));
                        bundle.putString("isvideo", "true");
                        bundle.putString("url", picUrl);
                        bundle.putString("pic_url", url);
                        Go2Util.startDetailActivity(mContext, "", "VideoFullPlay", null, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    // toArray into an array of exact size copies the URLs in list order. An empty
                    // list gives an empty array even when position is above zero.
                    String[] urls = new String[picsUrlList.size()];
                    picsUrlList.toArray(urls);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("urls", urls);
                    bundle.putInt("position", position);
                    bundle.putBoolean("noWifiShowPic", true);
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), null, null, bundle);
                }
            }
        });

        return convertView;
    }

    public class ViewHolder {
        ImageView imageView;
        ImageView videoSign;
    }
}
