/*
 * Drives the main tab activity under Robolectric against a stub server seeded for the gold mall,
 * then checks the texts that the mall's fragments render. The server is started once for the class
 * and shared by both tests, while each test builds its own activity and opens the "商城" tab through
 * Screens.openTab. The first test waits for one heading of the home page before its other checks,
 * so that they all run on a loaded page. The second test waits for the column names, then turns
 * the pager to the column and checks that only that node's goods appear.
 */
package com.zenbefen.android.factory.goldmall;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.ModGoldMallStyle1AllFragment;
import com.zenbefen.android.factory.ModGoldMallStyle1Fragment;
import com.zenbefen.android.factory.ModGoldMallStyle1ListFragment;
import com.zenbefen.android.factory.Screens;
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
 * The mall as the main screen's tab "商城": its home page (the all fragment) shows the seeded
 * recommendations, sections and latest exchanges; its column "数码" (a list fragment) lists the
 * goods of that node only. (A tall screen, so that the home's list lays out all its rows.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class GoldMallTabTest {

    /**
     * Shared by both tests: set before the first test by startServer and stopped after the last by
     * stopServer.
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

    @Test
    public void homePageShowsRecommendationsSectionsAndExchanges() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Screens.openTab(activity, "商城", ModGoldMallStyle1Fragment.class);
        // The all fragment is the one the tab shows first, so it is looked up among the visible
        // fragments rather than through the pager.
        ModGoldMallStyle1AllFragment all = Screens.visible(activity, ModGoldMallStyle1AllFragment.class);
        View page = all.getView();
        // The page fills from the stub server after it opens, so this wait has to come before the
        // plain contains checks below. The message is the page's texts, so a failure shows what
        // did render.
        assertTrue(texts(page).toString(), waitForText(page, "热门兑换"));
        // the three recommendations: an exchange, a lottery and a sold-out one
        assertTrue(texts(page).contains("蓝牙耳机"));
        assertTrue(texts(page).contains("积分兑换"));
        assertTrue(texts(page).contains("抽奖"));
        assertTrue(texts(page).contains("电影票"));
        assertTrue(texts(page).contains("已兑完"));
        // a section's goods and the latest exchange
        assertTrue(texts(page).contains("生活好物"));
        assertTrue(texts(page).contains("帆布包"));
        assertTrue(texts(page).contains("小明"));
        assertTrue(texts(page).contains("我的金币"));
    }

    @Test
    public void columnListsOnlyTheGoodsOfItsNode() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ModGoldMallStyle1Fragment mall = Screens.openTab(activity, "商城", ModGoldMallStyle1Fragment.class);
        // The column name appears only once the mall's columns have loaded; before that the pager
        // has no page at index 1 to turn to.
        waitUntil(() -> Screens.viewWithText(mall.getView(), "数码") != null);
        ViewPager pager = Screens.find(mall.getView(), ViewPager.class);
        assertNotNull(pager);
        // Index 0 is the home page, so 1 is the first column; the test expects the fragment shown
        // there to be the list fragment for "数码".
        pager.setCurrentItem(1);
        ModGoldMallStyle1ListFragment list = Screens.visible(activity, ModGoldMallStyle1ListFragment.class);
        View page = list.getView();
        assertTrue(texts(page).toString(), waitForText(page, "无线鼠标"));
        assertTrue(texts(page).contains("移动电源"));
        // "收纳盒" is seeded under another node, so its absence shows that the list is filtered by
        // node rather than showing every good.
        assertFalse(texts(page).contains("收纳盒"));
    }
}
