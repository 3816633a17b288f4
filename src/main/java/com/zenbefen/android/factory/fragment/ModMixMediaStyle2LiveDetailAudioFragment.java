/*
 * Reuses the video channel page and changes three steps. addMediaView puts a square logo where the
 * player would be, show loads the logo after the base fills the texts, and play hands the stream
 * to AudioService instead of a player.
 */
package com.zenbefen.android.factory.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * An audio live channel: its logo, name and programme now, and its programme list.
 */
public class ModMixMediaStyle2LiveDetailAudioFragment extends ModMixMediaStyle2LiveDetailVideoFragment {

    public ModMixMediaStyle2LiveDetailAudioFragment(String id) {
        super(id);
        // audio is set before the view exists, so getContentView later builds the programme list
        // with audio true.
        audio = true;
    }

    @Override
    void addMediaView(LinearLayout root) {
        ImageView logo = new ImageView(mContext);
        logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mediaView = logo;
        // Each side is a third of the screen width: a width of 1080 px gives a 360 × 360 px logo.
        root.addView(logo, new LinearLayout.LayoutParams(Variable.WIDTH / 3, Variable.WIDTH / 3));
    }

    @Override
    void show(MixMediaChannelBean bean) {
        // super.show sets the texts and calls play, which here starts AudioService. The logo loads
        // afterwards, and only when the channel has one.
        super.show(bean);
        if (!TextUtils.isEmpty(bean.getLogo())) {
            ImageLoaderUtil.loadingImg(mContext, bean.getLogo(), (ImageView) mediaView);
        }
    }

    /** Plays the channel's stream through the app's audio service. */
    @Override
    void play(MixMediaChannelBean bean) {
        playAudio(mContext, "live", bean.getM3u8());
    }

    /** Starts the audio service on the url; mode is "live" or "vod" (AudioService.MODE). */
    static void playAudio(Context context, String mode, String url) {
        Intent play = new Intent(context, AudioService.class);
        play.putExtra("mode", mode);
        play.putExtra("state", "play");
        play.putExtra("url", url);
        context.startService(play);
    }

    /** Keeps the channel as the one last played live, so the channel grid marks it. */
    public void saveSharePre() {
        SharedPreferenceService.getInstance(mContext).put("live_play_id", id);
    }
}
