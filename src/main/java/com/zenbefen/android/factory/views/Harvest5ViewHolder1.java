/*
 * Sets the picture size for this item type in its constructors and attaches the video tap in
 * setVideoListener; the rest of the binding comes from Harvest5BaseHolder. The protected
 * constructor lets subclasses swap the layout while keeping the same picture size.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

/**
 * Item of the hot and subscribed lists (ModHarvestStyle5Adapter builds "Harvest5ViewHolder" + type by
 * name; type 1 is also its default): the account row, the title, a full-width picture and the
 * share, comment and praise counts. A video item's picture plays its video in the list.
 */
public class Harvest5ViewHolder1 extends Harvest5BaseHolder {

    public Harvest5ViewHolder1(Context mContext, ViewGroup parent) {
        this(mContext, R.layout.harvest5_item_view1, parent);
    }

    protected Harvest5ViewHolder1(Context mContext, int layoutId, ViewGroup parent) {
        super(mContext, layoutId, parent);
        // The picture is Variable.WIDTH less 30 dp wide and 0.52 of that high. With WIDTH 1080 and
        // a 90 px margin it is 990 × 514, since the cast drops the fraction of 514.8.
        imgWidth = Variable.WIDTH - SizeUtils.dp2px(30);
        imgHeight = (int) (imgWidth * 0.52);
    }

    /**
     * The picture of a video item ("vod", as setData shows its play icon) carries the video for the
     * list's player, which its click starts.
     */
    @Override
    public void setVideoListener(OnClickEffectiveListener videoListener, int position) {
        View picture = retrieveView(R.id.harvest5_index_iv);
        if (picture == null || videoListener == null || !TextUtils.equals("vod", itemBaseBean.getModule_id())) {
            return;
        }
        ListVideoBean videoBean = new ListVideoBean();
        videoBean.setUrl(itemBaseBean.getVideo());
        videoBean.setPosition(position);
        videoBean.setTitle(itemBaseBean.getTitle());
        // The listener is shared, so the tag carries this item's url, position and title for the
        // listener to read from the clicked view.
        picture.setTag(videoBean);
        picture.setOnClickListener(videoListener);
    }
}
