package com.zenbefen.android.factory.spot;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;

import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.SpotTelevisionBean;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The television screen of the live module (ModSpotStyle11TelevisionFragment, which Go2Util
 * shows in the module screen): the channel groups with their channels that the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class SpotTelevisionTest extends SpotServer {

    @Test
    public void theTelevisionScreenListsTheChannelGroups() throws Exception {
        final ModuleActivity activity = SpotTestSupport.open(ModuleActivity.class, "ModSpotStyle11Television", new Bundle());
        Screens.waitUntil(() -> {
            RecyclerViewLayout list = Screens.find(activity.getWindow().getDecorView(), RecyclerViewLayout.class);
            return list != null && list.getAdapter() != null && list.getAdapter().getAdapterItemCount() > 0;
        });
        RecyclerViewLayout list = Screens.find(activity.getWindow().getDecorView(), RecyclerViewLayout.class);
        assertEquals(1, list.getAdapter().getAdapterItemCount());
        SpotTelevisionBean group = (SpotTelevisionBean) list.getAdapter().getItems().get(0);
        assertEquals("电视频道", group.getTitle());
        assertEquals(2, group.getChildList().size());
        assertEquals("都市频道", group.getChildList().get(1).getTitle());
    }
}
