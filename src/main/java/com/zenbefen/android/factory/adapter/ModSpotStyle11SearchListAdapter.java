/*
 * Backs the spot search result list: it highlights the search term in each title and shows either
 * a relative time since start_time or a live countdown to the start. Each row's countdown is
 * stored in a SparseArray keyed by the hash code of its timer TextView, so rebinding a recycled
 * row cancels the old timer before a new one starts. A per-bean enable flag, set during binding
 * and by the countdown's finish, gates the row click, which then opens the live player or the
 * configured detail page. getStandardDate turns a seconds timestamp into the relative text.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspotstyle11.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.SpotUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.Map;

public class ModSpotStyle11SearchListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Must be set through setSearchText before non-empty titles bind. It is matched
     * case-sensitively through contains and indexOf.
     */
    private String searchText;
    private Map<String, String> module_data;
    /**
     * Seconds left until the start, recomputed on each bind and held as a single field shared by
     * all rows.
     */
    private double time;
    /**
     * Cover size is 38% of the screen width, with a height of 57% of that width; for example, 1080
     * gives 410 × 233 px.
     */
    private int width = 0, height = 0;
    private String sign;
    /**
     * Countdowns are keyed by the hash code of the row's timer TextView. A view keeps its hash
     * across rebinds, so each reused row maps to one entry.
     */
    private SparseArray<CountDownTimer> timers;
    private final String className;

    public void setSearchText(String temp) {
        this.searchText = temp;
    }

    public ModSpotStyle11SearchListAdapter(Context context, String sign) {
        super(context);
        this.sign = sign;
        module_data = ConfigureUtils.getModuleData(sign);
        width = (int) (Variable.WIDTH * 0.38);
        height = (int) (width * 0.57);
        timers = new SparseArray<CountDownTimer>();
        className = ConfigureUtils.getMultiValue(module_data, "attrs/spotLiveDetailStyle", "ModSpotStyle11LiveDetail");

    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spot11_search_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isScrolling) {
        super.onBindViewHolder(holder, position, isScrolling);
        RoundedImageView img = (RoundedImageView) holder.retrieveView(R.id.spot6_search_spot_img);
        ImageView icon = (ImageView) holder.retrieveView(R.id.spot6_search_spot_icon);
        TextView title = (TextView) holder.retrieveView(R.id.spot6_search_title);
        final TextView timer = (TextView) holder.retrieveView(R.id.spot6_search_timer);
        if (img.getLayoutParams() != null) {
            img.getLayoutParams().width = width;
            img.getLayoutParams().height = height;
        }
        SpotBean spotBean = (SpotBean) items.get(position);
        String titleStr = spotBean.getTitle();
        // Only the first occurrence is wrapped in the colored font tag; for example, title
        // "abcabc" with term "bc" becomes a, then the tagged bc, then cabc. The whole title passes
        // through Html.fromHtml, so any markup characters in it are parsed as HTML.
        if (!Util.isEmpty(titleStr) && titleStr.contains(searchText)) {
            int index = titleStr.indexOf(searchText);
            int length = searchText.length();
            title.setText(Html.fromHtml(titleStr.substring(0, index)
                    + "<font color=#cd312f>" + titleStr.substring(index, index + length) + "</font>"
                    + titleStr.substring(index + length, titleStr.length())));
        }else{
            title.setText(titleStr);
        }
        SpotUtil.loadImage(mContext, spotBean.getIndexPic(), img, width, height, 0);
        // Cancelling and removing the previous timer first stops a countdown from an earlier bind
        // from writing into this reused view.
        CountDownTimer oldTimer = timers.get(timer.hashCode());
        if (oldTimer != null) {
            oldTimer.cancel();
            timers.remove(timer.hashCode());
        }
        // The relative time is shown first; a started countdown replaces it from its first tick
        // on.
        timer.setText(getStandardDate(spotBean.getStart_time(), spotBean.getStart_time_show()));
        if (spotBean.getTime_status() == 0) {// 未开始
            // Both values are in seconds. For example, a start 125 s ahead gives time 125 and a
            // 125000 ms timer that ticks every second. If the start has already passed, the enable
            // flag is left as it was.
            time = Long.parseLong(spotBean.getStart_time()) - System.currentTimeMillis() / 1000;
            if (time > 0) {
                spotBean.setEnable(false);
                CountDownTimer countDownTimer = timers.get(timer.hashCode());
                if(countDownTimer != null){
                    countDownTimer.cancel();
                }
                countDownTimer = new CountDownTimer((long) (time * 1000), 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        timer.setText("" + DataConvertUtil.getTimeByLong(millisUntilFinished));
                    }

                    @Override
                    public void onFinish() {
                        // Re-enables the row click once the countdown ends, without rebinding the
                        // row.
                        spotBean.setEnable(true);
                    }
                }.start();
                timers.put(timer.hashCode() , countDownTimer);
            }

        } else if (spotBean.getTime_status() == 1) {

            // Statuses 1 and 2 both make the row clickable; any other status leaves the flag
            // unchanged.
            spotBean.setEnable(true);
        } else if (spotBean.getTime_status() == 2) {

            spotBean.setEnable(true);
        }
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A disabled row, meaning its countdown is still running, only shows a toast. An
                // enabled live row still checks time_status before opening the player.
                if (!spotBean.isEnable()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(R.string.spot_live_no_start));
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", spotBean.getId());
                    if (TextUtils.equals(spotBean.getStyle(), "2")) {// 直播

                        if (spotBean.getTime_status() == 0) {
                            ToastUtil.showToast(mContext, ResourceUtils.getString(R.string.spot_live_no_start));
                        } else {
                            bundle.putString("openLiveType", "2");
                            Go2Util.startDetailActivity(mContext, sign, "ModSpotStyle11LivePlay", null, bundle);
                        }
                    } else {
                        Go2Util.startDetailActivity(mContext, sign, className, null, bundle);
                    }
                }
            }
        });
    }

    /**
     * Formats a timestamp in seconds as a relative time; older than a week falls back to defaultTimeFormat.
     */
    public static String getStandardDate(String timestamp, String defaultTimeFormat) {
        // Empty input returns an empty string; unparsable input is caught below and also yields an
        // empty string.
        if (TextUtils.isEmpty(timestamp)) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        try {
            long time = Long.parseLong(timestamp);
            // t is the elapsed time in milliseconds. A future timestamp makes it negative, and
            // that falls through to the just-now text.
            long t = System.currentTimeMillis() - time * 1000;

            // Each unit is rounded up, so the branches below subtract one to get whole units; the
            // integer divisions before the float step truncate first. For example, 90 s ago gives
            // sec 90, min 2, hour 1, day 1 and week 0, which produces "1" minute ago. 30 s ago
            // gives sec 30 and min 1, which produces the 30-seconds text.
            long sec = new Double(Math.ceil(t / 1000)).longValue();
            long min = new Double(Math.ceil(t / 60 / 1000.0f)).longValue();
            long hour = new Double(Math.ceil(t / 60 / 60 / 1000.0f)).longValue();
            long day = new Double(Math.ceil(t / 24 / 60 / 60 / 1000.0f)).longValue();
            long week = new Double(Math.ceil(t / 7 / 24 / 60 / 60 / 1000.0f))
                    .longValue();

            // week reaches 2 once about seven days have passed, and defaultTimeFormat is then
            // returned unchanged.
            long s = week - 1;
            if (s > 0) {
                sb.append(defaultTimeFormat);
            } else {
                if (day - 1 > 0) {
                    sb.append(day - 1 + "天前");
                } else if (hour - 1 > 0) {
                    // The hour >= 24, min == 60 and sec == 60 checks roll an exact boundary up to
                    // the next unit's "1" text.
                    if (hour >= 24) {
                        sb.append("1天前");
                    } else {
                        sb.append((hour - 1) + "小时前");
                    }
                } else if (min - 1 > 0) {

                    if (min == 60) {
                        sb.append("1小时前");
                    } else {
                        sb.append((min - 1) + "分钟前");
                    }
                } else if (sec - 1 > 0) {

                    if (sec == 60) {
                        sb.append("1分钟前");
                    } else {
                        sb.append((sec) + "秒前");
                    }
                } else {
                    sb.append("刚刚");
                }
            }

        } catch (Exception ex) {
            sb.append("");
        }
        return sb.toString();
    }
}
