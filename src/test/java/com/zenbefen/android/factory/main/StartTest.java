/*
 * Runs the application start against one stub server for the whole class. The server is seeded
 * with two members under "/member/login", and the configuration's server address is set to it.
 * Each test starts signed out. Tests check configuration lookups, the launcher's tab menu, sign-in
 * through SignInService.memberName, and Go2Util's joining, parsing and opening of go strings. They
 * also check tab switching with test modules put into the configuration's static lists. One test
 * starts a second server from the seed files on disk and points the screens at it, then restores
 * the class server's address afterwards.
 */
package com.zenbefen.android.factory.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModShortVideoStyle8DetailFragment;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.mixlist.MixListScreensTest;
import com.zenbefen.android.factory.shortvideo.ShortVideoCreateTest;
import com.zenbefen.android.factory.shortvideo.ShortVideoDetailTest;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.start.StartApp;
import com.zenbefen.android.stub.login.SignInService;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The start: the application loads the configuration pointed at the stub server, the launcher
 * opens with one tab a module of the configuration's menu (on the start command's seed, its member
 * signing in, each news column listing its own news, whose rows open their text, a listed goods,
 * forum and special their pages, and a short video its own comments), and a screen's sign-in signs
 * in the member that the server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * JSON with a "data" map from each path to what the server answers. The login path holds two
     * members, ids 7 and 8, and each test picks one by member name.
     */
    private static final String SEED = "{\"data\": {\"/member/login\": ["
            + "{\"member_id\": \"7\", \"member_name\": \"alice\", \"nick_name\": \"Alice\", \"access_token\": \"tok-alice\", \"avatar\": \"http://127.0.0.1/a.png\"},"
            + "{\"member_id\": \"8\", \"member_name\": \"bob\", \"nick_name\": \"Bob\", \"access_token\": \"tok-bob\", \"avatar\": \"\"}]}}";

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(SEED, 0);
        // Set before any screen is built, so configuration URLs are formed on this server's
        // address.
        ConfigureUtils.SERVER_ADDRESS = server.address();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Cleared after the server stops, so no later code reads the address of a stopped server.
        ConfigureUtils.SERVER_ADDRESS = null;
    }

    @Before
    public void signOut() {
        // Sign-in state lives in static Variable fields, so every test starts from a signed-out
        // member.
        Screens.signOut();
    }

    @Test
    public void configurationPointsAtTheServer() {
        // getUrl puts the server address in front of the api path and appends "?". For a server at
        // address A, "userInfo/m_member" becomes A + "/userInfo/m_member?".
        assertEquals(server.address() + "/userInfo/m_member?", ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member"));
    }

    @Test
    public void launcherShowsATabPerMenuModule() {
        Context context = RuntimeEnvironment.getApplication();
        // Asks the package manager for this package's launcher activities. Exactly one must exist,
        // and its class name goes into the intent that builds the main screen.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(1, found.size());
        intent.setClassName(context, found.get(0).activityInfo.name);
        Activity activity = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
        LinearLayout menu = activity.findViewById(R.id.main_tab_menu);
        // The menu needs one child per module in mAppList.
        assertEquals(ConfigureUtils.mAppList.size(), menu.getChildCount());
    }

    @Test
    public void signInSignsInTheMemberTheServerHolds() throws Exception {
        // memberName picks which seeded member the stub sign-in returns. Here that is the second
        // member, whose id, nick name and token must end up in Variable.
        SignInService.memberName = "bob";
        assertEquals(Boolean.TRUE, Screens.login("sign"));
        assertEquals("8", Variable.SETTING_USER_ID);
        assertEquals("Bob", Variable.SETTING_USER_NAME);
        assertEquals("tok-bob", Variable.SETTING_USER_TOKEN);
    }

    @Test
    public void withNoMemberNamedTheSignInIsCancelled() throws Exception {
        assertEquals(Boolean.FALSE, Screens.login("sign"));
        assertEquals("", Variable.SETTING_USER_TOKEN);
    }

    @Test
    public void configurationValuesByPath() {
        // Paths are slash-separated keys into config_map, and the last argument is the default
        // returned when a path is missing, as with "attrs/missing". getMultiNum yields a number,
        // and getMultiColor turns the colour into an ARGB int.
        assertEquals("tabbed", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/mainUI", ""));
        assertEquals(50, ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
        assertEquals(0xffe53935, ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#000000"));
        assertEquals("x", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/missing", "x"));
        assertEquals(null, ConfigureUtils.getModuleData("no-such-module"));
    }

    @Test
    public void joinAndParseParams() {
        java.util.Map<String, String> params = new java.util.LinkedHashMap<>();
        params.put("id", "3");
        params.put("title", "t");
        // join writes sign/ui and then "?k=v" pairs joined by "&", in the map's iteration order,
        // so the LinkedHashMap keeps id before title. With an empty ui and no params, only the
        // sign remains. parseParams reads the "&k=v" form back into an equal map.
        assertEquals("news/NewsDetail?id=3&title=t", com.zenbefen.android.factory.util.Go2Util.join("news", "NewsDetail", params));
        assertEquals("news", com.zenbefen.android.factory.util.Go2Util.join("news", "", null));
        assertEquals(params, com.zenbefen.android.factory.util.Go2Util.parseParams("&id=3&title=t"));
    }

    @Test
    public void eachTabShowsItsModuleFragment() {
        // two modules whose fragment (native_ui "StartTestTab") is a test class, in place of the configuration's
        ConfigureUtils.mAppList.clear();
        // Each module goes into mAppList for the menu and into modules_map with its native_ui, so
        // that the main screen finds a fragment for each tab.
        for (String sign : new String[]{"one", "two"}) {
            ModuleBean bean = new ModuleBean();
            bean.setModule_id(sign);
            bean.setName("Tab " + sign);
            ConfigureUtils.mAppList.add(bean);
            ConfigureUtils.modules_map.put(sign, "{\"sign\": \"" + sign + "\", \"native_ui\": \"StartTestTab\"}");
        }
        // The finally block resets the static lists and the tab index, which other tests in the
        // same process read.
        try {
            MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            LinearLayout menu = activity.findViewById(R.id.main_tab_menu);
            assertEquals(2, menu.getChildCount());
            assertEquals("Tab one", ((TextView) menu.getChildAt(0)).getText().toString());
            assertEquals(0, Variable.CURRENT_MAIN_TAB_INDEX);
            // shownText reads the visible fragment. Each test tab is expected to show "module"
            // followed by its sign.
            assertEquals("module one", shownText(activity));
            menu.getChildAt(1).performClick();
            // The click's work is posted to the main looper, so the looper is idled before the tab
            // index is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, Variable.CURRENT_MAIN_TAB_INDEX);
            assertEquals("module two", shownText(activity));
            // The event with 2 must hide the menu and the event with 1 must show it again. The
            // looper is idled after each post so the handler has run before the visibility is
            // read.
            com.zenbefen.android.library.EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(android.view.View.GONE, menu.getVisibility());
            com.zenbefen.android.library.EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(android.view.View.VISIBLE, menu.getVisibility());
            // "three" is not in mAppList and counts as a more module, while the listed "two" does
            // not.
            assertTrue(ConfigureUtils.isMoreModule("three"));
            assertTrue(!ConfigureUtils.isMoreModule("two"));
        } finally {
            ConfigureUtils.mAppList.clear();
            ConfigureUtils.modules_map.remove("one");
            ConfigureUtils.modules_map.remove("two");
            Variable.CURRENT_MAIN_TAB_INDEX = 0;
        }
    }

    @Test
    public void onTheStartSeedEachPartAnswersItsOwnReads() throws Exception {
        // A second server seeded from the start seed files under stubs/server/seed, separate from
        // the class server.
        StubServer start = StubServer.start(StartApp.seed(new File("stubs/server/seed")), 0);
        try {
            // Screens.use points the screens at the start server. The finally block puts the class
            // server's address back.
            Screens.use(start);
            // its member signs in
            SignInService.memberName = "alice";
            assertEquals(Boolean.TRUE, Screens.login("sign"));
            assertEquals("7", Variable.SETTING_USER_ID);
            Screens.signOut();
            // a news column lists its own news
            Variable.CURRENT_MAIN_TAB_INDEX = 0;
            MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            View root = main.getWindow().getDecorView();
            assertTrue(Screens.texts(root).toString(), Screens.waitForText(root, "本地"));
            Screens.tap(MixListScreensTest.clickable(Screens.viewWithText(root, "本地")));
            assertTrue(Screens.texts(root).toString(), Screens.waitForText(root, "Metro line 3 adds evening trains"));
            View list = Screens.viewWithText(root, "Metro line 3 adds evening trains");
            // Climbs from the news title to the nearest RecyclerView, which is the column's list.
            // The other column's news must not be in it.
            while (!(list instanceof RecyclerView)) {
                list = (View) list.getParent();
            }
            assertFalse(Screens.texts(list).toString(), Screens.texts(list).contains("Night market returns this weekend"));
            // its news, and a 资讯 row, open their text
            assertTrue(pageText(main, "Metro line 3 adds evening trains").contains("every six minutes"));
            // The second tab holds the list whose 资讯 row must open its text.
            main.selectTab(1);
            assertTrue(Screens.waitForText(root, "Council approves school budget"));
            assertTrue(pageText(main, "Council approves school budget").contains("three new schools"));
            // a listed goods, forum and special open their pages
            View goods = Screens.open("goldmall", "ModGoldMallStyle1Detail", null, Screens.bundle("id", "104")).getWindow().getDecorView();
            assertTrue(Screens.texts(goods).toString(), Screens.waitForText(goods, "加厚帆布，可装下十五寸电脑"));
            View forum = Screens.open("community", "ModCommunityStyle1ForumDetail1", null, Screens.bundle("id", "21")).getWindow().getDecorView();
            assertTrue(Screens.texts(forum).toString(), Screens.waitForText(forum, "楼下谁家的猫走丢了"));
            View special = Screens.open("special", "ModSpecialStyle6Detail1", Collections.singletonMap("id", "302"), null).getWindow().getDecorView();
            assertTrue(Screens.texts(special).toString(), Screens.waitForText(special, "冰雪大世界开园"));
            // a short video's comments show in its pop-up
            View view = Screens.visible(ShortVideoDetailTest.openDetail("清晨的江边跑步"), ModShortVideoStyle8DetailFragment.class).getView();
            assertTrue(Screens.texts(view).toString(), Screens.waitForText(view, "清晨的江边跑步"));
            View pop = ShortVideoCreateTest.comments(view, "清晨的江边跑步");
            assertTrue(Screens.texts(pop).toString(), Screens.waitForText(pop, "江边空气真好"));
        } finally {
            start.stop();
            // The class server's address is restored even when a step fails, so the following
            // tests do not point at the stopped start server.
            ConfigureUtils.SERVER_ADDRESS = server.address();
        }
    }

    @Test
    public void go2UtilOpensTheScreenThatTheGoStringNames() {
        // A plain activity is enough to start from, since the test only reads the intent
        // Robolectric records.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        java.util.Map<String, String> params = new java.util.HashMap<>();
        params.put("id", "5");
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putString("title", "T");
        // The go string is "one/StartTestScreen?id=5". The started class must be the factory
        // package, plus the screen name, plus "Activity". Its "extra" bundle must hold the sign,
        // each param, the passed bundle's entries, and mxu_params with the params re-joined behind
        // a leading "&".
        com.zenbefen.android.factory.util.Go2Util.goTo(activity, com.zenbefen.android.factory.util.Go2Util.join("one", "StartTestScreen", params), "", "", bundle);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.StartTestScreenActivity", started.getComponent().getClassName());
        android.os.Bundle extra = started.getBundleExtra("extra");
        assertEquals("one", extra.getString("sign"));
        assertEquals("5", extra.getString("id"));
        assertEquals("T", extra.getString("title"));
        assertEquals("&id=5", extra.getString("mxu_params"));
        // a screen that the code lacks opens nothing
        com.zenbefen.android.factory.util.Go2Util.startDetailActivity(activity, "one", "NoSuchScreen", null, null);
        // No intent is recorded for a screen without a class.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    /** The text of the news page that a tap on the row of the title opens from the main screen. */
    private static String pageText(MainTabActivity main, String title) throws Exception {
        // Taps the row, builds the activity that the tap started, and waits until its WebView has
        // been given data. The returned text is the data passed to loadDataWithBaseURL.
        Screens.tap(MixListScreensTest.clickable(Screens.viewWithText(main.getWindow().getDecorView(), title)));
        WebView page = Screens.openStarted(main).findViewById(R.id.webView);
        Screens.waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        return shadowOf(page).getLastLoadDataWithBaseURL().data;
    }

    private static String shownText(MainTabActivity activity) {
        // Returns the text of the first visible fragment, whose view must be a TextView, or null
        // when none is visible.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return ((TextView) f.getView()).getText().toString();
            }
        }
        return null;
    }
}
