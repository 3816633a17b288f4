package com.zenbefen.android.factory.harvest;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModHarvestStyle5UserCenterActivity;
import com.zenbefen.android.factory.Screens;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * An account's user centre, opened the way a list item opens it: its name, brief and the content
 * of its first column; and subscribing to it and unsubscribing again, which the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class HarvestUserCenterTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("harvest");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @After
    public void signOut() {
        Screens.signOut();
    }

    private static ModHarvestStyle5UserCenterActivity open(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return Screens.open(ModHarvestStyle5UserCenterActivity.class, "harvest", "ModHarvestStyle5UserCenter", params, null);
    }

    @Test
    public void showsTheAccountAndItsFirstColumnsContent() throws Exception {
        ModHarvestStyle5UserCenterActivity activity = open("11");
        TextView name = activity.findViewById(R.id.harvest5_user_center_name_tv);
        waitUntil(() -> "城市早报".equals(name.getText().toString()));
        assertEquals("城市早报", name.getText().toString());
        ViewPager pager = activity.findViewById(R.id.harvest5_user_center_view_pager);
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        View firstColumn = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertTrue(texts(firstColumn).toString(), waitForText(firstColumn, "早高峰地铁加开班次"));
        List<String> shown = texts(firstColumn);
        // column 101 of site 11 only: not site 12's item, not column 102's
        assertFalse(shown.contains("周末高速出行提示"));
        assertFalse(shown.contains("新的城市公园今天开放"));
    }

    @Test
    public void subscribingAndUnsubscribingAreKeptByTheServer() throws Exception {
        Screens.signIn("harvest");
        ModHarvestStyle5UserCenterActivity activity = open("11");
        TextView subscribe = activity.findViewById(R.id.harvest5_user_center_subscribe_tv);
        waitUntil(() -> "订阅".equals(subscribe.getText().toString()));
        assertEquals("订阅", subscribe.getText().toString());

        Screens.tap(subscribe);
        waitUntil(() -> "已订阅".equals(subscribe.getText().toString()));
        assertEquals("已订阅", subscribe.getText().toString());
        assertEquals("subscribe", actionOf("11"));

        Screens.tap(subscribe);
        waitUntil(() -> "订阅".equals(subscribe.getText().toString()));
        assertEquals("订阅", subscribe.getText().toString());
        assertEquals("cancel", actionOf("11"));
    }

    @Test
    public void aSignedOutUserIsNotSubscribed() throws Exception {
        ModHarvestStyle5UserCenterActivity activity = open("13");
        TextView subscribe = activity.findViewById(R.id.harvest5_user_center_subscribe_tv);
        waitUntil(() -> "订阅".equals(subscribe.getText().toString()));
        Screens.tap(subscribe);
        waitUntil(() -> false);
        assertEquals(null, actionOf("13"));
        assertEquals("订阅", subscribe.getText().toString());
    }

    /** The last action that the server keeps for the site, or null. */
    @SuppressWarnings("unchecked")
    private static String actionOf(String siteId) {
        for (Object item : (List<Object>) server.data("/harvest/subscriptions")) {
            Map<String, Object> m = (Map<String, Object>) item;
            if (siteId.equals(String.valueOf(m.get("site_id")))) {
                return String.valueOf(m.get("action"));
            }
        }
        return null;
    }
}
