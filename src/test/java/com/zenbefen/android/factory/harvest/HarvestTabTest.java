package com.zenbefen.android.factory.harvest;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModHarvestStyle5Fragment;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * The subscription module as the main screen's tab "订阅": its hot page lists the seeded hot items
 * with their accounts, and its subscribed page asks a signed-out user to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class HarvestTabTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("harvest");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @Test
    public void hotPageListsTheHotItemsWithTheirAccounts() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ModHarvestStyle5Fragment fragment = Screens.openTab(activity, "订阅", ModHarvestStyle5Fragment.class);
        View page = fragment.getView();
        assertTrue(texts(page).toString(), waitForText(page, "早高峰地铁加开班次"));
        assertTrue(texts(page).contains("周末高速出行提示"));
        assertTrue(texts(page).contains("城市早报"));
        // the sorts of the seeded sort list head the page
        assertTrue(texts(page).contains("文旅"));
    }

    @Test
    public void subscribedPageAsksASignedOutUserToSignIn() throws Exception {
        Screens.signOut();
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ModHarvestStyle5Fragment fragment = Screens.openTab(activity, "订阅", ModHarvestStyle5Fragment.class);
        MyViewPager pager = fragment.getView().findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        pager.setCurrentItem(1, false);
        waitUntil(() -> {
            View login = fragment.getView().findViewById(R.id.login_layout);
            return login != null && login.getVisibility() == View.VISIBLE;
        });
        assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.login_layout).getVisibility());
    }
}
