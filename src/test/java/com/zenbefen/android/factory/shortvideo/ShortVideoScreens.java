/*
 * Finds the list fragment of a given short-video column inside an activity, searching nested
 * fragment managers and polling with Screens.waitUntil until one exists.
 */
package com.zenbefen.android.factory.shortvideo;

import static org.junit.Assert.assertNotNull;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.Screens;

import java.util.List;

/** What the short video tests add to Screens: the list page of a column. */
final class ShortVideoScreens {

    private ShortVideoScreens() {
    }

    /** The list page of the column, waiting for it. */
    static com.zenbefen.android.factory.ModShortVideoStyle8ListFragment list(androidx.fragment.app.FragmentActivity activity, String columnId) throws Exception {
        final Object[] found = new Object[1];
        Screens.waitUntil(() -> {
            found[0] = searchList(activity.getSupportFragmentManager().getFragments(), columnId);
            return found[0] != null;
        });
        assertNotNull("no list of column " + columnId, found[0]);
        return (com.zenbefen.android.factory.ModShortVideoStyle8ListFragment) found[0];
    }

    /**
     * Depth-first over the fragments and their child fragments. A fragment matches only once its
     * view exists and its arguments hold this column_id. Only added fragments are searched into,
     * because getChildFragmentManager needs an attached fragment.
     */
    private static Object searchList(List<Fragment> fragments, String columnId) {
        for (Fragment f : fragments) {
            if (f instanceof com.zenbefen.android.factory.ModShortVideoStyle8ListFragment && f.getView() != null
                    && f.getArguments() != null && columnId.equals(f.getArguments().getString("column_id"))) {
                return f;
            }
            if (f.isAdded()) {
                Object inner = searchList(f.getChildFragmentManager().getFragments(), columnId);
                if (inner != null) {
                    return inner;
                }
            }
        }
        return null;
    }
}
