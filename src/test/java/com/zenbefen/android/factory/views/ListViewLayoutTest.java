/*
 * Drives ListViewLayout through its own onRefresh, onLoadMore and retry entry points and checks
 * the loading, data, empty and failure views after each one. setUp places the layout in a real
 * activity with a DataListAdapter that renders each item as a TextView. It also sets a loader
 * standing in for a screen, which records whether each call is a refresh and answers with
 * nextPage. A test sets nextPage before it triggers a load, and the loader's effects are asserted
 * right after the triggering call.
 */
package com.zenbefen.android.factory.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * ListViewLayout as the community screens drive it: the first page on onRefresh, the next page on
 * onLoadMore (pull-up only while paging is on), the empty state and the failure state with its retry.
 */
@RunWith(RobolectricTestRunner.class)
public class ListViewLayoutTest {
    private ListViewLayout layout;
    private DataListAdapter adapter;
    private final List<Boolean> loads = new ArrayList<>();
    private List<String> nextPage;

    @Before
    public void setUp() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new ListViewLayout(activity, null, 0, 0, true, null);
        adapter = new DataListAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView tv = new TextView(activity);
                tv.setText((String) items.get(position));
                return tv;
            }
        };
        layout.setAdapter(adapter);
        layout.setListLoadCall(new DataLoadListener() {
            @Override
            public void onLoadMore(DataListView listView, boolean isRefresh) {
                loads.add(isRefresh);
                // A null nextPage stands for a failed request: showFailure is called and the data
                // is left untouched.
                if (nextPage == null) {
                    listView.showFailure();
                    return;
                }
                // Only a refresh clears the adapter, so a next page is appended after the rows
                // already shown.
                if (isRefresh) {
                    listView.getAdapter().clearData();
                }
                // A copy is appended, so the adapter never shares the test's fixed-size
                // Arrays.asList list.
                listView.getAdapter().appendData(new ArrayList<>(nextPage));
                // Paging stays on only for a page of two rows or more; the one-row page "c" in the
                // first test turns it off.
                listView.setPullLoadEnable(nextPage.size() >= 2);
                listView.showData(isRefresh);
            }
        });
        // A fixed 480 by 800 size and an idle main looper let the layout and any posted work
        // finish before a test starts.
        activity.setContentView(layout, new ViewGroup.LayoutParams(480, 800));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void refreshThenLoadMoreUntilAShortPage() {
        // Before any load has answered, the request (loading) view is showing.
        assertEquals(View.VISIBLE, layout.getmRequestLayout().getVisibility());
        nextPage = Arrays.asList("a", "b");
        layout.onRefresh();
        assertEquals(Arrays.asList(true), loads);
        assertEquals(2, adapter.getCount());
        assertEquals(View.GONE, layout.getmRequestLayout().getVisibility());
        assertEquals(View.GONE, layout.empty_layout.getVisibility());

        nextPage = Arrays.asList("c");
        layout.onLoadMore();
        assertEquals(Arrays.asList(true, false), loads);
        assertEquals(3, adapter.getCount());

        // The short page switched paging off: the footer, which pulling up and tapping load
        // through, is gone.
        assertFalse(layout.getListView().isPullLoadEnable());
    }

    @Test
    public void emptyAndFailureStates() {
        nextPage = new ArrayList<>();
        layout.onRefresh();
        // An empty first page shows the empty view instead of rows.
        assertEquals(View.VISIBLE, layout.empty_layout.getVisibility());

        nextPage = null;
        layout.onRefresh();
        assertEquals(View.VISIBLE, layout.getmFailureLayout().getVisibility());

        nextPage = Arrays.asList("a", "b");
        // Retry calls the loader again as its third call; with two rows now returned, the failure
        // view is hidden.
        layout.failure_retry_text.performClick();
        assertEquals(3, loads.size());
        assertEquals(View.GONE, layout.getmFailureLayout().getVisibility());
        assertEquals(2, adapter.getCount());
    }
}
