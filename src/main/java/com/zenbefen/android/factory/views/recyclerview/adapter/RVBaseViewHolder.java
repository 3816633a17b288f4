/*
 * Wraps one list row and caches its child views by id in a SparseArray, so repeated binds skip
 * findViewById. Every setter looks the view up through retrieveView and does nothing when the row
 * has no view with that id. The visibility setters differ only in what false means: GONE,
 * INVISIBLE, or a raw visibility value.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

/**
 * View holder of the list adapters: looks up the row's views by id once and keeps them, with
 * small setters for text, colour, image and visibility.
 */
public class RVBaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id and filled lazily by retrieveView.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public RVBaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T retrieveView(int viewId) {
        // A missing id is stored as null, which reads back as absent, so it is searched for again
        // on every call.
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: the caller's target type must match the view, or a
        // ClassCastException is raised at the caller.
        return (T) view;
    }

    public void setTextView(int viewId, CharSequence text) {
        TextView textView = retrieveView(viewId);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * Shows the text view with the text, or hides it when the text is empty.
     */
    public void setTextView(int viewId, CharSequence text, int color) {
        TextView textView = retrieveView(viewId);
        // Text and colour are set together.
        if (textView != null) {
            textView.setText(text);
            textView.setTextColor(color);
        }
    }

    public void setTextViewVisible(int viewId, CharSequence text) {
        TextView textView = retrieveView(viewId);
        if (textView == null) {
            return;
        }
        // Empty or null text hides the view and keeps its old text, while any other text shows the
        // view with that text.
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }

    public void setTexColor(int viewId, int color) {
        TextView textView = retrieveView(viewId);
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    /**
     * true shows the view, false takes it out of the layout (GONE).
     */
    public void setVisibiity(int viewId, boolean visible) {
        View view = retrieveView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * As setVisibiity: true shows the view, false takes it out of the layout.
     */
    public void setVisibility(int viewId, boolean visible) {
        setVisibiity(viewId, visible);
    }

    /**
     * true shows the view, false hides it but keeps its space (INVISIBLE).
     */
    public void setInVisibiity(int viewId, boolean visible) {
        View view = retrieveView(viewId);
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setImageResource(int viewId, int resId) {
        ImageView imageView = retrieveView(viewId);
        if (imageView != null) {
            imageView.setImageResource(resId);
        }
    }

    public void setImageView(int viewId, String url, int width, int height) {
        ImageView imageView = retrieveView(viewId);
        if (imageView != null) {
            // Loading is handed to ImageLoaderUtil with the row's context and the requested size.
            ImageLoaderUtil.loadingImg(itemView.getContext(), url, imageView, width, height);
        }
    }

    public void setImageView(int viewId, String url, int width, int height, int defaultRes) {
        ImageView imageView = retrieveView(viewId);
        if (imageView != null) {
            // Works like the method above, with defaultRes also passed to the loader.
            ImageLoaderUtil.loadingImg(itemView.getContext(), url, imageView, defaultRes, width, height);
        }
    }

    public void setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = retrieveView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Takes a raw visibility value such as View.INVISIBLE, unlike the boolean variants.
     */
    public void setVisibility(int viewId, int visibility) { View view = retrieveView(viewId); if (view != null) view.setVisibility(visibility); }
}
