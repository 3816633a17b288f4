/*
 * Binds SpotBean rows into a RecyclerView row layout showing the title, a cover image, a status
 * badge, start and end times, and an action button. Both the badge and the button are chosen from
 * the bean's string status, int time_status and is_device values. The constructor reads the module
 * configuration for sign once and takes from it the name of the detail screen to open. A click on
 * the button fills a Bundle from the bean and passes it to Go2Util.startDetailActivity, which
 * opens either the ModSpotStyle11LivePlay screen or that configured class.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

public class ModSpotStyle11SpotListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Configuration map for this module's sign, loaded once in the constructor and used only to
     * resolve className.
     */
    private Map<String, String> module_data;
    private String sign;
    /**
     * The three badge backgrounds are built once and the same Drawable instances are set on every
     * bound row, so changing one would change every row that shows it.
     */
    private Drawable verifyPass;
    private Drawable waitVirify;
    private Drawable verifyRepulse;
    /**
     * Target passed to startDetailActivity when a spot's style is not "2"; it is fixed for the
     * adapter's lifetime.
     */
    private final String className;

    public ModSpotStyle11SpotListAdapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        // All three badges share the same shape and differ only in fill colour; the fourth
        // argument is a 4dp value converted to pixels with Util.dip2px.
        verifyPass = ShapeUtil.getShapeBg(Color.parseColor("#d668adf1"), 0, 0, Util.dip2px(4.0f), 0);
        waitVirify = ShapeUtil.getShapeBg(Color.parseColor("#d6666666"), 0, 0, Util.dip2px(4.0f), 0);
        verifyRepulse = ShapeUtil.getShapeBg(Color.parseColor("#d6ba1214"), 0, 0, Util.dip2px(4.0f), 0);

        // Reads "attrs/spotLiveDetailStyle" from the module data and falls back to
        // "ModSpotStyle11LiveDetail" when that key gives no value.
        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle11LiveDetail");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating against parent with attachToRoot false applies the layout's own params without
        // adding the view; the RecyclerView adds it itself.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.spot11_spotlist_item_layout, parent, false);
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder vh, int position, boolean isItem) {
        super.onBindViewHolder(vh, position, isItem);
        RoundedImageView spot_icon = (RoundedImageView) vh.retrieveView(R.id.spot6_spot_icon);
        TextView verify_statu = (TextView) vh.retrieveView(R.id.spot6_verify_statu);
        TextView list_title = (TextView) vh.retrieveView(R.id.spot6_list_title);
        TextView spot_time = (TextView) vh.retrieveView(R.id.spot6_time);
        TextView spot_end_time = (TextView) vh.retrieveView(R.id.spot6_end_time);
        TextView spot_start = (TextView) vh.retrieveView(R.id.spot6_spotlist_start);
        // Every item is assumed to be a SpotBean; any other type in items fails here with a
        // ClassCastException.
        SpotBean spotBean = (SpotBean) items.get(position);

        list_title.setText(spotBean.getTitle());

        // Rows are recycled, so the button is hidden first and shown again only by the branches
        // below that need it; statuses "0" and "2" leave it hidden.
        spot_start.setVisibility(View.GONE);
        // TextUtils.equals treats null safely, so a spot with no status matches none of the three
        // branches.
        if (TextUtils.equals(spotBean.getStatus(), "0")) {
            verify_statu.setBackgroundDrawable(waitVirify);
            verify_statu.setText(ResourceUtils.getString(R.string.spot_status0));
        } else if (TextUtils.equals(spotBean.getStatus(), "1")) {
            verify_statu.setBackgroundDrawable(verifyPass);
            verify_statu.setText(ResourceUtils.getString(R.string.spot_status1));

            // With status "1", time_status 0 or 1 shows the button with one of two label and
            // background pairs chosen by is_device; any is_device other than "1" gets the
            // spot_time_status10 pair.
            if (spotBean.getTime_status() == 0 || spotBean.getTime_status() == 1) {
                spot_start.setVisibility(View.VISIBLE);
                if (TextUtils.equals(spotBean.getIs_device(), "1")) {
                    spot_start.setText(ResourceUtils.getString(R.string.spot_time_status11));
                    spot_start.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.spot6_create_palying_bg));
                } else {
                    spot_start.setText(ResourceUtils.getString(R.string.spot_time_status10));
                    spot_start.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.spot6_create_bg));
                }
            } else if (spotBean.getTime_status() == 2) {
                // time_status 2 gets its own label and background; any other time_status keeps the
                // button hidden.
                spot_start.setVisibility(View.VISIBLE);
                spot_start.setText(ResourceUtils.getString(R.string.spot_time_status2));
                spot_start.setBackgroundDrawable(ThemeUtil.getDrawable(R.drawable.spot6_create_paly_record_bg));
            } else {
                spot_start.setVisibility(View.GONE);
            }
        } else if (TextUtils.equals(spotBean.getStatus(), "2")) {
            verify_statu.setBackgroundDrawable(verifyRepulse);
            verify_statu.setText(ResourceUtils.getString(R.string.spot_status2));

        }

        // Loads the cover at 97 by 73 converted through Util.toDip.
        SpotUtil.loadImage(mContext, spotBean.getIndexPic(), spot_icon, Util.toDip(97), Util.toDip(73), 0);
        // start_time is a seconds string; it is scaled to milliseconds before formatting, so
        // "1700000000" becomes 1700000000000.
        String createTime = DataConvertUtil.timestampToString(ConvertUtils.toLong(spotBean.getStart_time()) * 1000, "yyyy-MM-dd HH:mm");
        spot_time.setText(createTime);
        String endTime = DataConvertUtil.timestampToString(ConvertUtils.toLong(spotBean.getEnd_time()) * 1000, "yyyy-MM-dd HH:mm");
        spot_end_time.setText(endTime);

        // The listener is attached to every row, but clicks only arrive when the button is
        // visible, which means status "1" with time_status 0, 1 or 2.
        spot_start.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("sign", sign);
                bundle.putString("id", spotBean.getId());

                // For time_status 0 or 1 the route depends on is_device. Here "0" is tested, while
                // the display branch above tests "1".
                if (spotBean.getTime_status() == 0 || spotBean.getTime_status() == 1) {
                    if (TextUtils.equals(spotBean.getIs_device(), "0")) {

                        // The live-play screen is told to open live and is given the spot's own
                        // style as openLiveType.
                        bundle.putBoolean("isOpenLive", true);
                        bundle.putString("openLiveType", spotBean.getStyle());
                        Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle11LivePlay",null, bundle);

                    } else {

                        // The report-authority flags, comment and reward settings and time_status
                        // are copied so the target screen receives the same data whichever class
                        // opens.
                        bundle.putBoolean("SpotReportAuthority", true);
                        bundle.putString("is_comment", spotBean.getIs_comment());
                        bundle.putString("is_reward", spotBean.getIs_reward());
                        bundle.putInt("time_status", spotBean.getTime_status());
                        // Style "2" always goes to ModSpotStyle11LivePlay with openLiveType forced
                        // to "2"; every other style goes to the configured className.
                        if(TextUtils.equals("2", spotBean.getStyle())){
                            bundle.putString("openLiveType","2");
                            Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle11LivePlay",null, bundle);
                        }else{
                            Go2Util.startDetailActivity(mContext, sign, className,null, bundle);
                        }
                    }

                } else {
                    // time_status 2 (the only other visible case) fills the same extras as the
                    // is_device branch and splits on style in the same way.
                    bundle.putBoolean("SpotReportAuthority", true);
                    bundle.putString("is_comment", spotBean.getIs_comment());
                    bundle.putString("is_reward", spotBean.getIs_reward());
                    bundle.putInt("time_status", spotBean.getTime_status());

                    if (TextUtils.equals(spotBean.getStyle(), "2")) {
                        bundle.putString("openLiveType", "2");
                        Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle11LivePlay",null, bundle);
                    } else {
                        Go2Util.startDetailActivity(mContext, sign, className,null, bundle);
                    }
                }
            }
        });
    }
}
