/*
 * Opens the television screen through SpotTestSupport.open with the ModSpotStyle11Television name,
 * which lands in ModuleActivity, and reads the channel groups from the list's adapter. The first
 * test uses the seed's single group of two channels. The second swaps in a server whose only group
 * has no channels, then restores the shared server in finally.
 */
package com.zenbefen.android.factory.spot;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.SpotTelevisionBean;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The television screen of the live module (ModSpotStyle11TelevisionFragment, which Go2Util
 * shows in the module screen): the channel groups with their channels that the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotTelevisionTest extends SpotServer {

    @Test
    public void theTelevisionScreenListsTheChannelGroups() throws Exception {
        final ModuleActivity activity = SpotTestSupport.open(ModuleActivity.class, "ModSpotStyle11Television", new Bundle());
        // The list may not be attached yet when the screen is first built, so both the view and
        // its adapter are checked for null while polling.
        Screens.waitUntil(() -> {
            RecyclerViewLayout list = Screens.find(activity.getWindow().getDecorView(), RecyclerViewLayout.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getAdapterItemCount() > 0;
        });
        RecyclerViewLayout list = Screens.find(activity.getWindow().getDecorView(), RecyclerViewLayout.class);
        assertEquals(1, list.getAdapter().getAdapterItemCount());
        // Each adapter item is one group. Its child list holds the channels in the server's order,
        // so index 1 is the second channel.
        SpotTelevisionBean group = (SpotTelevisionBean) list.getAdapter().getItems().get(0);
        assertEquals("电视频道", group.getTitle());
        assertEquals(2, group.getChildList().size());
        assertEquals("都市频道", group.getChildList().get(1).getTitle());
    }

    @Test
    public void theChangeButtonOfAGroupWithoutChannelsKeepsTheScreen() throws Exception {
        // The reply has one group whose childs array is empty, and it carries no error_code field.
        StubServer own = Screens.startServer("spot", Screens.alice(), "/spot/Spot_TV_Get_Content_List",
                "{\"data\": [{\"id\": \"32\", \"title\": \"地方频道\", \"childs\": []}]}");
        Screens.use(own);
        try {
            final ModuleActivity activity = SpotTestSupport.open(ModuleActivity.class, "ModSpotStyle11Television", new Bundle());
            Screens.waitUntil(() -> {
                RecyclerViewLayout list = Screens.find(activity.getWindow().getDecorView(), RecyclerViewLayout.class);
                return list != null && list.getAdapter() != null && list.getAdapter().getAdapterItemCount() > 0;
            });
            androidx.recyclerview.widget.RecyclerView recycler = Screens.find(activity.getWindow().getDecorView(), RecyclerViewLayout.class).getRecyclerview();
            recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            recycler.layout(0, 0, 1080, 1920);
            View change = null;
            // Stops at the first row that has a change button. If no row has one, change stays
            // null.
            for (int i = 0; change == null && i < recycler.getChildCount(); i++) {
                change = recycler.getChildAt(i).findViewById(R.id.spot11_television_item_action_change);
            }
            Screens.tap(change);
            // After the tap the screen still holds its single group, so pressing change on a group
            // with no channels leaves the list as it was.
            assertEquals(1, Screens.find(activity.getWindow().getDecorView(), RecyclerViewLayout.class).getAdapter().getAdapterItemCount());
        } finally {
            Screens.stopServer(own);
            Screens.use(server);
        }
    }
}
