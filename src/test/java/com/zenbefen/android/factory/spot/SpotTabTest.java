/*
 * Opens the main screen on the live tab, or opens the live list through a module link, then checks
 * the seed's three lives, the notice bar, a row's layout and the detail screen that a tap starts.
 * openSpotTab finds the tab by its module id in the static ConfigureUtils.mAppList and selects it.
 * Each test then polls until the list holds three items before it reads any row.
 */
package com.zenbefen.android.factory.spot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.SpotBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.CCRecyclerViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The live tab of the main screen (ModSpotStyle11Fragment): it lists the lives the server holds
 * with the notice bar of coming lives above them (each row its cover, start time and watch count),
 * and a tap on a live opens its detail.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotTabTest extends SpotServer {

    /**
     * Selects the tab whose module id is "spot". If several tabs match, the last one wins. If none
     * matches, the assertion stops the test before selectTab could receive -1.
     */
    private static MainTabActivity openSpotTab() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class, new Intent()).setup().get();
        List<ModuleBean> tabs = ConfigureUtils.mAppList;
        int index = -1;
        for (int i = 0; i < tabs.size(); i++) {
            if ("spot".equals(tabs.get(i).getModule_id())) {
                index = i;
            }
        }
        assertTrue("the menu has the live tab", index >= 0);
        activity.selectTab(index);
        return activity;
    }

    @Test
    public void theLiveTabListsTheLivesAndTheNotices() throws Exception {
        final MainTabActivity activity = openSpotTab();
        // The list view may not exist until the tab's fragment has been made, so the check allows
        // both a missing view and a missing adapter.
        Screens.waitUntil(() -> {
            CCRecyclerViewLayout list = activity.findViewById(R.id.spot11_home_rv);
            return list != null && list.getAdapter() != null && list.getAdapter().getAdapterItemCount() == 3;
        });
        CCRecyclerViewLayout list = activity.findViewById(R.id.spot11_home_rv);
        assertEquals(3, list.getAdapter().getAdapterItemCount());
        assertEquals("两会特别报道直播", ((SpotBean) list.getAdapter().getItems().get(0)).getTitle());
        // The third live's time_status must be read as the number 2.
        assertEquals(2, ((SpotBean) list.getAdapter().getItems().get(2)).getTime_status());
        // two coming lives in the notice bar
        assertEquals(View.VISIBLE, activity.findViewById(R.id.spot11_header_notice_view).getVisibility());
        assertEquals("2场预告", ((android.widget.TextView) activity.findViewById(R.id.spot11_header_notice_num)).getText().toString());
    }

    @Test
    public void aTapOnALiveOpensItsDetail() throws Exception {
        final MainTabActivity activity = openSpotTab();
        Screens.waitUntil(() -> {
            CCRecyclerViewLayout list = activity.findViewById(R.id.spot11_home_rv);
            return list != null && list.getAdapter() != null && list.getAdapter().getAdapterItemCount() == 3;
        });
        CCRecyclerViewLayout list = activity.findViewById(R.id.spot11_home_rv);
        androidx.recyclerview.widget.RecyclerView recycler = list.getRecyclerview();
        // Lays out the recycler at a fixed size, because Robolectric makes no row views until a
        // layout pass has run.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 1920);
        View first = null;
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View child = recycler.getChildAt(i);
            if (Screens.texts(child).contains("两会特别报道直播")) {
                first = child;
            }
        }
        assertTrue("the first live's row shows its title", first != null);
        // its start time and watch count stand apart, and its cover fills the cover's box
        TextView time = first.findViewById(R.id.spot11_subject_item_time);
        TextView count = first.findViewById(R.id.spot11_starshow_item_num);
        // The count must start right of the time's right edge, so the two do not overlap. The
        // message prints both edges if the check fails.
        assertTrue(time.getRight() + " " + count.getLeft(), count.getLeft() > time.getRight());
        ImageView cover = first.findViewById(R.id.spot11_subject_item_img);
        // The cover image arrives later, so the test polls until a drawable is set.
        Screens.waitUntil(() -> cover.getDrawable() != null);
        // Maps the drawable's bounds through the image matrix to where the image is actually
        // drawn. The result must reach every edge of the view: a 300×200 view needs left and top
        // at or below 0, right at 300 or more and bottom at 200 or more, so no gap shows.
        RectF drawn = new RectF(cover.getDrawable().getBounds());
        cover.getImageMatrix().mapRect(drawn);
        assertTrue(drawn.toString(), drawn.left <= 0 && drawn.right >= cover.getWidth() && drawn.top <= 0 && drawn.bottom >= cover.getHeight());
        // Waits past the 500 ms tap guard, so the click is not dropped.
        Thread.sleep(600);
        first.performClick();
        Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        // The tap starts the detail screen by class name, and its "extra" bundle must carry the
        // first live's id.
        assertEquals("com.zenbefen.android.factory.ModSpotStyle11LiveDetailActivity", started.getComponent().getClassName());
        Bundle extra = started.getBundleExtra("extra");
        assertEquals("101", extra.getString("id"));
    }

    @Test
    public void aLinkWithAnEmptyColumnIdOpensTheLiveList() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // A link whose column_id is empty must still open the module screen with the whole list of
        // three lives.
        Go2Util.goTo(from, "spot?column_id=", null, null, new Bundle());
        Intent started = org.robolectric.Shadows.shadowOf(from).getNextStartedActivity();
        // Builds ModuleActivity from the exact intent that Go2Util started, so the screen receives
        // the extras Go2Util put in.
        final ModuleActivity activity = Robolectric.buildActivity(ModuleActivity.class, started).setup().get();
        Screens.waitUntil(() -> {
            CCRecyclerViewLayout list = activity.findViewById(R.id.spot11_home_rv);
            return list != null && list.getAdapter() != null && list.getAdapter().getAdapterItemCount() == 3;
        });
        CCRecyclerViewLayout list = activity.findViewById(R.id.spot11_home_rv);
        assertEquals(3, list.getAdapter().getAdapterItemCount());
    }
}
