/*
 * Shows a grid of LiveRoomBean cards, each with a square cover, a live tag, name, title, a viewer
 * count and a trailing spacer on the last card. The image size and the detail screen name are
 * fixed once in the constructor from the screen width and the module configuration for sign.
 * onBindViewHolder fills the card and attaches a click handler. Unless the room's live_status is
 * "1", the handler builds a Bundle and opens the outlink through Go2Util.goTo aimed at that
 * screen.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.spotbean11.LiveRoomBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

/**
 * Every item in items must be a LiveRoomBean.
 */
public class ModSpotStyle11StarShowListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private int imgWidth = 0;
    private int imgHeight = 0;
    private Context mContext;
    private String sign;
    private Map<String, String> module_data;
    /**
     * Detail screen name read from "attrs/spotLiveDetailStyle", with "ModSpotStyle11LiveDetail"
     * when that key gives no value; it is joined with sign for navigation.
     */
    private final String className;

    public ModSpotStyle11StarShowListAdapter(Context mContext, String sign) {
        super(mContext);
        this.mContext = mContext;
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);

        // Each cover is 0.448 of the screen width, truncated and square; a WIDTH of 1080 gives
        // 483.84, stored as 483.
        imgWidth = (int) (Variable.WIDTH * 0.448);
        imgHeight = imgWidth;
        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle11LiveDetail");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.spot11_starshow_item_layout, parent, false);
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder vh, int position, boolean isItem) {
        super.onBindViewHolder(vh, position, isItem);
        final LiveRoomBean itemBean = (LiveRoomBean) items.get(position);
        if (itemBean == null) {
            return;
        }
        ImageView imgView = (ImageView) vh.retrieveView(R.id.spot11_starshow_item_img);
        ImageView statusImg = vh.retrieveView(R.id.spot11_starshow_item_status);
        TextView titleTv = vh.retrieveView(R.id.spot11_starshow_item_title);
        TextView desTv = vh.retrieveView(R.id.spot11_starshow_item_name);
        TextView numTv = vh.retrieveView(R.id.spot11_starshow_item_num);
        final View spaceView = vh.retrieveView(R.id.spot11_starshow_item_space);
        // The image's RelativeLayout params are overwritten on every bind so recycled cells keep
        // the computed size.
        RelativeLayout.LayoutParams rep = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
        rep.width = imgWidth;
        rep.height = imgHeight;
        imgView.setLayoutParams(rep);
        // live_status is read with equals, so a null status throws here; only "2" shows the live
        // tag.
        if (itemBean.getLive_status().equals("2")) {
            Util.setVisibility(statusImg, View.VISIBLE);
            ThemeUtil.setImageResource(statusImg, R.drawable.tag_live);
        } else {
            Util.setVisibility(statusImg, View.GONE);
        }
        Util.setText(desTv, itemBean.getName());
        Util.setText(titleTv, itemBean.getTitle());
        // Counts of 10000 or more are shortened by getTransformNum, and negatives show "0".
        numTv.setText(getTransformNum(ConvertUtils.toInt(itemBean.getNum())) + "");
        SpotUtil.loadImage(mContext, itemBean.getIndexpic(), imgView, imgWidth, imgHeight, 0);
        // Only the last position shows the spacer; since rows are recycled, every other row hides
        // it explicitly.
        if (position != items.size() - 1) {
            Util.setVisibility(spaceView, View.GONE);
        } else {
            Util.setVisibility(spaceView, View.VISIBLE);
        }
        vh.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                // A room with status "1" shows a toast and does not navigate.
                if (itemBean.getLive_status().equals("1")) {
                    ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.spot_live_no_start));
                    return;
                }
                bundle.putString("site_id", itemBean.getSite_id());
                bundle.putString("openLiveType", "2");
                bundle.putString("liveType", itemBean.getLive_status());
                // isShowDetail "1" and the title go to the target screen along with the site id
                // and status.
                bundle.putString("isShowDetail", "1");
                bundle.putString("title", itemBean.getTitle());
                // Go2Util.join builds the target from sign and className, and the outlink is
                // passed alongside it.
                Go2Util.goTo(mContext, Go2Util.join(sign, className, null), itemBean.getOutlink(), "", bundle);
            }
        });
    }

    /**
     * Counts of 10000 or more become value / 10000, rounded by ConvertUtils.round to one place,
     * with the spot11_person_num_tv suffix. 0 to 9999 appears unchanged, and negatives become "0".
     */
    private String getTransformNum(int sourceNum) {
        String str;
        if (sourceNum >= 10000) {
            str = ConvertUtils.round((float) ((double) sourceNum * 1.0 / 10000.0), 1) + ResourceUtils.getString(R.string.spot11_person_num_tv);
        } else if (sourceNum >= 0) {
            str = sourceNum + "";
        } else {
            str = "0";
        }
        return str;
    }
}
