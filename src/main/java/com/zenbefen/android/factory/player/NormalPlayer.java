/*
 * A VideoView that takes its source as a url string and can switch between fitting and filling its
 * area. setShowCenterCrop re-lays out the view, and onMeasure either keeps VideoView's
 * aspect-fitted size or takes the full size it is offered.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A plain VideoView that takes its source as a url or path, and that can fill its whole area
 * (centre crop) instead of keeping the video's aspect inside it.
 */
public class NormalPlayer extends VideoView {

    private boolean showCenterCrop;

    public NormalPlayer(Context context) {
        super(context);
    }

    public NormalPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NormalPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShowCenterCrop(boolean showCenterCrop) {
        this.showCenterCrop = showCenterCrop;
        // requestLayout makes onMeasure run again, so the new mode takes effect without a new
        // source.
        requestLayout();
    }

    public void setUrl(String url) {
        setVideoURI(Uri.parse(url));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (showCenterCrop) {
            // getDefaultSize with 0 returns the spec's size for EXACTLY and AT_MOST, so the view
            // takes all offered space whatever the video's ratio. VideoView's own measure would
            // narrow one side to the video's ratio instead.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
