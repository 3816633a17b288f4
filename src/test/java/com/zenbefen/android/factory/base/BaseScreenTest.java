/*
 * Builds the base module activity and fragment directly from the bundles they read, using
 * BaseApplication as the application, then checks the fields they fill and the views they toggle.
 * Activity tests go through a helper that passes the sign both as its own extra and inside the
 * "extra" bundle. The state test calls initBaseViews after setting the content, then drives the
 * three show methods in turn and checks which of the request layout, failure layout and content
 * are visible. The last test uses an action bar on its own, with no activity around it.
 */
package com.zenbefen.android.factory.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.actionbar.BaseActionBar;
import com.zenbefen.android.factory.actionbar.HogeActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A module screen opened the way Go2Util opens it (the "extra" bundle with the sign), its action
 * bar's menus and back view, and the loading, content and failure states.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class BaseScreenTest {

    /**
     * The sign goes in twice: once as its own extra and once inside the bundle stored under
     * "extra". An empty bundle gives a null sign.
     */
    private BaseSimpleActivity open(Bundle extra) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseSimpleActivity.class);
        intent.putExtra("sign", extra.getString("sign"));
        intent.putExtra("extra", extra);
        return Robolectric.buildActivity(BaseSimpleActivity.class, intent).setup().get();
    }

    @Test
    public void screenReadsTheBundleAndGoesBackFromTheBackView() {
        // The sign matches no module, and the test expects no module data for it.
        Bundle extra = Screens.bundle("sign", "no_such_module", "title", "My favourites", "id", "42");
        BaseSimpleActivity activity = open(extra);

        assertEquals("no_such_module", activity.sign);
        assertEquals("42", activity.bundle.getString("id"));
        assertNull(activity.module_data);
        assertEquals("My favourites", ((TextView) activity.actionBar.getTitleView()).getText().toString());
        // Only the screen's own action bar: the theme's is off.
        assertNull(activity.getSupportActionBar());

        // Content set after creation stays in the activity's context and stays visible.
        TextView content = new TextView(activity);
        content.setText("content");
        activity.setContentView(content);
        assertSame(activity, content.getContext());
        assertEquals(View.VISIBLE, content.getVisibility());

        // Clicking the back view finishes the screen.
        activity.actionBar.getBackView().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingContentAndFailureStates() {
        BaseSimpleActivity activity = open(new Bundle());
        TextView content = new TextView(activity);
        activity.setContentView(content);
        // Called after setContentView. It starts in the loading state: request layout visible,
        // failure layout hidden.
        activity.initBaseViews();
        assertEquals(View.VISIBLE, activity.mRequestLayout.getVisibility());
        assertEquals(View.GONE, activity.mLoadingFailureLayout.getVisibility());

        // The failure state hides the content as well as the request layout.
        activity.showLoadingFailureContainer(true, content);
        assertEquals(View.GONE, activity.mRequestLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.mLoadingFailureLayout.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        // With false, the request layout comes back and the failure layout is hidden again.
        activity.showProgressView(false, content);
        assertEquals(View.VISIBLE, activity.mRequestLayout.getVisibility());
        assertEquals(View.GONE, activity.mLoadingFailureLayout.getVisibility());

        // Hides the request layout and shows the content.
        activity.showContentView(false, content);
        assertEquals(View.GONE, activity.mRequestLayout.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void fragmentReadsItsArgumentsAndHidesTheBarInsideAContainer() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BaseSimpleFragment fragment = new BaseSimpleFragment();
        // HIDE_ACTIONBAR "1" hides the bar. The index arrives as the string "2" and is read as the
        // int 2.
        Bundle args = Screens.bundle("sign", "no_such_module", "HIDE_ACTIONBAR", "1", "mxu_params", "&column_id=3", "index", "2");
        fragment.setArguments(args);
        // commitNow runs the transaction at once, so the fragment's view and fields exist before
        // the assertions run.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        assertEquals("no_such_module", fragment.sign);
        assertTrue(fragment.hide_actionBar);
        assertEquals("&column_id=3", fragment.mxu_param);
        assertEquals(2, fragment.index);
        // layout_4 is the view the fragment returns as its root.
        assertSame(fragment.layout_4, fragment.getView());
        assertEquals(View.GONE, fragment.actionBar.getVisibility());
        // A hidden bar contributes no height.
        assertEquals(0, fragment.getActionBarHeight());
    }

    @Test
    public void actionBarMenusReachTheListenerWithTheirIds() {
        // Built with the application context, outside any activity.
        HogeActionBar actionBar = new HogeActionBar(RuntimeEnvironment.getApplication());
        final List<Integer> clicks = new ArrayList<>();
        actionBar.setOnMenuClickListener(new BaseActionBar.OnMenuClickListener() {
            @Override
            public void onMenuClick(int id, View view) {
                clicks.add(id);
            }
        });
        TextView share = new TextView(RuntimeEnvironment.getApplication());
        share.setText("Share");
        // Right-hand menus and left-hand views report to the same listener with the id they were
        // added under. The back view reports BACK_ID.
        actionBar.addMenu(11, share, false);
        ImageView search = new ImageView(RuntimeEnvironment.getApplication());
        actionBar.addLeftView(107, search);

        share.performClick();
        search.performClick();
        actionBar.getBackView().performClick();
        assertEquals(List.of(11, 107, BaseActionBar.BACK_ID), clicks);

        // Removing id 11 empties the right layout, since the search view went to the left side.
        actionBar.removeMenu(11);
        assertEquals(0, ((android.view.ViewGroup) actionBar.getRightLayout()).getChildCount());

        actionBar.setHide_actionBar(true);
        assertEquals(View.GONE, actionBar.getVisibility());
    }
}
