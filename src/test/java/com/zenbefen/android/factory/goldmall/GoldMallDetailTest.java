/*
 * Opens the goods detail screen for the stub server's goods ids and checks what it renders: 101 is
 * a goods with stock left, 102 a sold-out one, and 999 one whose detail ends in the failure
 * layout. The server starts once per class, and every test ends by signing out, so each test
 * begins signed out; the exchange test relies on this to reach the sign-in prompt. Screens.open
 * starts a screen in one step, while the exchange test builds the activity itself so it keeps the
 * controller for pausing and resuming.
 */
package com.zenbefen.android.factory.goldmall;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.ModGoldMallStyle1DetailActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.stub.login.SignInService;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/**
 * A goods' detail: what it costs, how many are left and its rule; exchanging it (after the sign-in
 * that it asks for) with the member's default address, and a goods that can't be exchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldMallDetailTest {

    /**
     * Shared by all tests of the class; none of them write to it.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("goldmall");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @After
    public void signOut() {
        // Signing out after each test keeps the token set by the exchange test from reaching the
        // others, whatever order JUnit runs them in.
        Screens.signOut();
    }

    @Test
    public void detailShowsCostStockAndRule() throws Exception {
        // The id extra picks the goods; 101 is the one with stock left.
        ModGoldMallStyle1DetailActivity activity = Screens.open("goldmall", "ModGoldMallStyle1Detail", null, Screens.bundle("id", "101"));
        View root = activity.findViewById(R.id.activity_mod_gold_mall_style1_detail_exchange).getRootView();
        // The rule text comes with the detail load, so waiting for it means the fields read below
        // are filled.
        assertTrue(texts(root).toString(), waitForText(root, "每人限兑一件"));
        assertEquals("蓝牙耳机", ((TextView) activity.findViewById(R.id.activity_mod_gold_mall_style1_detail_goods_name)).getText().toString());
        // The cost is shown as the bare number, without the currency name.
        assertEquals("500", ((TextView) activity.findViewById(R.id.activity_mod_gold_mall_style1_detail_gold)).getText().toString());
        // 10 in all, 3 exchanged
        assertEquals("7", ((TextView) activity.findViewById(R.id.tv_num_prize_glodmall)).getText().toString());
        assertTrue(texts(root).contains("主动降噪，续航二十小时"));
        assertTrue(texts(root).contains("帆布包"));
        TextView exchange = activity.findViewById(R.id.activity_mod_gold_mall_style1_detail_exchange);
        // With stock left the button reads 立即兑换 and is enabled; compare the sold-out test below.
        assertEquals("立即兑换", exchange.getText().toString());
        assertTrue(exchange.isEnabled());
    }

    @Test
    public void shareOfGoodsWhoseDetailFailedToLoadOpensNothing() throws Exception {
        // 999 is an id whose detail load ends in the failure layout, which the test waits for
        // below.
        ModGoldMallStyle1DetailActivity activity = Screens.open("goldmall", "ModGoldMallStyle1Detail", null, Screens.bundle("id", "999"));
        // The failure layout is a private field of BaseSimpleActivity, read by reflection because
        // the test has no view id for it; renaming that field breaks this test.
        java.lang.reflect.Field field = com.zenbefen.android.factory.base.BaseSimpleActivity.class.getDeclaredField("mLoadingFailureLayout");
        field.setAccessible(true);
        View failure = (View) field.get(activity);
        waitUntil(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, failure.getVisibility());
        // The menu click is made with index 3 and no view; the test passes only if no activity was
        // started from it.
        activity.onMenuClick(3, null);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void exchangeAsksForTheSignInThenUsesTheMembersDefaultAddressAndCanPickAnother() throws Exception {
        // Sets the member the stub sign-in service signs in, which decides the token checked
        // below.
        SignInService.memberName = "alice";
        // Built through ActivityController instead of Screens.open so the test can pause and
        // resume this same screen later.
        ActivityController<ModGoldMallStyle1DetailActivity> screen = Robolectric.buildActivity(ModGoldMallStyle1DetailActivity.class,
                Screens.go("goldmall", "ModGoldMallStyle1Detail", null, Screens.bundle("id", "101"))).setup();
        ModGoldMallStyle1DetailActivity activity = screen.get();
        View root = activity.findViewById(R.id.activity_mod_gold_mall_style1_detail_exchange).getRootView();
        assertTrue(texts(root).toString(), waitForText(root, "每人限兑一件"));
        // a signed-out member who presses 立即兑换 is asked to sign in; the order screen that would
        // follow is not in the code
        Screens.tap(activity.findViewById(R.id.activity_mod_gold_mall_style1_detail_exchange));
        // The sign-in finishes asynchronously, and the token in the global Variable is the sign
        // that it has.
        waitUntil(() -> "tok-alice".equals(Variable.SETTING_USER_TOKEN));
        assertEquals("tok-alice", Variable.SETTING_USER_TOKEN);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // back on the detail, the member's default address is the exchange's
        screen.pause().resume();
        // The pause and resume above bring the address onto the screen; the receiver and the phone
        // number are joined by four spaces.
        assertTrue(texts(root).toString(), waitForText(root, "张三    13800000000"));
        assertTrue(texts(root).contains("北京 北京 朝阳区建国路1号"));
        // The no-address prompt stays hidden once an address is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.activity_mod_gold_mall_style1_detail_noadd_address).getVisibility());
        // the address row opens the address list to pick one for this goods
        GoldMallScreens.pauseBetweenTaps();
        // Comes after the pause above so the double-tap guard doesn't swallow this click after the
        // earlier tap.
        activity.findViewById(R.id.activity_mod_gold_mall_style1_detail_add_address).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertNotNull("the address row opened nothing", pick);
        // Compared by class name string, taken from the intent's component.
        assertEquals("com.zenbefen.android.factory.ModGoldMallStyle1AddressManageActivity", pick.getComponent().getClassName());
        Bundle extra = pick.getBundleExtra("extra");
        assertNotNull(extra);
        // The flag travels in the extra bundle, and it marks this start as picking an address for
        // the detail.
        assertTrue(extra.getBoolean("detail_add_address"));
    }

    @Test
    public void soldOutGoodsCannotBeExchangedAndNeedsNoAddress() throws Exception {
        // 102 is the goods with no stock left.
        ModGoldMallStyle1DetailActivity activity = Screens.open("goldmall", "ModGoldMallStyle1Detail", null, Screens.bundle("id", "102"));
        View root = activity.findViewById(R.id.activity_mod_gold_mall_style1_detail_exchange).getRootView();
        // Its rule text differs from that of 101, so waiting for it shows this goods' detail has
        // loaded.
        assertTrue(texts(root).toString(), waitForText(root, "抽奖活动"));
        TextView exchange = activity.findViewById(R.id.activity_mod_gold_mall_style1_detail_exchange);
        assertEquals("已兑完", exchange.getText().toString());
        // Sold out shows 已兑完, disables the button and hides the address row, since no exchange can
        // follow.
        assertFalse(exchange.isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.activity_mod_gold_mall_style1_detail_add_address).getVisibility());
        // 5 in all, 5 exchanged
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_num_prize_glodmall)).getText().toString());
    }
}
