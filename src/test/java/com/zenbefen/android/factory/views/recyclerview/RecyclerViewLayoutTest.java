/*
 * Exercises RecyclerViewLayout through onRefresh, the XRefreshView's startLoadMore and
 * startRefreshWithAnim, and the retry text. After each step it checks the row count and which of
 * the request, empty and failure views is showing. The loader set in setUp records each call's
 * isRefresh flag and answers with nextPage, showing failure when nextPage is null. It keeps paging
 * on only while a page brings rows. Each test sets nextPage before the action and checks the
 * loader's effects right after it, with no looper idling in between.
 */
package com.zenbefen.android.factory.views.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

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
 * RecyclerViewLayout (on XRefreshView) as the screens drive it: the first page on onRefresh, the
 * next on a pull up while paging is on, the empty and failure states and the retry.
 */
@RunWith(RobolectricTestRunner.class)
public class RecyclerViewLayoutTest {
    private RecyclerViewLayout layout;
    private TextAdapter adapter;
    private final List<Boolean> loads = new ArrayList<>();
    private List<String> nextPage;

    /**
     * Renders each row as a 100-pixel-high TextView; items holds the appended rows and is read as
     * Strings when binding.
     */
    static class TextAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
        TextAdapter(Activity context) {
            super(context);
        }

        @Override
        public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            TextView tv = new TextView(mContext);
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RVBaseViewHolder(tv);
        }

        @Override
        public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
            ((TextView) holder.itemView).setText((String) items.get(position));
        }
    }

    @Before
    public void setUp() {
        // Variable.HGRefreshStyle is a static shared across tests, and the smart-refresh test sets
        // it to "0". This setUp therefore sets it to "1" before the layout is built.
        Variable.HGRefreshStyle = "1";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new RecyclerViewLayout(activity);
        adapter = new TextAdapter(activity);
        layout.setAdapter(adapter);
        layout.setListLoadCall(new RecyclerDataLoadListener() {
            @Override
            public void onLoadMore(RecyclerListener listener, boolean isRefresh) {
                loads.add(isRefresh);
                if (nextPage == null) {
                    listener.showFailure();
                    return;
                }
                if (isRefresh) {
                    // Only a refresh clears the rows; the retry and the pulled header both come
                    // through here with isRefresh true.
                    listener.getAdapter().clearData();
                }
                listener.getAdapter().appendData(new ArrayList<>(nextPage));
                // Only an empty page turns paging off.
                listener.setPullLoadEnable(!nextPage.isEmpty());
                // showData is always called with false here, whatever isRefresh is.
                listener.showData(false);
            }
        });
        activity.setContentView(layout, new ViewGroup.LayoutParams(480, 800));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void pagesAreAskedForAndAppended() {
        // The request view stays visible until the first load answers.
        assertEquals("starts loading", View.VISIBLE, layout.request_layout.getVisibility());
        nextPage = Arrays.asList("a", "b");
        layout.onRefresh(true);
        assertEquals(Arrays.asList(true), loads);
        assertEquals(2, adapter.getAdapterItemCount());
        assertEquals(View.VISIBLE, layout.getxRefreshRecycleView().getVisibility());
        assertEquals(View.GONE, layout.request_layout.getVisibility());

        nextPage = Arrays.asList("c");
        layout.getxRefreshRecycleView().startLoadMore();
        assertEquals(Arrays.asList(true, false), loads);
        assertEquals(3, adapter.getAdapterItemCount());

        // A pull with paging switched off asks nothing.
        nextPage = new ArrayList<>();
        // The empty page is still asked for, as the third call, and it switches paging off; only
        // the pull after it asks nothing.
        layout.getxRefreshRecycleView().startLoadMore();
        assertEquals(3, loads.size());
        assertTrue(!layout.getxRefreshRecycleView().getPullLoadEnable());
        layout.getxRefreshRecycleView().startLoadMore();
        assertEquals(3, loads.size());

        // The header pulled (startRefreshWithAnim) reloads the first page.
        nextPage = Arrays.asList("x");
        layout.startRefreshWithAnim();
        assertEquals(4, loads.size());
        assertTrue(loads.get(3));
        // The refresh cleared the three rows before appending "x", which leaves exactly one.
        assertEquals(1, adapter.getAdapterItemCount());
        assertTrue("the refresh has ended", !layout.getxRefreshRecycleView().isRefreshing());
    }

    @Test
    public void emptyAndFailureStates() {
        nextPage = new ArrayList<>();
        layout.onRefresh(true);
        assertEquals(View.VISIBLE, layout.empty_layout.getVisibility());

        nextPage = null;
        // The failure also hides the empty view left by the previous load, so only one state
        // shows.
        layout.onRefresh(true);
        assertEquals(View.VISIBLE, layout.failure_layout.getVisibility());
        assertEquals(View.GONE, layout.empty_layout.getVisibility());

        nextPage = Arrays.asList("a");
        // Retry is a refresh: the third call has isRefresh true, and the single row "a" is what
        // remains.
        layout.failure_retry_tv.performClick();
        assertEquals(3, loads.size());
        assertTrue(loads.get(2));
        assertEquals(View.GONE, layout.failure_layout.getVisibility());
        assertEquals(1, adapter.getAdapterItemCount());
    }
}
