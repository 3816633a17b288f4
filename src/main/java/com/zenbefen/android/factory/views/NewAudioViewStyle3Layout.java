/*
 * The third audio-bar style for NewAudioViewLayout. It matches the second style in structure but
 * uses its own layout and play/stop icons. The background hooks are again empty, so the parent's
 * background handling is skipped.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.util.SharedPreferenceService;

public class NewAudioViewStyle3Layout extends NewAudioViewLayout {

    public NewAudioViewStyle3Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewAudioViewStyle3Layout(Context mContext, SharedPreferenceService preferenceService, String urls) {
        super(mContext, preferenceService, urls);
    }

    public NewAudioViewStyle3Layout(Context context) {
        super(context);
    }

    /**
     * These three empty overrides skip every background change the parent would make.
     */
    @Override
    protected void setBackground() {
    }

    @Override
    public void setBg() {
    }

    @Override
    public void resetBg() {
    }

    /**
     * Calling this also sets audio_on and audio_off to the style-3 drawables. Those icons are in
     * place only after getResId has run.
     */
    @Override
    protected int getResId() {
        audio_on = R.drawable.audio_style3_on;
        audio_off = R.drawable.audio_style3_off;
        return R.layout.view_new_style3_audio;
    }

    /**
     * The height is set in place on the existing params, and the call does nothing when the bar
     * has none.
     */
    @Override
    public void setParams(int flag) {
        if (audioNewLayout.getLayoutParams() != null) {
            audioNewLayout.getLayoutParams().height = flag;
        }
    }

}
