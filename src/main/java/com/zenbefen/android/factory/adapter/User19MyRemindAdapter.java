/*
 * Shows live-program reminders in a recycler list and lets the user cancel them. Binding fills
 * each row with a date label, a time, a type tag, a cover and a title, and installs two listeners.
 * The cancel button picks an endpoint from apiData by liveType and hands it to cancleOrder.
 * cancleOrder first makes sure a token exists, logging in and retrying if not, then posts a close
 * request and removes the item on success. Tapping the row opens an anchor show detail or the
 * reminder's outlink.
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

import com.zenbefen.android.factory.bean.User19MyRemindBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class User19MyRemindAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Module sign handed to the login flow when a cancel needs a login first.
     */
    private String sign;
    /**
     * Config map in which the cancel endpoints are looked up by key.
     */
    private Map<String, String> apiData;

    /**
     * Keys into apiData for the cancel endpoint: the first serves livesc reminders, the second
     * hotlive reminders.
     */
    private static final String KEY_ANCHOR_SHOW_API = "anchorShowRemind";
    private static final String KEY_HOTLIVE_API = "hotliveRemind";
    /**
     * Labels that getDate returns for start times falling in today's or tomorrow's 24-hour window.
     */
    private static final String TODAY = "今天";
    private static final String TOMORROW = "明天";
    private static final String TAG = "User19MyRemindAdapter";
    /**
     * 24 × 60 × 60 × 1000 milliseconds, the window width that getDate uses.
     */
    private static final long DAY_MILLISECOND = 86400000L;
    /**
     * Values of liveSortType that pick the tag background; the same text is then shown on the tag.
     */
    private static final String TYPE_SPOT_LIVE = "现场直播";
    private static final String TYPE_VR = "VR直播";
    private static final String TYPE_ANCHOR_SHOW = "主播秀";
    /**
     * Values of liveType that choose the cancel endpoint and the click target.
     */
    private static final String LIVE_TYPE_SC = "livesc";
    private static final String LIVE_TYPE_HOTLIVE = "hotlive";

    public User19MyRemindAdapter(Context mContext, String sign, Map<String, String> apiData) {
        super(mContext);
        this.sign = sign;
        this.apiData = apiData;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View convertView) {
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i, boolean b) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.user19_my_remind_item_layout, viewGroup, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int i, boolean isInScreen) {
        super.onBindViewHolder(holder, i, isInScreen);
        // Items are untyped in this base adapter, so each one is cast to the reminder bean.
        User19MyRemindBean remindBean = (User19MyRemindBean) items.get(i);
        RelativeLayout program = (RelativeLayout) holder.retrieveView(R.id.rl_program);
        TextView date = (TextView) holder.retrieveView(R.id.tv_my_remind_date);
        TextView time = (TextView) holder.retrieveView(R.id.tv_my_remind_time);
        String startTime = remindBean.getStartTime();
        // startTime is in seconds and is scaled to milliseconds, e.g. "90" becomes 90000. An empty
        // value leaves the date and time text as they were.
        if (!TextUtils.isEmpty(startTime)) {
            long startTimeValue = ConvertUtils.toLong(startTime) * 1000;
            String programDate = getDate(startTimeValue);
            String programTime = getTime(startTimeValue);
            Util.setText(date, programDate);
            Util.setText(time, programTime);
        }
        TextView tag = (TextView) holder.retrieveView(R.id.tv_my_remind_tag);
        String liveSortType = remindBean.getLiveSortType();
        if (!TextUtils.isEmpty(liveSortType)) {
            switch (liveSortType) {
                case TYPE_VR:
                    tag.setBackgroundResource(R.drawable.user19_my_remind_vr_tag);
                    break;
                case TYPE_SPOT_LIVE:
                    tag.setBackgroundResource(R.drawable.user19_my_remind_spot_live_tag);
                    break;
                case TYPE_ANCHOR_SHOW:
                    tag.setBackgroundResource(R.drawable.user19_my_remind_anchor_show_tag);
                    break;
                // Unknown sort types still get the VR background, and any non-empty type is shown
                // as the tag text.
                default:
                    tag.setBackgroundResource(R.drawable.user19_my_remind_vr_tag);
            }
            Util.setText(tag, liveSortType);
        }
        ImageView cover = (ImageView) holder.retrieveView(R.id.iv_my_remind_cover);
        User19MyRemindBean.MediaInfo indexpic = remindBean.getIndexpic();
        if (indexpic != null) {
            // The image URL is taken from indexpic.toString(). The size is passed only when both
            // width and height are non-zero; otherwise the overload without a size is used.
            String src = indexpic.toString();
            if (indexpic.getImgwidth() != 0 && indexpic.getImgheight() != 0) {
                ImageLoaderUtil.loadingImg(mContext, src, cover, indexpic.getImgwidth(), indexpic.getImgheight());
            } else {
                ImageLoaderUtil.loadingImg(mContext, src, cover);
            }
        }
        TextView remindTitle = (TextView) holder.retrieveView(R.id.tv_my_remind_title);
        String title = remindBean.getTitle();
        Util.setText(remindTitle, title);
        /**
         * 取消预约
         */
        TextView order = (TextView) holder.retrieveView(R.id.tv_my_remind_order);
        order.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The cancel button sends a request only for livesc or hotlive reminders, each to
                // its own configured URL. Any other liveType just logs a warning.
                if (LIVE_TYPE_SC.equals(remindBean.getLiveType())) {
                    String url = ConfigureUtils.getUrl(apiData, KEY_ANCHOR_SHOW_API);
                    cancleOrder(url, remindBean);
                } else if (LIVE_TYPE_HOTLIVE.equals(remindBean.getLiveType())) {
                    String url = ConfigureUtils.getUrl(apiData, KEY_HOTLIVE_API);
                    cancleOrder(url, remindBean);
                } else {
                    LogUtil.w(TAG, "liveType is invalid");
                }
            }
        });
        program.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                String liveType = remindBean.getLiveType();
                // An empty liveType makes the row do nothing on tap. livesc opens the anchor show
                // detail with the reminder id; any other type opens the outlink, passed both as
                // the target and as the link.
                if(!TextUtils.isEmpty(liveType)){
                    if (LIVE_TYPE_SC.equals(liveType)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("id", remindBean.getId());
                        Go2Util.startDetailActivity(mContext, "anchorShow", "ModAnchorShowStyle1Detail",
                                null, bundle);
                    } else {
                        Go2Util.goTo(mContext, remindBean.getOutlink(), remindBean.getOutlink(), "", null);
                    }
                }
            }
        });
    }

    /**
     * 将时间戳与0点时间对比 同一天 今天 如果为下一天（24小时之内） 明天
     */
    private String getDate(long time) {
        String date = "";
        // The offset from today's midnight picks the label: [0, 1 day) gives TODAY and [1 day, 2
        // days) gives TOMORROW. For example, 30 hours = 108000000 ms gives TOMORROW. Earlier
        // times, and times two or more days ahead, fall through to month/day.
        if (time - DataConvertUtil.getTodayZeroTime() >= 0 && time - DataConvertUtil.getTodayZeroTime() < DAY_MILLISECOND) {
            date = TODAY;
        } else if (time - DataConvertUtil.getTodayZeroTime() >= DAY_MILLISECOND && time - DataConvertUtil.getTodayZeroTime() < 2 *
                DAY_MILLISECOND) {
            date = TOMORROW;
        } else {
            date = DataConvertUtil.timestampToString(time, "MM/dd");
        }
        return date;
    }

    /**
     * 直接将时间戳与format化得到时间
     */
    private String getTime(long time) {
        // Formats hour and minute in 24-hour form, e.g. 21:05.
        return DataConvertUtil.timestampToString(time, "HH:mm");
    }

    /**
     * 取消预约
     */
    private void cancleOrder(final String url, final User19MyRemindBean remindBean) {
        // Without a token the request is not sent. A toast asks the user to log in, and the login
        // listener calls cancleOrder again with the same URL and bean once login succeeds.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, "请先登录", 100);
            LoginUtil.getInstance(mContext).goLogin(sign, mContext.getClass().getName(), new ILoginListener() {
                @Override
                public void onLoginSuccess(Context mContext) {
                    cancleOrder(url, remindBean);
                    LogUtil.i(TAG, "login success");
                }
            });
            return;
        }
        // Both id and activity_id carry the reminder id. op "close" and run_time, the raw start
        // time in seconds, complete the form.
        HashMap<String, Object> map = new HashMap<>(8);
        map.put("id", remindBean.getId());
        map.put("activity_id", remindBean.getId());
        map.put("op", "close");
        map.put("run_time", remindBean.getStartTime());
        // The request is issued through the application context, while the callbacks use the
        // adapter's context for their toasts.
        DataRequestUtil.getInstance(ContextUtils.getApplicationContext()).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String errorCode = JsonUtil.parseJsonBykey(jsonObject, "ErrorCode");
                    String errorText = JsonUtil.parseJsonBykey(jsonObject, "ErrorText");
                    // ErrorCode "0" means success. The server's ErrorText is shown if present,
                    // else a default message, and the bean is removed from items with a full
                    // refresh so the row disappears.
                    if (TextUtils.equals(errorCode, "0")) {//返回结果为成功
                        if (!Util.isEmpty(errorText)) {
                            CustomToast.showToast(mContext, errorText, 102);
                        } else {
                            CustomToast.showToast(mContext, "取消预约成功", 102);
                        }
                        items.remove(remindBean);
                        notifyDataSetChanged();
                        LogUtil.i(TAG, "order vr success");
                    } else {//返回结果为失败
                        if (!Util.isEmpty(errorText)) {
                            CustomToast.showToast(mContext, errorText, 101);
                        } else {
                            CustomToast.showToast(mContext, "取消预约失败，请重试", 101);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    CustomToast.showToast(mContext, "取消预约失败，请重试", 101);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            // Network errors are only logged: no toast is shown and the item stays in the list.
            @Override
            public void errorResponse(String error) {
                LogUtil.w(TAG, "order vr, error occurred");
            }
        }, map);
    }
}
