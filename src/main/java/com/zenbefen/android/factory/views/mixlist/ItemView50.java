package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.ListViewHolder;

/**
 * List style 50: the news row with the sunroof picture (a wide ad picture that the list shows
 * over its top) above it; hidden when the item has none.
 */
public class ItemView50 extends ItemView9 {
    private final ImageView sunroof_view;

    public static ItemView50 getInstance(Context context) {
        return new ItemView50(context);
    }

    public ItemView50(Context context) {
        super(context);
        sunroof_view = new ImageView(context);
        sunroof_view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        column.addView(sunroof_view, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, Util.dip2px(120)));
        sunroof_view.setVisibility(View.GONE);
    }

    public View getSunroof_view() {
        return sunroof_view;
    }

    @Override
    public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
        super.setData(holder, itemBaseBean);
        String image = itemBaseBean instanceof NewsBean ? ((NewsBean) itemBaseBean).getSunroof_image() : null;
        if (TextUtils.isEmpty(image)) {
            sunroof_view.setVisibility(View.GONE);
        } else {
            sunroof_view.setVisibility(View.VISIBLE);
            ImageLoaderUtil.loadingImg(context, image, sunroof_view);
        }
    }
}
