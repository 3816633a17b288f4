/*
 * An abstract LinearLayout whose constructor fixes a vertical orientation, so a subclass's entries
 * stack top to bottom. setModule_data returns a CompModuleBase, so a caller can chain initData on
 * its result. INavigatorListener.handleCompModuleView then gives the caller a plain yes or no for
 * showing or hiding the whole component.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.NewsBean;

import java.util.List;
import java.util.Map;

/**
 * Base of the module grid components (the shortcut icons under a list's slider): a style reads its
 * settings in setModule_data and shows the entries in initData.
 */
public abstract class CompModuleBase extends LinearLayout {

    public CompModuleBase(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public abstract CompModuleBase setModule_data(Map<String, String> module_data);

    /**
     * Shows the entries (or loads them from the module's navigator when mData is empty) and tells
     * the listener whether there are any.
     */
    public abstract void initData(List<NewsBean> mData, INavigatorListener mINavigatorListener);

    /**
     * Told whether the module has entries to show.
     */
    public interface INavigatorListener {
        void handleCompModuleView(boolean isShow);
    }
}
