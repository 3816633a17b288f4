/*
 * The cloud registers itself through the package-private setter when it is given the adapter.
 * notifyDataSetChanged then makes the cloud rebuild every view, and it does nothing before a cloud
 * is set. Only one listener is kept, so a second cloud replaces the first.
 */
package com.zenbefen.android.factory.tagcloudlib.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Gives a TagCloudView its tags: how many, the view of each, its popularity (weight) and how it
 * takes the cloud's colour and depth (alpha, 0 at the back to 1 at the front).
 */
public abstract class TagsAdapter {
    private OnDataSetChangeListener onDataSetChangeListener;

    public abstract int getCount();

    public abstract View getView(Context context, int position, ViewGroup parent);

    public abstract Object getItem(int position);

    public abstract int getPopularity(int position);

    /**
     * TagCloudView calls this on every layout with theme colour 0 and the tag's depth.
     */
    public abstract void onThemeColorChanged(View view, int themeColor, float alpha);

    /**
     * Makes the cloud build its tags again.
     */
    public final void notifyDataSetChanged() {
        if (onDataSetChangeListener != null) {
            onDataSetChangeListener.onChange();
        }
    }

    void setOnDataSetChangeListener(OnDataSetChangeListener listener) {
        onDataSetChangeListener = listener;
    }

    interface OnDataSetChangeListener {
        void onChange();
    }
}
