/*
 * Abstract frame layout for an ad popup. Each subclass builds its own content in inflate(), draws
 * the ad in renderImage() and starts any timed behaviour in countDown(). countDown() runs every
 * time the view is attached to a window. The image URL, outlink and click listener are plain
 * fields that callers set and subclasses read.
 */
package com.zenbefen.android.factory.views.popupview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenbefen.android.factory.views.popupview.listener.OnAdPopupClickListener;

public abstract class AdPopupViewBase extends FrameLayout {

    protected String imgUrl;

    protected String outlink;
    protected OnAdPopupClickListener onAdPopupClickListener;
    protected Context mContext;

    public AdPopupViewBase(@NonNull Context context) {
        this(context, null);
    }

    public AdPopupViewBase(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdPopupViewBase(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // inflate() runs inside this constructor, before any subclass field initializers. A
        // subclass field assigned in inflate() must therefore have no initializer, or the
        // initializer would reset it afterwards.
        inflate();
    }

    protected abstract void inflate();

    public abstract void renderImage(String imgUrl);

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public void setOnAdPopupClickListener(OnAdPopupClickListener onAdPopupClickListener) {
        this.onAdPopupClickListener = onAdPopupClickListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        countDown();
    }

    protected abstract void countDown();

}
