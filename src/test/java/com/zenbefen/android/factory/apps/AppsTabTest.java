/*
 * Builds the main tab screen against the "apps" stub server, taps the tab labelled "应用" and finds
 * the visible apps fragment. It then reads the texts that fragment shows once the server's data
 * has loaded. Two tests check only texts and visibility. The third clicks the shop cell in the
 * grid and follows the activity that click starts to its web view, waiting for the page the server
 * names. The server is shared by the class and is started before any activity is built.
 */
package com.zenbefen.android.factory.apps;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModAppsStyle4Fragment;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.comp.CompWeb;
import com.zenbefen.android.factory.main.MainTabActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The apps module as the main screen's tab "应用": the seeded categories with their modules, and
 * the module pager with the open modules only; the shop opens from the grid without a link, on
 * the page that the server names.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsTabTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("apps");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    /**
     * Finds the tab by its visible text inside the menu layout, so a missing tab fails here with a
     * clear message rather than later.
     */
    private static ModAppsStyle4Fragment openTab(MainTabActivity activity) throws Exception {
        LinearLayout menu = activity.findViewById(R.id.main_tab_menu);
        View tab = Screens.viewWithText(menu, "应用");
        assertNotNull("no tab 应用 in the main menu", tab);
        Screens.tap(tab);
        // A one-element array is used because the lambda may only capture effectively final
        // locals; the poll fills it from inside.
        final ModAppsStyle4Fragment[] found = new ModAppsStyle4Fragment[1];
        waitUntil(() -> {
            // The fragment may appear only after the tap has been processed, so the list is
            // polled. Only a visible fragment counts, and the last match wins.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ModAppsStyle4Fragment && f.isVisible()) {
                    found[0] = (ModAppsStyle4Fragment) f;
                }
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    @Test
    public void tabShowsTheCategoriesWithTheirModules() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View page = openTab(activity).getView();
        // Data arrive asynchronously, so the test waits for the category title first. The failure
        // message prints every text the page holds.
        assertTrue(texts(page).toString(), waitForText(page, "新闻服务"));
        assertTrue(texts(page).contains("新闻"));
        assertTrue(texts(page).contains("订阅"));
        // the slides of the focus slider head the list
        assertTrue(texts(page).contains("城市服务上线"));
    }

    @Test
    public void modulePagerShowsOnlyTheOpenModules() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View page = openTab(activity).getView();
        assertTrue(texts(page).toString(), waitForText(page, "短视频"));
        assertTrue(texts(page).contains("专题"));
        // is_open "0" keeps 天气 off the pager
        assertFalse(texts(page).contains("天气"));
        // The head layout must actually be visible, not merely have its texts present in the page.
        assertEquals(View.VISIBLE, page.findViewById(R.id.mxu4_ph_head_layout).getVisibility());
    }

    /**
     * The tall screen qualifier gives the grid room to lay out the 商店 cell, which the click
     * depends on.
     */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void shopOpensFromTheGridOnThePageTheServerNames() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        View page = openTab(activity).getView();
        assertTrue(texts(page).toString(), waitForText(page, "商店"));
        View cell = Screens.viewWithText(page, "商店");
        // Walks up from the label to the direct child of the AdapterView. performItemClick and
        // getPositionForView need that child, not the label inside it.
        while (!(cell.getParent() instanceof AdapterView)) {
            cell = (View) cell.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) cell.getParent();
        // Clicking through the adapter runs the grid's item-click listener the same way a tap
        // would.
        grid.performItemClick(cell, grid.getPositionForView(cell), 0);
        // Takes the activity that the grid click started.
        Activity shop = Screens.openStarted(activity);
        CompWeb web = Screens.find(shop.getWindow().getDecorView(), CompWeb.class);
        assertNotNull("no web page on the shop screen", web);
        String seeded = "https://web.example.com/pages/index.html";
        // The web view loads asynchronously. The expected URL comes from the server's data,
        // because the grid item itself carries no link.
        waitUntil(() -> seeded.equals(web.getWebView().getUrl()));
        assertEquals(seeded, web.getWebView().getUrl());
    }
}
