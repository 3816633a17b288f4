/*
 * Backs a RecyclerView list of upcoming spot notices, where each row shows a cover image, an HH:mm
 * start time, a title and a remind toggle. The constructor fixes the image size, falls back to a
 * default accent color and builds two button backgrounds that every bind reuses. Binding fills a
 * row from its SpotBean and wires two clicks. The remind button sends the toggle through SpotUtil
 * and repaints itself from the callback, and the image opens either the live player or the
 * configured detail page.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listener.SpotRemindListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

public class ModSpotStyle11NoticeSortAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private String sign;
    /**
     * Both sizes come from the screen width, so each cover keeps a 0.448 height ratio; for
     * example, Variable.WIDTH 1080 gives 1080 × 483 px.
     */
    private int imgWidth = 0, imgHeight = 0;
    /**
     * The accent-colored drawable backs the button while is_open_remind is not 1, and
     * subscribeOFF, in grey, backs it when it is 1. Every row shares these two instances.
     */
    private final Drawable subscribeOn;
    private final Drawable subscribeOFF;
    private int mainColor;
    private Map<String, String> api_data, module_data;
    /**
     * Detail page opened for non-live items, read from the module attrs with
     * ModSpotStyle11LiveDetail as the default.
     */
    private final String className;
    /**
     * Overwritten on every remind click with the spot_notice_remind URL from api_data.
     */
    private String remindurl;

    public ModSpotStyle11NoticeSortAdapter(Context context, String sign, int mainColor, Map<String, String> module_data, Map<String, String> api_data) {
        super(context);
        this.sign = sign;
        imgWidth = Variable.WIDTH;
        imgHeight = (int) (imgWidth * 0.448);
        // Both -1 and 0 are treated as "no color supplied" and are replaced by the fixed fallback
        // color.
        if (mainColor == -1 || mainColor == 0) {
            mainColor = Color.parseColor("#FFFD5056");
        }
        this.mainColor = mainColor;
        subscribeOn = ShapeUtil.getDrawable(Util.dip2px(12), 0, Util.dip2px(1), mainColor);
        subscribeOFF = ShapeUtil.getDrawable(Util.dip2px(12), 0, Util.dip2px(1), Color.parseColor("#FFB7B7B7"));
        this.api_data = api_data;
        this.module_data = module_data;
        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle11LiveDetail");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot11_notice_sort_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        // Rows are expected to hold SpotBean objects; a null entry returns early and leaves the
        // recycled row showing its previous content.
        SpotBean itemBean = (SpotBean) items.get(position);
        if (itemBean == null) return;
        ImageView imageView = (ImageView) holder.retrieveView(R.id.spot11_notice_sort_item_img);
        TextView timeView = (TextView) holder.retrieveView(R.id.spot11_notice_sort_item_time);
        TextView titleView = (TextView) holder.retrieveView(R.id.spot11_notice_sort_item_title);
        TextView spot11_notice_sort_item_subscribe_action = (TextView) holder.retrieveView(R.id.spot11_notice_sort_item_subscribe_action);
        Util.setCompoundDrawables(timeView, Util.toDip(14), Util.toDip(14), 0);
        // The params are cast to RelativeLayout's, so the image must sit directly inside a
        // RelativeLayout in the item layout.
        RelativeLayout.LayoutParams imglp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        imglp.width = imgWidth;
        imglp.height = imgHeight;
        imageView.setLayoutParams(imglp);

        SpotUtil.loadImage(mContext, itemBean.getIndexPic(), imageView, imgWidth, imgHeight, R.drawable.default_logo_loading_400);
        if (!Util.isEmpty(itemBean.getTitle())) {
            titleView.setText(itemBean.getTitle());
        } else {
            titleView.setText("");
        }
        // start_time is in seconds, so it is multiplied by 1000 before formatting. An empty or "0"
        // value hides the time view instead of formatting a zero timestamp.
        String start_time = itemBean.getStart_time();
        if (Util.isEmpty(start_time) || "0".equals(start_time)) {
            Util.setVisibility(timeView, View.GONE);
        } else {
            Util.setVisibility(timeView, View.VISIBLE);
            timeView.setText(DataConvertUtil.timestampToString(Long.parseLong(start_time) * 1000, "HH:mm"));
        }
        // An is_open_remind of 1 means the reminder is on: the button gets the action1 text in
        // grey on subscribeOFF. Any other value gets the action0 text in the accent color on
        // subscribeOn.
        if (itemBean.getIs_open_remind() == 1) {
            spot11_notice_sort_item_subscribe_action.setText(ResourceUtils.getString(R.string.spot11_notice_remind_action1));
            spot11_notice_sort_item_subscribe_action.setTextColor(Color.parseColor("#FFB7B7B7"));
            spot11_notice_sort_item_subscribe_action.setBackground(subscribeOFF);
        } else {
            spot11_notice_sort_item_subscribe_action.setText(ResourceUtils.getString(R.string.spot11_notice_remind_action0));
            spot11_notice_sort_item_subscribe_action.setTextColor(mainColor);
            spot11_notice_sort_item_subscribe_action.setBackground(subscribeOn);
        }
        boolean isRemind = itemBean.getIs_open_remind() == 1 ? true : false;
        // The state is kept in a view tag, so the click handler reads the latest value, including
        // one the callback wrote after this bind, rather than a value captured here.
        spot11_notice_sort_item_subscribe_action.setTag(R.id.spot11_tag_notice_item_status, isRemind);
        spot11_notice_sort_item_subscribe_action.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Without a user token the click only shows a login toast and starts login; no
                // remind request is sent.
                if(TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)){
                    CustomToast.showToast(mContext, R.string.spot_live_login, 100);
                    LoginUtil.getInstance(mContext).goLogin(sign,null);
                }else{
                    boolean isRemind = (Boolean) v.getTag(R.id.spot11_tag_notice_item_status);
                    remindurl = ConfigureUtils.getUrl(api_data, "spot_notice_remind");
                    // The current state from the tag is passed in, and the button text and colors
                    // change only when the listener reports a state, not at the moment of the
                    // click.
                    SpotUtil.setSpotNoticeRemind(mContext, remindurl, itemBean.getId(), isRemind, itemBean.getStart_time(), new SpotRemindListener() {
                        @Override
                        public void setRemindStatue(boolean statue) {
                            // The callback updates the tag, the bean and the button, so a rebind
                            // shows the new state.
                            v.setTag(R.id.spot11_tag_notice_item_status, statue);
                            itemBean.setIs_open_remind(statue ? 1 : 0);
                            if (statue) {
                                spot11_notice_sort_item_subscribe_action.setText(ResourceUtils.getString(R.string.spot11_notice_remind_action1));
                                spot11_notice_sort_item_subscribe_action.setTextColor(Color.parseColor("#FFB7B7B7"));
                                spot11_notice_sort_item_subscribe_action.setBackground(subscribeOFF);
                            } else {
                                spot11_notice_sort_item_subscribe_action.setText(ResourceUtils.getString(R.string.spot11_notice_remind_action0));
                                spot11_notice_sort_item_subscribe_action.setTextColor(mainColor);
                                spot11_notice_sort_item_subscribe_action.setBackground(subscribeOn);
                            }
                        }
                    });
                }
            }
        });
        imageView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", itemBean.getId());
                // Style "2" items open the live player with openLiveType "2" only when time_status
                // is non-zero; status 0 shows a not-started toast and opens nothing. Every other
                // style opens className with the item id.
                if (TextUtils.equals(itemBean.getStyle(), "2")) {// 直播

                    if (itemBean.getTime_status() == 0) {
                        ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.spot_live_no_start));
                    } else {
                        bundle.putString("openLiveType", "2");
                        Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle11LivePlay", null, bundle);
                    }
                } else {
                    Go2Util.startDetailActivity(mContext, sign, className, null, bundle);
                }
            }
        });

    }
}
