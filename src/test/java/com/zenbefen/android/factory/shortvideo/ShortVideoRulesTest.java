/*
 * Tests small rules that the short-video screens depend on, each on its own without a server. It
 * covers how CommentJsonUtil.getScore turns an answer into ScoreBeans and how
 * ShortVideo8LikeButton reports clicks without changing itself. It also covers which gesture
 * callbacks the record button gives for a tap, a hold and a hold to the maximum, the offsets
 * GridSpacingItemDecoration gives a two-column grid, and the path MediaSelectorUtil takes from a
 * file URI. The touch helper feeds MotionEvents straight into onTouchEvent, and the main looper is
 * advanced by hand to get past the long-press timeout.
 */
package com.zenbefen.android.factory.shortvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.ScoreBean;
import com.zenbefen.android.factory.util.CommentJsonUtil;
import com.zenbefen.android.factory.view.ShortVideo8CameraRecordButton;
import com.zenbefen.android.factory.view.like.OnShortVideo8LikeListener;
import com.zenbefen.android.factory.view.like.ShortVideo8LikeButton;
import com.zenbefen.android.factory.views.recyclerview.GridSpacingItemDecoration;
import com.zenbefen.android.library.MediaSelectorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules the short video screens rest on: the answer of a new comment, the like button that asks before it
 * changes, the record button's gestures, the grid gaps of the list, the picked video's file.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoRulesTest {

    @Test
    public void commentAnswerGivesStateAndCredit() {
        // A single object gives a list of one bean with the object's fields.
        List<ScoreBean> one = CommentJsonUtil.getScore("{\"state\":\"0\",\"copywriting_credit\":\"5\"}");
        assertEquals(1, one.size());
        assertEquals("0", one.get(0).getState());
        assertEquals("5", one.get(0).getCopywriting_credit());

        // An array gives one entry per element; an element that is not an object, here "x", gives
        // a null entry at its place.
        List<ScoreBean> array = CommentJsonUtil.getScore("[{\"state\":\"1\"},\"x\"]");
        assertEquals(2, array.size());
        assertEquals("1", array.get(0).getState());
        assertNull(array.get(1));

        // Text that is not JSON gives null, not an empty list.
        assertNull(CommentJsonUtil.getScore("not json"));
    }

    @Test
    public void likeButtonAsksAndChangesOnlyWhenTold() {
        ShortVideo8LikeButton button = new ShortVideo8LikeButton(RuntimeEnvironment.getApplication());
        final List<String> calls = new ArrayList<>();
        button.setOnLikeListener(new OnShortVideo8LikeListener() {
            @Override
            public void liked(ShortVideo8LikeButton likeButton) {
                calls.add("liked");
            }

            @Override
            public void unLiked(ShortVideo8LikeButton likeButton) {
                calls.add("unLiked");
            }
        });
        // A click only reports to the listener: the first click, while not liked, calls liked but
        // leaves isLiked false.
        button.performClick();
        assertFalse(button.isLiked());
        // updateState changes the state without calling the listener, so the list still has one
        // entry here.
        button.updateState(true);
        assertTrue(button.isLiked());
        // Liked now, so this click reports unLiked; setLiked(false) then changes the state, again
        // without a callback, which leaves exactly two calls.
        button.performClick();
        button.setLiked(false);
        assertFalse(button.isLiked());
        assertEquals("[liked, unLiked]", calls.toString());
    }

    @Test
    public void recordButtonGestures() {
        // The button is given a real activity's content view, so it is attached to a window while
        // it is touched.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ShortVideo8CameraRecordButton button = new ShortVideo8CameraRecordButton(activity);
        activity.setContentView(button);
        final List<String> calls = new ArrayList<>();
        button.setOnGestureListener(new ShortVideo8CameraRecordButton.OnGestureListener() {
            @Override
            public void onLongClick() {
                calls.add("long");
            }

            @Override
            public void onOver() {
                calls.add("over");
            }

            @Override
            public void onLift() {
                calls.add("lift");
            }

            @Override
            public void onClick() {
                calls.add("click");
            }
        });
        // Progress is counted against this maximum: 5000 of 20000 is a hold that ends early, and
        // 20000 reaches the end.
        button.setMax(20000);

        // a short tap
        touch(button, MotionEvent.ACTION_DOWN);
        touch(button, MotionEvent.ACTION_UP);
        // held down, then lifted
        touch(button, MotionEvent.ACTION_DOWN);
        // Advances the main looper's clock 10 ms past the long-press timeout, so the pending
        // long-press fires and reports long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10));
        button.setProgress(5000);
        touch(button, MotionEvent.ACTION_UP);
        // held down until the maximum: over, and lifting afterwards adds nothing
        touch(button, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 10));
        // Reaching the maximum while held ends the sequence with over; the lift that follows must
        // add no lift call.
        button.setProgress(20000);
        touch(button, MotionEvent.ACTION_UP);

        assertEquals("[click, long, lift, long, over]", calls.toString());
    }

    /**
     * Builds an event at (10, 10) at the current uptime and calls onTouchEvent directly, without
     * going through dispatchTouchEvent.
     */
    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
    }

    @Test
    public void gridGapsBetweenColumnsAndPaddingAroundTheGrid() {
        // Two columns on a 400 by 800 grid; measure and layout make the adapter bind all four
        // items, which fills views with their item views.
        RecyclerView recycler = new RecyclerView(RuntimeEnvironment.getApplication());
        recycler.setLayoutManager(new GridLayoutManager(RuntimeEnvironment.getApplication(), 2));
        final View[] views = new View[4];
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                views[position] = holder.itemView;
            }

            @Override
            public int getItemCount() {
                return 4;
            }
        });
        recycler.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 400, 800);

        // The decoration is not added to the RecyclerView; getItemOffsets is called on it directly
        // for items 0, 1 and 2.
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(30);
        decoration.setPadding(0, 10, 0, 0);
        Rect first = new Rect(), second = new Rect(), third = new Rect();
        decoration.getItemOffsets(first, views[0], recycler, new RecyclerView.State());
        decoration.getItemOffsets(second, views[1], recycler, new RecyclerView.State());
        decoration.getItemOffsets(third, views[2], recycler, new RecyclerView.State());
        // The 30 px gap between columns is split 15 and 15: the left column gets right 15 and the
        // right column gets left 15. The first row gets the padding top of 10, and the second row,
        // item 2, gets the full spacing of 30 on top.
        assertEquals(new Rect(0, 10, 15, 0), first);
        assertEquals(new Rect(15, 10, 0, 0), second);
        assertEquals(new Rect(0, 30, 15, 0), third);
    }

    @Test
    public void pickedFileUriGivesItsPath() {
        // A file URI gives one result whose final path is the URI's path.
        assertEquals("/sdcard/DCIM/a.mp4", MediaSelectorUtil.getResult(new Intent().setData(Uri.parse("file:///sdcard/DCIM/a.mp4"))).get(0).getFinalPath());
        // An intent with no data gives an empty list.
        assertTrue(MediaSelectorUtil.getResult(new Intent()).isEmpty());
    }
}
