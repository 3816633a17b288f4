/*
 * Lets a detail page treat every bottom bar style alike: it sets the callback listener, calls
 * setStyle, setCommentNum and initPhotoView, and reads the icons through the getters. Each style
 * overrides what it needs. Every default here is empty or returns null.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.util.MixBottomLayoutListener;

/**
 * The bottom bar of a detail page (comment box, comment list, favourite, praise, share). Each
 * style builds its own views and sends taps to the page through {@link #listener}; the getters
 * give the page the icons that it changes when the state changes. The defaults have no views.
 */
public class NewsDetailBottomBaseView extends LinearLayout {

    /**
     * Set by setCallBackListener and null until then, so styles should check it before sending a
     * tap.
     */
    protected MixBottomLayoutListener listener;

    public NewsDetailBottomBaseView(Context context) {
        super(context);
    }

    public NewsDetailBottomBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsDetailBottomBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallBackListener(MixBottomLayoutListener listener) {
        this.listener = listener;
    }

    /**
     * Called once with the inflated bar, before it is added.
     */
    protected void initView(View bottomView) {
    }

    protected void setListeners() {
    }

    /**
     * Dark colours for the photo pages.
     */
    public void initPhotoView() {
    }

    /**
     * Only passes the flag on to changeStyle, which is the method that styles override.
     */
    public void setStyle(boolean nightMode) {
        changeStyle(nightMode);
    }

    public void changeStyle(boolean isNightMode) {
    }

    public void setCommentNum(String num) {
    }

    /**
     * Null by default, as are the other icon getters below; a page must check the result before
     * changing the icon.
     */
    public ImageView getFavor() {
        return null;
    }

    public ImageView getSupportIv() {
        return null;
    }

    public TextView getSupportTv() {
        return null;
    }

    public ImageView getLike() {
        return null;
    }
}
