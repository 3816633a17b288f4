/*
 * Drives a SmartRecyclerViewLayout with a small text adapter and a scripted loader, and checks
 * which of its states is visible after each load. The loader records whether each call was a first
 * page or a next page and answers from the `nextPage` field: rows, an empty page, or a failure.
 * Touch drags stand in for pull up and pull down. After each action the main looper is idled so
 * the queued refresh work finishes before the assertions.
 */
package com.zenbefen.android.factory.views.smartrefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The smart list as the screens drive it: a first page on startRefresh, the next page on a pull up,
 * the first again on a pull down, and the empty and failure states with the retry.
 */
@RunWith(RobolectricTestRunner.class)
public class SmartRecyclerViewLayoutTest {
    /**
     * A fresh layout is built for each test in setUp.
     */
    private SmartRecyclerViewLayout layout;
    private TextAdapter adapter;
    /** Each call of the loader: true for a first page, false for a next page. */
    private final List<Boolean> loads = new ArrayList<>();
    /** What the loader answers with: the rows of the next page (empty = nothing), or null = error. */
    private List<String> nextPage;

    /**
     * Each row is a plain TextView showing its string; item and non-item rows are made the same
     * way.
     */
    static class TextAdapter extends BaseSimpleSmartRecyclerAdapter<String, RVBaseViewHolder> {
        TextAdapter(Activity context) {
            super(context);
        }

        @Override
        public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
            TextView tv = new TextView(mContext);
            // Rows 100 px high keep a page of 3 (300 px) well inside the 800 px list, so the list
            // is short and a pull up already starts at its end.
            tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RVBaseViewHolder(tv);
        }

        @Override
        public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
            ((TextView) holder.itemView).setText(items.get(position));
        }
    }

    @Before
    public void setUp() {
        // A shared static read by the refresh views; it is set before the layout is built so every
        // test sees the same value.
        Variable.HGRefreshStyle = "0";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new SmartRecyclerViewLayout(activity);
        adapter = new TextAdapter(activity);
        layout.setAdapter(adapter);
        // A loader as the screens write it: page of 3 rows, paging on while pages come.
        layout.setSmartRecycleDataLoadListener(new SmartRecyclerDataLoadListener() {
            @Override
            public void onLoadMore(SmartRecyclerListener listener, boolean isRefresh) {
                loads.add(isRefresh);
                // A null page stands for a server error: showFailure is called, and no rows are
                // added or cleared.
                if (nextPage == null) {
                    listener.showFailure();
                    return;
                }
                if (isRefresh) {
                    // Only a first-page load clears; a next page is added to the rows already
                    // shown.
                    listener.getAdapter().clearData();
                }
                listener.getAdapter().appendData(new ArrayList<>(nextPage));
                // An empty page turns paging off, so a later pull up asks nothing; any rows turn
                // it back on.
                listener.setPullLoadEnable(!nextPage.isEmpty());
                listener.showData(false);
            }
        });
        // A fixed 480×800 size gives the drags below real room to move in.
        activity.setContentView(layout, new ViewGroup.LayoutParams(480, 800));
        // Runs the work queued while the layout was attached before any test starts.
        idle();
    }

    private static void idle() {
        // Runs the queued tasks, then moves the clock on by a second so any delayed ones
        // (animations, finish callbacks) run too.
        ShadowLooper.idleMainLooper();
        ShadowLooper.shadowMainLooper().idleFor(java.time.Duration.ofSeconds(1));
    }

    private static List<String> page(String... rows) {
        List<String> list = new ArrayList<>();
        for (String row : rows) {
            list.add(row);
        }
        return list;
    }

    /** Drags a finger over the refresh layout from fromY to toY and lifts it. */
    private void drag(float fromY, float toY) {
        View target = layout.getSmartRefreshLayout();
        long t = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Twenty moves 10 ms apart give a steady 300 ms gesture.
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            // For 600 → 100, move 1 is at 575 and move 20 at 100.
            float y = fromY + (toY - fromY) * i / steps;
            target.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        target.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 100, toY, 0));
        idle();
    }

    @Test
    public void firstPageThenPullUpLoadsNextPageThenPullDownReloads() {
        // Before startRefresh, only the loading view is shown.
        assertEquals("starts loading", View.VISIBLE, layout.request_layout.getVisibility());

        nextPage = page("a", "b", "c");
        layout.startRefresh();
        idle();
        assertEquals(1, loads.size());
        assertTrue(loads.get(0));
        assertEquals(3, adapter.getAdapterItemCount());
        assertEquals(View.VISIBLE, layout.getSmartRefreshLayout().getVisibility());
        assertEquals(View.GONE, layout.request_layout.getVisibility());
        assertEquals(View.GONE, layout.empty_layout.getVisibility());
        assertTrue("paging on after a page", layout.getSmartRefreshLayout().isEnableLoadMore());

        // Pull up at the end of the short list: the next page is appended.
        nextPage = page("d", "e");
        // A 500 px drag upward at the end of the 3-row list triggers the next page, with isRefresh
        // false.
        drag(600, 100);
        assertEquals(2, loads.size());
        assertEquals(Boolean.FALSE, loads.get(1));
        // 3 + 2 rows; "e" is last at index 4.
        assertEquals(5, adapter.getAdapterItemCount());
        assertEquals("e", adapter.getItem(4));

        // An empty page switches paging off: a further pull up asks nothing.
        nextPage = page();
        // The empty page still counts as a load (the third), and it turns paging off.
        drag(600, 100);
        assertEquals(3, loads.size());
        assertTrue(!layout.getSmartRefreshLayout().isEnableLoadMore());
        // With paging off, this pull up reaches no loader, so the count stays 3.
        drag(600, 100);
        assertEquals(3, loads.size());

        // Pull down at the top: the first page again, replacing the rows.
        nextPage = page("x");
        // A 600 px drag downward with the list at its top starts a first-page load, which clears
        // the 5 rows and leaves the single row "x".
        drag(100, 700);
        assertEquals(4, loads.size());
        assertTrue(loads.get(3));
        assertEquals(1, adapter.getAdapterItemCount());
        assertEquals("x", adapter.getItem(0));
    }

    @Test
    public void noRowsShowsTheEmptyState() {
        // An empty first page leaves the adapter empty.
        nextPage = page();
        layout.startRefresh();
        idle();
        assertEquals(View.VISIBLE, layout.empty_layout.getVisibility());
        assertEquals(View.GONE, layout.request_layout.getVisibility());
        assertEquals(View.GONE, layout.failure_layout.getVisibility());
    }

    @Test
    public void failureShowsRetryWhichLoadsTheFirstPageAgain() {
        // A failed first load shows the failure view in place of the list.
        nextPage = null;
        layout.startRefresh();
        idle();
        assertEquals(View.VISIBLE, layout.failure_layout.getVisibility());
        assertEquals(View.GONE, layout.getSmartRefreshLayout().getVisibility());

        nextPage = page("a");
        // The retry asks for a first page, so loads.get(1) is true and the list comes back with
        // "a".
        layout.getFailure_retry_text().performClick();
        idle();
        assertEquals(2, loads.size());
        assertTrue(loads.get(1));
        assertEquals(View.GONE, layout.failure_layout.getVisibility());
        assertEquals(View.VISIBLE, layout.getSmartRefreshLayout().getVisibility());
        assertEquals(1, adapter.getAdapterItemCount());
    }

    @Test
    public void theSecondFloorInTheHeaderTakesAnAdOrAPage() {
        View ad = new View(layout.getContext());
        // The ad is placed in the second floor, which sits inside the two-level header.
        layout.addAdView(ad, 120);
        assertSame(layout.getSecondfloor(), ad.getParent());
        assertSame(layout.getSmartTwoLevelHeader(), layout.getSecondfloor().getParent());
        // Removing the ad leaves the second floor empty, ready to take the next-page view.
        layout.removeAdView();
        assertEquals(0, layout.getSecondfloor().getChildCount());
        View page = new View(layout.getContext());
        layout.setNextPageView(page);
        assertSame(layout.getSecondfloor(), page.getParent());
    }
}
