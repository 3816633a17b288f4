/*
 * Lets each CommonNavigator register as an observer. Either notify method makes every registered
 * navigator rebuild its titles and indicator at once, inside the call.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Makes the titles (one a page) and the indicator of a CommonNavigator.
 */
public abstract class CommonNavigatorAdapter {
    private final DataSetObservable observable = new DataSetObservable();
    /**
     * True only while notifyDataSetChanged(true) is running. Observers read it during that call
     * through isResetIndex.
     */
    private boolean resetIndex;

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /**
     * The indicator, or null for none.
     */
    public abstract IPagerIndicator getIndicator(Context context);

    /**
     * The titles changed: the navigator makes them again.
     */
    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    /**
     * The titles changed: the navigator makes them again; resetIndex true selects the first one.
     */
    public final void notifyDataSetChanged(boolean resetIndex) {
        this.resetIndex = resetIndex;
        observable.notifyChanged();
        // Cleared as soon as the observers have run, so a later plain notify or rebuild keeps the
        // current selection.
        this.resetIndex = false;
    }

    /**
     * Whether the change going on asks for the first title to be selected.
     */
    public boolean isResetIndex() {
        return resetIndex;
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
