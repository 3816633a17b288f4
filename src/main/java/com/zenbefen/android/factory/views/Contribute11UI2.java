/*
 * Row holder that adds up to three picture slots to the base row. setData first runs the base
 * binding, then sizes and loads images by the picture count: one wide image, two squares or three
 * squares, with pictures past the third ignored. When the module enables the image viewer, each
 * slot gets a tap that opens the viewer at that picture's index with the full URL list. assignView
 * calls the base first so the shared views exist before the picture slots are looked up.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;

public class Contribute11UI2 extends Contribute11BaseUI {
    private ImageView pic_1, pic_2, pic_3;

    public Contribute11UI2(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.contribute11_item2, parent, false));
    }

    /**
     * The base lookup runs first so the shared views and the tag badge are ready before the three
     * picture slots.
     */
    public void assignView() {
        super.assignView();
        pic_1 = (ImageView) retrieveView(R.id.pic_1);
        pic_2 = (ImageView) retrieveView(R.id.pic_2);
        pic_3 = (ImageView) retrieveView(R.id.pic_3);
    }

    public void setData(ContributeBean bean, int position) {
        super.setData(bean, position);

        // With a null or empty list nothing here touches the picture views, so they keep whatever
        // state they had before.
        if (null != bean.getPicsList() && 0 < bean.getPicsList().size()) {
            pic_1.setVisibility(View.VISIBLE);

            if (bean.getPicsList().size() == 1) {
                pic_2.setVisibility(View.GONE);
                pic_3.setVisibility(View.GONE);

                // A single picture spans the screen width minus a 20 dip margin, at half that
                // height; for example, with WIDTH 1080 and 20 dip as 60 px it is 1020 by 510.
                picWidth = Variable.WIDTH - Util.toDip(20);
                picHeight = picWidth / 2;

                ImageLoaderUtil.loadingImg(mContext, bean.getPicsList().get(0), pic_1, picWidth, picHeight);
            } else if (bean.getPicsList().size() == 2) {
                pic_2.setVisibility(View.VISIBLE);
                pic_3.setVisibility(View.GONE);

                // Two pictures split the width minus 25 dip into squares; for example, with 25 dip
                // as 75 px, (1080 - 75) / 2 = 502 with integer division.
                picWidth = (Variable.WIDTH - Util.toDip(25)) / 2;
                picHeight = picWidth;

                ImageLoaderUtil.loadingImg(mContext, bean.getPicsList().get(0), pic_1, picWidth, picHeight);
                ImageLoaderUtil.loadingImg(mContext, bean.getPicsList().get(1), pic_2, picWidth, picHeight);
            } else {
                pic_2.setVisibility(View.VISIBLE);
                pic_3.setVisibility(View.VISIBLE);

                // Three or more pictures use three squares from the width minus 30 dip, and only
                // the first three URLs are loaded.
                picWidth = (Variable.WIDTH - Util.toDip(30)) / 3;
                picHeight = picWidth;

                ImageLoaderUtil.loadingImg(mContext, bean.getPicsList().get(0), pic_1, picWidth, picHeight);
                ImageLoaderUtil.loadingImg(mContext, bean.getPicsList().get(1), pic_2, picWidth, picHeight);
                ImageLoaderUtil.loadingImg(mContext, bean.getPicsList().get(2), pic_3, picWidth, picHeight);
            }
            // The height is set on all three slots, hidden or not, so the visible ones match the
            // computed size.
            pic_1.getLayoutParams().height = picHeight;
            pic_2.getLayoutParams().height = picHeight;
            pic_3.getLayoutParams().height = picHeight;

            // Each slot passes its own index so the viewer opens at the tapped picture.
            if (isSupport2ImageViewer) {
                setPicListener(pic_1, bean.getPicsList(), 0);
                setPicListener(pic_2, bean.getPicsList(), 1);
                setPicListener(pic_3, bean.getPicsList(), 2);
            }
        }
    }

    /**
     * On tap, copies the list into a String array and passes it as "urls", with the start index as
     * "position", in a Bundle to the ImageViewer route for this sign. The copy happens at tap
     * time, so it holds the list's contents at that moment.
     */
    private void setPicListener(ImageView img, final ArrayList<String> picList, final int position) {
        if (img == null) {
            return;
        }
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                String[] urls = new String[picList.size()];
                picList.toArray(urls);
                Bundle bundle = new Bundle();
                bundle.putSerializable("urls", urls);
                bundle.putInt("position", position);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null), "", "", bundle);
            }
        });
    }
}
