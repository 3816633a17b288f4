/*
 * Checks the member's screens of the mall against a stub server seeded with a member who holds 860
 * coins, signing in before each test. The order tests read fixed order ids from the server: one
 * delivered by courier with a receipt to confirm, and one picked up in person with codes. The last
 * test starts a server of its own with one credit record and swaps it in through Screens.use for
 * that test only. It always switches back afterwards, so tests that run later still talk to the
 * class's server.
 */
package com.zenbefen.android.factory.goldmall;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.zenbefen.android.factory.ModGoldMallStyle1AllFragment;
import com.zenbefen.android.factory.ModGoldMallStyle1Fragment;
import com.zenbefen.android.factory.ModGoldMallStyle1GoldDetailActivity;
import com.zenbefen.android.factory.ModGoldMallStyle1MyMallActivity;
import com.zenbefen.android.factory.ModGoldMallStyle1OrderDetailActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The member's side of the mall: my mall with the member's coins and orders, an order's detail and
 * confirming its receipt, and the gold detail with the coins and their records (opened from the
 * mall's 我的金币, its first record below the tab bar).
 */
@RunWith(RobolectricTestRunner.class)
public class GoldMallMyMallTest {

    /**
     * The class's server; Screens.use in the last test points back to it when that test finishes.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // the member who signs in holds 860 coins
        JSONObject member = new JSONObject("{\"member_id\": \"7\", \"member_name\": \"alice\", \"nick_name\": \"Alice\", \"access_token\": \"tok-alice\", \"avatar\": \"\", \"credit1\": \"860\"}");
        // The member JSON is handed to startServer so that sign-in returns this member; credit1 is
        // the balance the screens show.
        server = Screens.startServer("goldmall", member);
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @Before
    public void signIn() throws Exception {
        // Signs in before every test, since each screen asks for the member's data.
        Screens.signIn("goldmall");
    }

    @Test
    public void myMallListsTheExchangeOrdersAndOpensAnOrder() throws Exception {
        ModGoldMallStyle1MyMallActivity activity = Screens.open("goldmall", "ModGoldMallStyle1MyMall", null, null);
        View root = activity.findViewById(R.id.activity_mod_gold_mall_style1_my_mall);
        // Waits for the first order's goods name, which appears once the order list has loaded.
        assertTrue(texts(root).toString(), waitForText(root, "蓝牙耳机"));
        assertTrue(texts(root).contains("已发货"));
        // The order price is shown with a currency sign before the coin count.
        assertTrue(texts(root).contains("￥500金币"));
        assertTrue(texts(root).contains("兑换"));
        assertTrue(texts(root).contains("抢购"));
        // The balance comes from the member's credit1, followed by the currency name.
        assertTrue(texts(root).contains("860金币"));
        // clickAround climbs from the text view holding the goods name to the enclosing view with
        // the row's item id, and clicks that.
        GoldMallScreens.clickAround(Screens.viewWithText(root, "蓝牙耳机"), R.id.modgoldmallstyle1mymall_listview_item);
        Intent order = null;
        // Drains every started intent and keeps the last one, so any start queued before the click
        // is passed over.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            order = next;
        }
        assertNotNull(order);
        assertEquals(ModGoldMallStyle1OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        // The order id reaches the detail screen inside the extra bundle, under orderID.
        assertEquals("GM2026001", order.getBundleExtra("extra").getString("orderID"));
    }

    @Test
    public void orderDetailShowsTheDeliveryAndConfirmsReceipt() throws Exception {
        ModGoldMallStyle1OrderDetailActivity activity = Screens.open("goldmall", "ModGoldMallStyle1OrderDetail", null, Screens.bundle("orderID", "GM2026001"));
        View root = activity.findViewById(R.id.activity_mod_gold_mall_style1_order_detail);
        // The order number shows only on the loaded detail, so waiting for it covers the
        // asynchronous load.
        assertTrue(texts(root).toString(), waitForText(root, "GM2026001"));
        assertTrue(texts(root).contains("蓝牙耳机"));
        assertTrue(texts(root).contains("收货人："));
        assertTrue(texts(root).contains("张三"));
        assertTrue(texts(root).contains("快递公司： 顺丰速运"));
        assertTrue(texts(root).contains("快递单号： SF1234567890"));
        View check = activity.findViewById(R.id.goldmallstyle1_order_check);
        // The confirm button is visible before the tap and must be gone after it.
        assertEquals(View.VISIBLE, check.getVisibility());
        // Lets the double-tap guard pass so the click below isn't dropped.
        GoldMallScreens.pauseBetweenTaps();
        check.performClick();
        // The button hides once the confirmation is handled, so waiting on it places the server
        // read below after the write.
        waitUntil(() -> check.getVisibility() == View.GONE);
        assertEquals(View.GONE, check.getVisibility());
        // The stub records each confirmation under this path; its first entry must carry the order
        // number.
        List<?> confirmed = (List<?>) server.data("/goldmall/confirmed_orders");
        assertNotNull(confirmed);
        assertEquals("GM2026001", String.valueOf(((Map<?, ?>) confirmed.get(0)).get("order_number")));
    }

    @Test
    public void pickUpOrderShowsItsPlaceAndCodes() throws Exception {
        // The second order id is the pick-up order.
        ModGoldMallStyle1OrderDetailActivity activity = Screens.open("goldmall", "ModGoldMallStyle1OrderDetail", null, Screens.bundle("orderID", "GM2026002"));
        View root = activity.findViewById(R.id.activity_mod_gold_mall_style1_order_detail);
        assertTrue(texts(root).toString(), waitForText(root, "GM2026002"));
        assertTrue(texts(root).contains("自提"));
        assertTrue(texts(root).contains("自提地址： 朝阳区服务中心"));
        assertTrue(texts(root).contains("自提时间：09:00-18:00"));
        assertTrue(texts(root).contains("+9.9元"));
        // Waited for on its own, since it may appear after the order number that the first wait
        // saw.
        assertTrue(texts(root).toString(), waitForText(root, "兑换码  GMV-8812"));
        assertTrue(texts(root).contains("未领取"));
        assertTrue(texts(root).contains("已领取"));
        // The view with the send id stays hidden for a pick-up order.
        assertEquals(View.GONE, activity.findViewById(R.id.goldmallstyle1_order_send).getVisibility());
    }

    @Test
    public void goldDetailListsIncomeAndOutput() throws Exception {
        ModGoldMallStyle1GoldDetailActivity activity = Screens.open("goldmall", "ModGoldMallStyle1GoldDetail", null, null);
        View root = activity.findViewById(R.id.activity_mod_gold_mall_style1_gold_details);
        // Waits for the first record's title, which shows the record list has loaded.
        assertTrue(texts(root).toString(), waitForText(root, "每日签到"));
        assertTrue(texts(root).contains("+10金币"));
        assertTrue(texts(root).contains("兑换蓝牙耳机"));
        assertTrue(texts(root).contains("-500金币"));
        // Both tabs are present, and 860 below is the member's balance from credit1.
        assertTrue(texts(root).contains("收入"));
        assertTrue(texts(root).contains("支出"));
        assertTrue(texts(root).contains("860"));
    }

    @Test
    public void goldDetailOpenedFromTheMallShowsItsFirstRecordBelowTheTabBar() throws Exception {
        // A server of its own, with the member from Screens.alice() and a fixed answer for the
        // credit list with bill=0 that holds a single record.
        StubServer own = Screens.startServer("goldmall", Screens.alice(), "/goldmall/jfmallsc_apijfmall_credit_show?bill=0",
                "{\"list\": [{\"title\": \"阅读奖励\", \"operation_time\": \"2026-11-02 09:30\", \"operation\": \"add\", \"credit_detail\": {\"credit1\": 5}}]}");
        // From here the app talks to this server; the finally block stops it and points back at
        // the class's server even if an assert fails.
        Screens.use(own);
        try {
            // The whole main tab activity is built, so the detail is reached the way a member
            // reaches it, through the mall tab.
            MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            Screens.openTab(main, "商城", ModGoldMallStyle1Fragment.class);
            View home = Screens.visible(main, ModGoldMallStyle1AllFragment.class).getView();
            Screens.tap(home.findViewById(R.id.goldmall_header_mygold));
            // Takes the activity the tap on the header started from main, already running.
            ModGoldMallStyle1GoldDetailActivity activity = Screens.openStarted(main);
            View root = activity.findViewById(R.id.activity_mod_gold_mall_style1_gold_details);
            assertTrue(texts(root).toString(), waitForText(root, "阅读奖励"));
            // Screen y positions: the record's top must be at or below the bar's bottom edge, so
            // the list is not drawn under the tab bar; on failure the message shows both numbers.
            int[] bar = new int[2];
            int[] row = new int[2];
            CompColumnBarBase tabs = Screens.find(root, CompColumnBarBase.class);
            tabs.getLocationOnScreen(bar);
            Screens.viewWithText(root, "阅读奖励").getLocationOnScreen(row);
            assertTrue(row[1] + " under the bar's bottom " + (bar[1] + tabs.getHeight()), row[1] >= bar[1] + tabs.getHeight());
        } finally {
            // Runs whether or not the test passed, so the own server never stays in use.
            Screens.stopServer(own);
            Screens.use(server);
        }
    }
}
