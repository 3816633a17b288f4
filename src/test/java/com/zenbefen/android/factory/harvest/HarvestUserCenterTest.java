/*
 * Opens an account's user centre against a freshly started "harvest" stub server and checks the
 * account's name, its first column's content and the subscribe button. Tests wait for the button
 * text to change between "订阅" and "已订阅". They read the server's "/harvest/subscriptions" data
 * through actionOf to see what the server recorded for the site. The last test also adds a second
 * member to the server's login data, signs in as that member, and checks that the same centre
 * still shows him as not subscribed.
 */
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
import com.zenbefen.android.factory.ModHarvestStyle5MySubscribeActivity;
import com.zenbefen.android.factory.ModHarvestStyle5UserCenterActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.stub.login.SignInService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * An account's user centre, opened the way a list item opens it: its name, brief and the content
 * of its first column; and subscribing to it and unsubscribing again, which the server keeps for
 * the member: the centre opened again and his subscriptions show it, another member's do not.
 */
@RunWith(RobolectricTestRunner.class)
public class HarvestUserCenterTest {

    private StubServer server;

    /** Each test on a fresh server: the subscriptions that one makes are not another's. */
    @Before
    public void startServer() throws Exception {
        server = Screens.startServer("harvest");
        ConfigureUtils.loadConfig(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        Screens.stopServer(server);
    }

    /**
     * Builds the centre for an account by passing the site id as the "id" param under the module
     * sign "harvest".
     */
    private static ModHarvestStyle5UserCenterActivity open(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        return Screens.open(ModHarvestStyle5UserCenterActivity.class, "harvest", "ModHarvestStyle5UserCenter", params, null);
    }

    @Test
    public void showsTheAccountAndItsFirstColumnsContent() throws Exception {
        ModHarvestStyle5UserCenterActivity activity = open("11");
        TextView name = activity.findViewById(R.id.harvest5_user_center_name_tv);
        // The name arrives from the server after the activity is built, so the test waits for it
        // before asserting.
        waitUntil(() -> "城市早报".equals(name.getText().toString()));
        assertEquals("城市早报", name.getText().toString());
        ViewPager pager = activity.findViewById(R.id.harvest5_user_center_view_pager);
        // The pager has no adapter until the columns load. Waiting for a count above zero lets
        // getItem(0) be called.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
        View firstColumn = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        assertTrue(texts(firstColumn).toString(), waitForText(firstColumn, "早高峰地铁加开班次"));
        // Texts are read only after the first column's item has shown, so the absence checks below
        // are not passed merely because nothing has loaded yet.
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
        // The tap only happens once the button shows its unsubscribed text, so the tap acts on the
        // state loaded from the server.
        waitUntil(() -> "订阅".equals(subscribe.getText().toString()));
        assertEquals("订阅", subscribe.getText().toString());

        Screens.tap(subscribe);
        waitUntil(() -> "已订阅".equals(subscribe.getText().toString()));
        assertEquals("已订阅", subscribe.getText().toString());
        // actionOf returns the first entry with this site id. The check after the second tap
        // therefore needs the server to keep one current entry per site, or to place the newest
        // entry first.
        assertEquals("subscribe", actionOf("11"));

        Screens.tap(subscribe);
        waitUntil(() -> "订阅".equals(subscribe.getText().toString()));
        assertEquals("订阅", subscribe.getText().toString());
        assertEquals("cancel", actionOf("11"));
    }

    @Test
    public void aSignedOutUserIsNotSubscribed() throws Exception {
        // This test does not sign in, and the centre is opened for site 13.
        ModHarvestStyle5UserCenterActivity activity = open("13");
        TextView subscribe = activity.findViewById(R.id.harvest5_user_center_subscribe_tv);
        waitUntil(() -> "订阅".equals(subscribe.getText().toString()));
        Screens.tap(subscribe);
        // A wait that is never satisfied runs to its limit. That gives any request started by the
        // tap time to reach the server before the test checks that nothing was recorded.
        waitUntil(() -> false);
        // null from actionOf means the server holds no entry at all for site 13.
        assertEquals(null, actionOf("13"));
        assertEquals("订阅", subscribe.getText().toString());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aSubscriptionShowsOnTheReopenedCentreAndInMySubscriptionsOfThatMemberOnly() throws Exception {
        Screens.signIn("harvest");
        TextView subscribe = open("13").findViewById(R.id.harvest5_user_center_subscribe_tv);
        waitUntil(() -> "订阅".equals(subscribe.getText().toString()));
        Screens.tap(subscribe);
        waitUntil(() -> "已订阅".equals(subscribe.getText().toString()));
        // Opening the centre a second time builds a new activity that loads its state from the
        // server. So "已订阅" here comes from the server's record, not from the first screen's
        // button.
        TextView again = open("13").findViewById(R.id.harvest5_user_center_subscribe_tv);
        waitUntil(() -> "已订阅".equals(again.getText().toString()));
        assertEquals("已订阅", again.getText().toString());
        // My subscriptions must list the account by "文旅之声", the name that centre 13 shows.
        View mine = Screens.open(ModHarvestStyle5MySubscribeActivity.class, "harvest", "ModHarvestStyle5MySubscribe", new HashMap<>(), null).getWindow().getDecorView();
        assertTrue(texts(mine).toString(), waitForText(mine, "文旅之声"));

        // another member has not subscribed to it
        ((List<Object>) server.data("/member/login")).add(new HashMap<>(Map.of("member_id", "8", "member_name", "bob", "nick_name", "Bob", "access_token", "tok-bob")));
        // The new member is already in the server's login data. Signing out and then setting
        // memberName makes the next login sign in as member 8.
        Screens.signOut();
        SignInService.memberName = "bob";
        assertEquals(Boolean.TRUE, Screens.login("harvest"));
        ModHarvestStyle5UserCenterActivity his = open("13");
        TextView name = his.findViewById(R.id.harvest5_user_center_name_tv);
        waitUntil(() -> "文旅之声".equals(name.getText().toString()));
        // The button is read once the name has shown, and for the other member it must still offer
        // to subscribe.
        assertEquals("订阅", ((TextView) his.findViewById(R.id.harvest5_user_center_subscribe_tv)).getText().toString());
    }

    /** The last action that the server keeps for the site, or null. */
    @SuppressWarnings("unchecked")
    private String actionOf(String siteId) {
        // site_id goes through String.valueOf, so a number or a string in the server data both
        // match. A matching entry that has no action gives the text "null", not null.
        for (Object item : (List<Object>) server.data("/harvest/subscriptions")) {
            Map<String, Object> m = (Map<String, Object>) item;
            if (siteId.equals(String.valueOf(m.get("site_id")))) {
                return String.valueOf(m.get("action"));
            }
        }
        return null;
    }
}
