/*
 * Binds recommended spot items into recycler rows with a cover image, title, start time and status
 * tag, reading SpotBean entries from the base class's items list. Each bind sizes the cover to
 * dimensions fixed at construction, picks the tag from time_status and attaches a click handler.
 * Taps on live items (style "2") open the live player unless the item has not started. Other items
 * open the detail class named in module config.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

public class ModSpotStyle11DetailRecommendAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    private String sign;
    /**
     * Detail page class read from module_data key "attrs/spotLiveDetailStyle", with
     * "ModSpotStyle11LiveDetail" as the default.
     */
    private final String className;
    private int imgWidth = 0;
    private int imgHeight = 0;

    public ModSpotStyle11DetailRecommendAdapter(Context context, String sign, Map<String, String> module_data) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        // The cover is 27% of screen width at roughly 3:2. With WIDTH 1080 this gives 291 (291.6
        // truncated) by 194 (194.97 truncated).
        this.imgWidth = (int) (Variable.WIDTH * 0.27);
        this.imgHeight = (int) (imgWidth * 0.67);
        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle11LiveDetail");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isInvoke) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.spot11_detail_recommend_item_layout, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isInvoke) {
        super.onBindViewHolder(holder, position, isInvoke);

        // items holds Object, so each entry must be a SpotBean. A null entry returns early and
        // leaves the row as its previous bind left it.
        final SpotBean itemBean = (SpotBean) items.get(position);
        if (itemBean == null) {
            return;
        }


        ImageView imageView = ((ImageView) holder.retrieveView(R.id.spot11_detail_recommend_item_img));
        TextView titleView = ((TextView) holder.retrieveView(R.id.spot11_detail_recommend_item_title));
        ImageView statusView = ((ImageView) holder.retrieveView(R.id.spot11_detail_recommend_item_status));
        TextView timeView = ((TextView) holder.retrieveView(R.id.spot11_detail_recommend_item_time));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        imageView.setLayoutParams(layoutParams);

        Util.setText(titleView, itemBean.getTitle());

        // Values 0, 1 and 2 select the preview, live and review tags. Any other value hides the
        // tag, which also clears a tag left on a recycled row.
        if (itemBean.getTime_status() == 0) {
            Util.setVisibility(statusView, View.VISIBLE);
            ThemeUtil.setImageResource(statusView, R.drawable.tag_preview);
        } else if (itemBean.getTime_status() == 1) {
            Util.setVisibility(statusView, View.VISIBLE);
            ThemeUtil.setImageResource(statusView, R.drawable.tag_live);
        } else if (itemBean.getTime_status() == 2) {
            Util.setVisibility(statusView, View.VISIBLE);
            ThemeUtil.setImageResource(statusView, R.drawable.tag_review);
        } else {
            Util.setVisibility(statusView, View.GONE);
        }


        Util.setText(timeView, MXUTimeFormatUtil.getChangeChengSpotTime(itemBean.getStart_time()));
        SpotUtil.loadImage(mContext, itemBean.getIndexPic(), imageView, imgWidth, imgHeight, ImageLoaderUtil.loading_400);

        // Both branches send the item id under "id". The handler is rebuilt around this item on
        // every bind.
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", itemBean.getId());
                //style为2的是直播
                if (TextUtils.equals(itemBean.getStyle(), "2")) {
                    // A live item that has not started (time_status 0) only shows a toast, and no
                    // screen opens.
                    if (itemBean.getTime_status() == 0) {
                        ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.spot_live_no_start));
                        return;
                    }
                    // Live items always go to the fixed ModSpotStyle11LivePlay page with
                    // openLiveType "2", never to className.
                    bundle.putString("openLiveType", "2");
                    Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle11LivePlay", null, bundle);
                } else {
                    Go2Util.startDetailActivity(mContext, sign, className, null, bundle);
                }
            }
        });

    }

}
