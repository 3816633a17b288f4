/*
 * Lists the user's subscribed spot items as recycler rows with date, time, cover, title and a
 * status button, reading SpotBean entries from the base class's items list. The button does not
 * change data itself. With no user token it starts login; otherwise it posts a "cancelRemind"
 * event on this sign carrying id, position and start time. cancelRemind(position) is the call that
 * removes the row. A row tap opens the live player or the configured detail page.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Spot11Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

public class ModSpotStyle11MySubscribeAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Context mContext;
    private String sign;
    private int imgWidth = 0;
    private int imgHeight = 0;

    private Map<String, String> module_data;
    private int mainColor;
    private final Drawable subscribeOn;
    private final Drawable subscribeOff;
    private final String className;

    public ModSpotStyle11MySubscribeAdapter(Context context, String sign) {
        super(context);
        this.mContext = context;
        this.sign = sign;
        this.module_data = ConfigureUtils.getModuleData(sign);
        // Theme color comes from the global config key "attrs/colorScheme" with "#FF3B42" as the
        // default. A result of -1 or 0 is replaced by 0xFFF23232.
        this.mainColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#FF3B42");
        if (mainColor == -1 || mainColor == 0) {
            mainColor = 0xFFF23232;
        }
        // The cover spans screen width minus 80dp, with height at 45% of that. At WIDTH 1080 and
        // density 3 (80dp = 240px) it is 840 by 378.
        imgWidth = Variable.WIDTH - Util.dip2px(80);
        imgHeight = (int) (imgWidth * 0.45);


        // Rounded backgrounds with an 11dp radius, built once in the constructor and shared by
        // every row.
        subscribeOn = ShapeUtil.getDrawable(Util.dip2px(11), mainColor);
        subscribeOff = ShapeUtil.getDrawable(Util.dip2px(11), 0xFFB7B7B7);

        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle11LiveDetail");
    }

    /**
     * Positions at or past the end are ignored. The full notifyDataSetChanged rebinds the rows,
     * which refreshes the position each row's listener captured once later items shift up.
     */
    public void cancelRemind(int position) {
        if (position >= items.size()) {
            return;
        }
        items.remove(position);
        notifyDataSetChanged();
    }


    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isInvoke) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.spot11_my_subscribe_item_layout, parent, false);
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isInvoke) {
        super.onBindViewHolder(holder, position, isInvoke);


        // items holds Object, so each entry must be a SpotBean. A null entry returns early and
        // leaves the recycled row unchanged.
        final SpotBean itemBean = (SpotBean) items.get(position);
        if (itemBean == null) {
            return;
        }

        TextView dateView = ((TextView) holder.retrieveView(R.id.spot11_my_subscribe_item_data));


        TextView timeView = ((TextView) holder.retrieveView(R.id.spot11_my_subscribe_item_time));
        ImageView imageView = ((ImageView) holder.retrieveView(R.id.spot11_my_subscribe_item_img));
        TextView titleView = ((TextView) holder.retrieveView(R.id.spot11_my_subscribe_item_title));
        TextView statusView = ((TextView) holder.retrieveView(R.id.spot11_my_subscribe_item_status));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.width = imgWidth;
        layoutParams.height = imgHeight;
        imageView.setLayoutParams(layoutParams);


        // Every bound row gets the main-color background.
        statusView.setBackground(subscribeOn);


        // A date equal to the "today" string resource is drawn in the darker color; any other date
        // is drawn gray.
        String date = Spot11Util.getTimeDate(itemBean.getStart_time(), "MM/dd");
        Util.setText(dateView, date);
        if (TextUtils.equals(date, ResourceUtils.getString(R.string.spot11_date_today_tv))) {
            dateView.setTextColor(ResourceUtils.getColor(R.color.color_333333));
        } else {
            dateView.setTextColor(ResourceUtils.getColor(R.color.gray));
        }
        // The time of day is formatted separately from the same start_time with the pattern
        // "HH:mm".
        Util.setText(timeView, DataConvertUtil.setFormatData(itemBean.getStart_time(), "HH:mm"));
        Util.setText(titleView, itemBean.getTitle());

        SpotUtil.loadImage(mContext, itemBean.getIndexPic(), imageView, imgWidth, imgHeight, 0);


        statusView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A null or empty token shows a login toast and starts the login flow, and no
                // event is posted.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    CustomToast.showToast(mContext, R.string.spot_live_login, 100);
                    LoginUtil.getInstance(mContext).goLogin(sign, null);
                    return;
                }
                // The event carries the position captured at this bind and sends start_time under
                // "extra".
                Bundle bundle = new Bundle();
                bundle.putString("id", itemBean.getId());
                bundle.putInt("position", position);
                bundle.putString("extra", itemBean.getStart_time());
                EventUtil.getInstance().post(sign, "cancelRemind", bundle);
            }
        });

        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", itemBean.getId());
                //style为2的是直播
                if (TextUtils.equals(itemBean.getStyle(), "2")) {
                    // A live item not yet started (time_status 0) only shows a toast.
                    if (itemBean.getTime_status() == 0) {
                        ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.spot_live_no_start));
                        return;
                    }
                    // Live items open ModSpotStyle11LivePlay with openLiveType "2"; every other
                    // style opens className from module config.
                    bundle.putString("openLiveType", "2");
                    Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle11LivePlay", null, bundle);
                } else {
                    Go2Util.startDetailActivity(mContext, sign, className, null, bundle);
                }
            }
        });

    }


}
