/*
 * The first audio-bar style for NewAudioViewLayout. Its constructors pass straight to the parent,
 * and it only names its own layout and lets callers set the bar height.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.util.SharedPreferenceService;

public class NewAudioViewStyle1Layout extends NewAudioViewLayout {

    public NewAudioViewStyle1Layout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewAudioViewStyle1Layout(Context mContext, SharedPreferenceService preferenceService, String urls) {
        super(mContext, preferenceService, urls);
    }

    public NewAudioViewStyle1Layout(Context context) {
        super(context);
    }

    @Override
    protected int getResId() {
        return R.layout.view_new_audio;
    }

    /**
     * The value of flag becomes the bar height, in pixels or as a LayoutParams constant. It is
     * written into the existing params object, and nothing changes while the bar has no params.
     */
    @Override
    public void setParams(int flag) {
        if (audioNewLayout.getLayoutParams() != null) {
            audioNewLayout.getLayoutParams().height = flag;
        }
    }

}
