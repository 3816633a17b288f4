/*
 * Adds a single listener for taps on whatever view sits in the centre of the bar, on top of
 * BaseActionBar's left, menu and title handling.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The action bar of the module screens; besides the base bar's views it tells a listener of taps
 * on the logo, the view that stands in the title's place.
 */
public class HogeActionBar extends BaseActionBar {

    /** Hears taps on the logo (the title view). */
    public interface LogoViewOnClickListener {
        void onLogoViewClick(View view);
    }

    private LogoViewOnClickListener logoViewOnClickListener;

    public HogeActionBar(Context context) {
        super(context);
    }

    public HogeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Taps on the view now in the title's place reach the listener. */
    public void setOnLogoViewClickLisener(LogoViewOnClickListener l) {
        this.logoViewOnClickListener = l;
        // Only the view in the centre right now gets the click listener, replacing any it had, so
        // call this after setTitleView; a view put there later gets none. The listener field is
        // read at tap time, so swapping the listener needs no new wiring.
        View logo = getTitleView();
        if (logo == null) {
            return;
        }
        logo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (logoViewOnClickListener != null) {
                    logoViewOnClickListener.onLogoViewClick(v);
                }
            }
        });
    }
}
