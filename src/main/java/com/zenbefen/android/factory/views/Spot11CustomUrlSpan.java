/*
 * Wraps a URL as a clickable text span. Drawing keeps the link colour that ClickableSpan sets but
 * drops the underline, and a tap hands the URL to Go2Util.goTo.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zenbefen.android.factory.util.Go2Util;

/**
 * A web link in a live post's text: shown without underline, a tap opens it in the app's web
 * screen.
 */
public class Spot11CustomUrlSpan extends ClickableSpan {
    private final Context context;
    private final String url;

    public Spot11CustomUrlSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        // Only the URL is passed on; the title and the other arguments are empty or null.
        Go2Util.goTo(context, "", url, "", null);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the link colour and turns the underline on; the underline is then turned
        // off, and the colour stays.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
