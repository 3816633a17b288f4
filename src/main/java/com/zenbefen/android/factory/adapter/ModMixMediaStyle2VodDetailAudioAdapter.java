/*
 * Builds rows of an audio program list, one VodBean per row, and marks the row whose item is
 * currently playing. The playing item is found by comparing this adapter's program name and the
 * row's video URL with values kept in SharedPreferences. A stored state also decides whether that
 * row shows a play or a pause marker. Tapping a row posts PLAY_ACTION with the bean on the event
 * bus under the module's sign, leaving playback to whoever subscribes.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixmediastyle2.R;
import com.zenbefen.android.factory.ui.views.MarqueeForeverTextView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class ModMixMediaStyle2VodDetailAudioAdapter extends DataListAdapter {

    private Context mContext;
    private SharedPreferenceService mSharedPreferenceService;
    private int buttonColor;
    private String program;
    /**
     * Position of the last bound row that matched the playing item, exposed through getPosition.
     * It stays -1 until such a row is bound.
     */
    private int cur_pos = -1;
    private String sign;
    /**
     * Event action posted when a row is tapped; it is public so a receiver can match it.
     */
    public static String PLAY_ACTION = "mixmedia_vod_play_audio";

    public ModMixMediaStyle2VodDetailAudioAdapter(Context mContext, Map<String, String> module_data, String program) {//音频类节目列表adapter
        this.mContext = mContext;
        this.program = program;
        this.mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", null);
        buttonColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ef4850");
    }

    class ViewHolder {
        MarqueeForeverTextView program_name;
        TextView program_time;
        ImageView program_play_marker;
    }

    /**
     * Converts milliseconds to a duration label and drops the hour field under an hour. For
     * example, 3,725,000 ms gives 3725 s, which is 1 h 2 min 5 s, shown as "01:02′05″ ". 125,000
     * ms gives "02′05″ ".
     */
    public static String generateTime(long time) {//音频节目列表时间格式化
        int totalSeconds = (int) (time / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        return hours > 0 ? String.format("%02d:%02d′%02d″ ", hours, minutes, seconds) : String.format("%02d′%02d″ ", minutes, seconds);
    }

    public int getPosition() {
        return cur_pos;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is ignored, so no holder is reused;
        // the holder only groups the views found here.
        ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.mixmedia2_vod_detail_audio_program_item, null);
        holder.program_name = (MarqueeForeverTextView) convertView.findViewById(R.id.program_name);
        holder.program_time = (TextView) convertView.findViewById(R.id.program_time);
        holder.program_play_marker = (ImageView) convertView.findViewById(R.id.program_play_marker);

        convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(40.0F)));
        holder.program_name.setMaxWidth(Variable.WIDTH - Util.toDip(47.0F));
        // Even positions get a light grey background and odd positions white, which gives striped
        // rows.
        if (position % 2 == 0) {
            convertView.setBackgroundColor(0xfff0f0f4);
        } else {
            convertView.setBackgroundColor(0xffffffff);
        }
        final VodBean bean = (VodBean) items.get(position);

        // A row counts as playing only when the stored play name equals this adapter's program and
        // the stored URL equals the bean's video.
        if (TextUtils.equals(mSharedPreferenceService.get("vod_play_name", ""), program) && TextUtils.equals(mSharedPreferenceService.get("vod_play_url", ""), bean.getVideo())) {

            cur_pos = position;

            // A stored state of "pause" shows the static pause icon. Any other value, including
            // none, shows the animated playing marker.
            if (TextUtils.equals(mSharedPreferenceService.get("audio_play_state", ""), "pause")) {
                ThemeUtil.setImageResource(mContext, holder.program_play_marker, R.drawable.mixmedia2_audio_pause);
            } else {
                ThemeUtil.setGifResource(mContext, holder.program_play_marker, R.raw.mixmedia2_audio_isliving);
            }
            holder.program_name.setTextColor(buttonColor);
            holder.program_time.setTextColor(buttonColor);
            holder.program_name.setEllipsize(TextUtils.TruncateAt.MARQUEE);

        } else {
            // Rows that are not playing end in an ellipsis, use grey text colours and carry no
            // marker image.
            holder.program_name.setEllipsize(TextUtils.TruncateAt.END);
            holder.program_name.setFocusableInTouchMode(false);
            holder.program_name.setTextColor(0xff333333);
            holder.program_time.setTextColor(0xff999999);
            holder.program_play_marker.setImageBitmap(null);
        }

        try {
            // Prefixes the title with the update date, treating the stored time as seconds. If
            // conversion or formatting throws, the title is shown alone.
            holder.program_name.setText(new SimpleDateFormat("MM-dd   ").format(new Date(ConvertUtils.toLong(bean.getContent_update_time()) * 1000)) + bean.getTitle());
        } catch (Exception e) {
            holder.program_name.setText(bean.getTitle());
        }
        holder.program_time.setText(generateTime(ConvertUtils.toLong(bean.getDuration())));

        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                EventUtil.getInstance().post(sign, PLAY_ACTION, bean);
            }
        });

        return convertView;
    }
}
