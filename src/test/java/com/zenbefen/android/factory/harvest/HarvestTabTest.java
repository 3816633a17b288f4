package com.zenbefen.android.factory.harvest;

import static com.zenbefen.android.factory.harvest.HarvestScreens.texts;
import static com.zenbefen.android.factory.harvest.HarvestScreens.waitForText;
import static com.zenbefen.android.factory.harvest.HarvestScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModHarvestStyle5Fragment;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;

import androidx.fragment.app.Fragment;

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
        server = HarvestScreens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        HarvestScreens.stopServer(server);
    }

    private static ModHarvestStyle5Fragment openTab(MainTabActivity activity) throws Exception {
        LinearLayout menu = activity.findViewById(R.id.main_tab_menu);
        View tab = HarvestScreens.viewWithText(menu, "订阅");
        assertNotNull("no tab 订阅 in the main menu", tab);
        HarvestScreens.tap(tab);
        final ModHarvestStyle5Fragment[] found = new ModHarvestStyle5Fragment[1];
        waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof ModHarvestStyle5Fragment && f.isVisible()) {
                    found[0] = (ModHarvestStyle5Fragment) f;
                }
            }
            return found[0] != null;
        });
        assertNotNull(found[0]);
        return found[0];
    }

    @Test
    public void hotPageListsTheHotItemsWithTheirAccounts() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ModHarvestStyle5Fragment fragment = openTab(activity);
        View page = fragment.getView();
        assertTrue(texts(page).toString(), waitForText(page, "早高峰地铁加开班次"));
        assertTrue(texts(page).contains("周末高速出行提示"));
        assertTrue(texts(page).contains("城市早报"));
        // the sorts of the seeded sort list head the page
        assertTrue(texts(page).contains("文旅"));
    }

    @Test
    public void subscribedPageAsksASignedOutUserToSignIn() throws Exception {
        HarvestScreens.signOut();
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ModHarvestStyle5Fragment fragment = openTab(activity);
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
