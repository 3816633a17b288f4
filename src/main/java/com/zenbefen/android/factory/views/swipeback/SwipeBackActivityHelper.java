/*
 * Owns one SwipeBackLayout per activity. onPostCreate needs onActivityCreate to have run, since it
 * uses the layout made there, and getSwipeBackLayout returns null until then.
 */
package com.zenbefen.android.factory.views.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

/**
 * Gives an activity its swipe-back page: onActivityCreate (before or right after
 * super.onCreate) makes the window clear and builds the SwipeBackLayout, onPostCreate puts the
 * window's content into it.
 */
public class SwipeBackActivityHelper {

    private final Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
    }

    public void onActivityCreate() {
        // A clear window background, so nothing is painted where the page has slid away.
        mActivity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mSwipeBackLayout = new SwipeBackLayout(mActivity);
        // Full size, as it will hold the whole page.
        mSwipeBackLayout.setLayoutParams(new android.view.ViewGroup.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void onPostCreate() {
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    /** A view of the page, looked up in the swipe-back layout. */
    public View findViewById(int id) {
        // Null before onActivityCreate.
        if (mSwipeBackLayout != null) {
            return mSwipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
