/*
 * A static helper for the harvest tests: a depth-first search of a view tree for the first
 * RecyclerView whose adapter has the requested type. Views are visited in child order, so the
 * first match in that order wins, and null means no such list exists yet.
 */
package com.zenbefen.android.factory.harvest;

import android.view.View;
import android.view.ViewGroup;

/** What the harvest tests add to Screens: the adapter of a list in a screen. */
final class HarvestScreens {

    private HarvestScreens() {
    }

    /** The adapter of the first list in the tree whose adapter is of the type, or null. */
    static <T> T listAdapter(View root, Class<T> type) {
        // A RecyclerView whose adapter has another type is not a match, but as a ViewGroup its
        // children are still searched below.
        if (root instanceof androidx.recyclerview.widget.RecyclerView) {
            Object adapter = ((androidx.recyclerview.widget.RecyclerView) root).getAdapter();
            if (type.isInstance(adapter)) {
                return type.cast(adapter);
            }
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = listAdapter(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached when nothing in this subtree matches; the callers treat this as an empty list.
        return null;
    }
}
