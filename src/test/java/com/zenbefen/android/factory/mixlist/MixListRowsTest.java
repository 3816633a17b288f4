/*
 * Robolectric tests that build the mix list adapters directly on a bare activity, with no server,
 * ask them for row views by style and check the class each returns by its simple name. One test
 * binds items to the rows it makes and looks for their titles in the row views. The last test
 * registers a Signs subscriber on the default EventBus around a click, to see which list sign the
 * clicked row's event carries.
 */
package com.zenbefen.android.factory.mixlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.adapter.ModMixListStyle12Adapter;
import com.zenbefen.android.factory.adapter.ModMixListStyle1Adapter;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.ui.ModMixListStyle12BaseUI;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The list rows that the items' styles (cssid) choose: the style 12 list makes the row UI named
 * by each style (ModMixListStyle12UI + cssid, 35-37 UI4, "toutiao" UI11), its layout inflating
 * with the views that the UI looks up, and shows the item; the style 1 list makes the item view
 * named by the style (views.mixlist.ItemView + cssid), the plain news row for an unknown one,
 * whose buttons speak for the list that made it.
 */
@RunWith(RobolectricTestRunner.class)
public class MixListRowsTest {

    /**
     * The styles whose row UI class carries the style's own number; 36 is checked apart, as it
     * shares UI4.
     */
    private static final int[] STYLES = {1, 2, 3, 4, 5, 6, 7, 8, 9, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22,
            23, 24, 25, 26, 27, 28, 29, 30, 31, 32, 33, 34, 38, 39, 40, 41, 42, 43};

    /**
     * Fills only id, style, title and module; the style is what picks the row type.
     */
    private static Mix12Bean item(String id, String cssid, String title) {
        Mix12Bean bean = new Mix12Bean();
        bean.setId(id);
        bean.setCssid(cssid);
        bean.setTitle(title);
        bean.setModule_id("detail");
        return bean;
    }

    @Test
    public void eachStyle12StyleMakesItsOwnRowUi() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        ModMixListStyle12Adapter adapter = new ModMixListStyle12Adapter(host);
        for (int style : STYLES) {
            // The third argument is passed as true here and in each call of this file.
            ModMixListStyle12BaseUI ui = adapter.onCreateViewHolder(parent, style, true);
            assertEquals("style " + style, "ModMixListStyle12UI" + style, ui.getClass().getSimpleName());
        }
        // Style 36 is one of 35 to 37, which share UI4, and style 77, which names no UI, falls
        // back to UI2.
        assertEquals("ModMixListStyle12UI4", adapter.onCreateViewHolder(parent, 36, true).getClass().getSimpleName());
        assertEquals("ModMixListStyle12UI2", adapter.onCreateViewHolder(parent, 77, true).getClass().getSimpleName());
    }

    @Test
    public void aStyle12RowShowsItsItem() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        ModMixListStyle12Adapter adapter = new ModMixListStyle12Adapter(host);
        ArrayList<Mix12Bean> items = new ArrayList<>();
        items.add(item("1", "1", "Plain title row"));
        items.add(item("2", "2", "Small picture row"));
        items.add(item("3", "6", "Big picture row"));
        adapter.appendData(items);
        for (int i = 0; i < items.size(); i++) {
            int type = adapter.getAdapterItemViewType(i);
            // The view type is the item's style parsed as an int: cssid "6" gives type 6.
            assertEquals(Integer.parseInt(items.get(i).getCssid()), type);
            ModMixListStyle12BaseUI ui = adapter.onCreateViewHolder(parent, type, true);
            adapter.onBindViewHolder(ui, i, true);
            // The bound row's views show the item's title.
            assertNotNull(MixListScreensTest.find(ui.itemView, items.get(i).getTitle()));
        }
    }

    @Test
    public void eachStyle1StyleMakesItsItemView() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModMixListStyle1Adapter adapter = new ModMixListStyle1Adapter(host, null, 0, "mixlist1", null);
        for (String style : new String[]{"36", "37", "40", "49", "50", "52", "53", "54", "55", "56", "57", "58",
                "59", "60", "61", "62", "63", "64", "66", "67", "68", "69", "90"}) {
            BaseItemView view = adapter.getViewByCssid(style);
            assertEquals("style " + style, "ItemView" + style, view.getClass().getSimpleName());
        }
        // An unknown style "999" and an empty one both fall back to ItemView9.
        assertEquals("ItemView9", adapter.getViewByCssid("999").getClass().getSimpleName());
        assertEquals("ItemView9", adapter.getViewByCssid("").getClass().getSimpleName());
    }

    /** The signs of the events posted while it is registered. */
    public static class Signs {
        /**
         * The signs in the order their events were posted.
         */
        final List<String> posted = new ArrayList<>();

        @Subscribe
        public void onEvent(EventBean event) {
            posted.add(event.sign);
        }
    }

    @Test
    public void aStyle1RowsCollectButtonSpeaksForItsOwnList() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ModMixListStyle1Adapter first = new ModMixListStyle1Adapter(host, null, 0, "mixlist1", null);
        // Made by the first list, with sign "mixlist1", and bound to an empty item.
        BaseItemView row = first.getViewByCssid("36");
        row.setData(first.getViewHolder(row), new ItemBaseBean());
        // A second list with sign "mixlist2" then makes a row of the same style; the click below
        // is on the first row all the same.
        new ModMixListStyle1Adapter(host, null, 0, "mixlist2", null).getViewByCssid("36");
        Signs signs = new Signs();
        // Registered only around the click and unregistered in finally, so a failing click leaves
        // no subscriber on the shared default bus.
        EventBus.getDefault().register(signs);
        try {
            MixListScreensTest.find(row, "收藏").performClick();
        } finally {
            EventBus.getDefault().unregister(signs);
        }
        // Exactly one event was posted, and it carries the sign of the list that made the row.
        assertEquals(List.of("mixlist1"), signs.posted);
    }
}
