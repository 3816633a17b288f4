/*
 * Drives the mix list screens end to end under Robolectric against a StubServer started from the
 * "mixlist" seed. Each test builds an activity, fragment or view, then polls with
 * Screens.waitUntil or waitForText until the server's answers and the main looper have put the
 * expected text on screen. The class server is started once for all tests. A test that needs its
 * own data starts a second server, switches to it with Screens.use, and in finally stops it and
 * switches back, so later tests see the seed again. The static helpers texts, find and clickable
 * walk the view tree to find a row by its visible text and the view that takes its taps.
 */
package com.zenbefen.android.factory.mixlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.ModMixListStyle12CardActivity;
import com.zenbefen.android.factory.ModMixListStyle12Fragment;
import com.zenbefen.android.factory.ModMixListStyle12HourlyActivity;
import com.zenbefen.android.factory.ModMixListStyle12LocationActivity;
import com.zenbefen.android.factory.ModMixListStyle12NewLocationActivity;
import com.zenbefen.android.factory.ModMixListStyle1PlayerActivity;
import com.zenbefen.android.factory.NewsDetailStyle11Activity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.adapter.ModMixListStyle12AdapterForHeader;
import com.zenbefen.android.factory.adapter.ModMixListStyle12PagerView;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.ui.Mix12LocationView;
import com.zenbefen.android.factory.ui.Mix12SearchView;
import com.zenbefen.android.factory.ui.ModMixListStyle12BaseUI;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.view.MixTitleHScrollView;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import stubserver.StubServer;

/**
 * The mix list part as its user meets it, on the data of stubs/server/seed/mixlist.json: the two
 * news list tabs of the main screen (style 12 "新闻" and style 1 "资讯") with the news of their
 * first column, an item opening its detail through Go2Util, and the sub-screens (cities, new
 * cities, 24 hours, daily cards, the list player) opened the way Go2Util opens them; on a list of
 * the tests' own (the harbour's column), the list opened again from its cache keeps the floating
 * strip off its first row, and a row of style 30 shows only its content and opens its news.
 */
@RunWith(RobolectricTestRunner.class)
public class MixListScreensTest {

    /**
     * Shared by the whole class: set in startServer, stopped in stopServer, and put back with
     * Screens.use after each test that swaps in a server of its own.
     */
    private static StubServer server;

    /** The seed's publish_time 1765700000 as a date. */
    private static final String SEEDED_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(1765700000000L));

    /**
     * Runs once before the first test, so every test reaches the same server and its seeded data.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("mixlist");
    }

    /**
     * Runs after the last test even when some tests failed, so the server's port is not left open.
     */
    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    /**
     * Variable's fields are static and outlive a test in the same process; theCityScreen test sets
     * LOCAL_COLUMN_NAME to the chosen city, so both fields are reset before each test.
     */
    @Before
    public void firstTab() {
        Variable.CURRENT_MAIN_TAB_INDEX = 0;
        Variable.LOCAL_COLUMN_NAME = "";
    }

    /**
     * Collects view itself if it is a TextView, then its children depth first in child order; a
     * TextView that is also a ViewGroup is both added and searched.
     */
    static void texts(View view, List<TextView> out) {
        if (view instanceof TextView) {
            out.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }

    /**
     * Returns the first TextView in texts' depth-first order whose characters equal text exactly,
     * or null when none does; a partial match never counts.
     */
    static TextView find(View root, String text) {
        List<TextView> all = new ArrayList<>();
        texts(root, all);
        for (TextView tv : all) {
            if (text.contentEquals(tv.getText())) {
                return tv;
            }
        }
        return null;
    }

    /** The view, or the nearest of its parents, that takes taps. */
    public static View clickable(View view) {
        // Climbs while the parent is a View and the current view has no click listener; the root's
        // parent is not a View, so the root is returned when nothing on the way takes taps.
        while (view.getParent() instanceof View && !view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Lets the main looper and the server's answers run until the text shows (5 s at most). */
    static TextView waitForText(Activity activity, String text) throws Exception {
        // The predicate only tells whether the text is there, so the window is searched once more
        // to return the TextView itself.
        Screens.waitUntil(() -> find(activity.getWindow().getDecorView(), text) != null);
        return find(activity.getWindow().getDecorView(), text);
    }

    @Test
    public void theStyle12TabShowsTheNewsOfItsFirstColumn() throws Exception {
        // setup() creates, starts, resumes and lays out the screen, so the first tab asks the seed
        // server for its list here.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        assertNotNull(waitForText(main, "City opens new riverside park"));
        assertNotNull(find(main.getWindow().getDecorView(), "Night market returns this weekend"));
        // Climbs from the title to the RecyclerView's direct child, the whole row, so the date is
        // looked for among all the row's texts and not only beside the title.
        View row = find(main.getWindow().getDecorView(), "Weekly: the city in numbers");
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // The failure message lists every text of the row, so a mismatch shows what was shown
        // instead.
        assertTrue(Screens.texts(row).toString(), Screens.texts(row).contains("12-14"));
    }

    @Test
    public void theStyle1TabShowsTheNewsOfItsFirstColumn() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // Tab 1 is the style 1 list, whose column and content requests go to the /mixlist1 paths,
        // as theStyle1TabsSliderShowsEachSlide sets them.
        main.selectTab(1);
        TextView title = waitForText(main, "Council approves school budget");
        assertNotNull(title);
        // the row's time is its stamp's date (of a past year: yyyy-MM-dd)
        assertTrue(Screens.texts((View) title.getParent()).toString(), Screens.texts((View) title.getParent()).contains(SEEDED_DATE));
    }

    /**
     * A screen 5000dp high lets the list lay out all its rows at once, so each row is bound and
     * its title is in the view tree without scrolling.
     */
    @Test
    @Config(qualifiers = "w360dp-h5000dp")
    public void theStyle1TabShowsARowOfEachStyle() throws Exception {
        // a row that fails while it is bound is only printed: the test reads what is printed
        PrintStream err = System.err;
        // An autoflushing stream, so whatever binding prints has reached printed by the time it is
        // read.
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setErr(new PrintStream(printed, true));
        MainTabActivity main;
        boolean shown;
        // finally puts the real System.err back even when setup or the wait throws, so later tests
        // print normally.
        try {
            main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            main.selectTab(1);
            // Screens.waitForText returns whether the text showed instead of failing, so the
            // assertion below can list the screen's texts.
            shown = Screens.waitForText(main.getWindow().getDecorView(), "Brief: markets reopen");
        } finally {
            System.setErr(err);
        }
        View decor = main.getWindow().getDecorView();
        assertTrue(Screens.texts(decor).toString(), shown);
        // A stack trace naming the row view class means a row failed while it was bound; the
        // message shows what was printed.
        assertFalse(printed.toString(), printed.toString().contains("views.mixlist.ItemView"));
        // One title for each of the other row styles of the seed, each of which must be on screen.
        for (String title : new String[]{"Sunroof: spring fair opens", "Slides: city in spring", "Topic: the new metro", "Column: letters from readers",
                "Video: harbour at dawn", "Guide: where to swim", "Video: the old town"}) {
            assertNotNull(title, find(main.getWindow().getDecorView(), title));
        }
        // The raw publish_time stamp in seconds must not show as a text.
        assertFalse(Screens.texts(main.getWindow().getDecorView()).contains("1765700000"));
        // the topic row's items show their date
        TextView date = decor.findViewById(com.zenbefen.android.factory.modmixlist.R.id.item_time);
        assertEquals(SEEDED_DATE, date.getText().toString());
    }

    @Test
    public void eachStyle12TabListsItsOwnColumnWhenTheListIsOpenedForAColumn() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A bare FragmentActivity hosts the list, so the fragment runs without the main screen's
        // tabs.
        ModMixListStyle12Fragment list = new ModMixListStyle12Fragment();
        // as a link "mixlist?column_id=11" opens it (Go2Util): the query also as mxu_params
        list.setArguments(Screens.bundle("sign", "mixlist", "column_id", "11", "mxu_params", "&column_id=11"));
        // commitNow attaches the fragment at once, so its views exist before the wait starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        assertNotNull(waitForText(host, "City opens new riverside park"));
        // the second tab, 本地 (column 12), lists its own news
        Screens.find(host.getWindow().getDecorView(), ModMixListStyle12PagerView.class).getViewPager().setCurrentItem(1);
        assertNotNull(waitForText(host, "Metro line 3 adds evening trains"));
    }

    @Test
    public void aHeaderRowsSubscribeButtonTappedAgainCancelsTheSubscription() throws Exception {
        // Signs in before the adapter is built; signOut in finally keeps the signed-in state from
        // reaching other tests.
        Screens.signIn("mixlist");
        try {
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            // The header adapter is driven by hand and never attached to a RecyclerView: a holder
            // is created for view type 1, bound to position 0, and its button is tapped.
            ModMixListStyle12AdapterForHeader adapter = new ModMixListStyle12AdapterForHeader(host);
            adapter.setParams("mixlist");
            // One item of cssid 1 whose subscription is off ("0"), so the first tap subscribes and
            // the second cancels.
            Mix12Bean bean = new Mix12Bean();
            bean.setId("1104");
            bean.setCssid("1");
            bean.setTitle("Harbour Radio goes on air");
            bean.setModule_id("detail");
            bean.setSubscribe_id("14");
            bean.setSubscribe_name("Harbour Radio");
            bean.setIsSubscribe("0");
            ArrayList<Mix12Bean> items = new ArrayList<>();
            items.add(bean);
            adapter.appendData(items);
            ModMixListStyle12BaseUI ui = adapter.onCreateViewHolder(new FrameLayout(host), 1, true);
            adapter.onBindViewHolder(ui, 0, true);
            TextView button = ui.itemView.findViewById(com.zenbefen.android.app4x.R.id.handler_subscribe);
            String subscribed = host.getString(com.zenbefen.android.app4x.R.string.mix12_remove_sub);
            String notSubscribed = host.getString(com.zenbefen.android.app4x.R.string.mix12_add_sub);
            // The tap sends a request, and the label turns to the remove text only once its answer
            // is handled, so the test waits for the change.
            Screens.tap(button);
            Screens.waitUntil(() -> subscribed.contentEquals(button.getText()));
            assertEquals(subscribed, button.getText().toString());
            // the row is not bound again before the second tap
            Screens.tap(button);
            // The second tap has to read the state the first tap left on this same holder, since
            // nothing binds it again from the item.
            Screens.waitUntil(() -> notSubscribed.contentEquals(button.getText()));
            assertEquals(notSubscribed, button.getText().toString());
        } finally {
            Screens.signOut();
        }
    }

    @Test
    public void aNewsItemOpensItsDetailThroughGo2Util() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        TextView title = waitForText(main, "City opens new riverside park");
        assertNotNull(title);
        // clickable climbs from the title to the row view that takes the tap.
        Screens.tap(clickable(title));
        // Screens.openStarted returns the activity that the tap started from main, so the detail's
        // loading runs within this test.
        NewsDetailStyle11Activity detail = Screens.openStarted(main);
        WebView page = detail.findViewById(com.zenbefen.android.app4x.R.id.webView);
        // The detail puts its HTML into the WebView with loadDataWithBaseURL once the detail
        // answer arrives; the shadow keeps the last such call and gives null until then.
        Screens.waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Walkers and cyclists took the new riverside path today."));
    }

    /** A row of the harbour's column (71), a column of the tests' own. */
    private static String harbourRow(String id, String title, String cssid) {
        // Builds a row's JSON by concatenation: id, title and cssid go in unescaped, so they must
        // hold no quote or backslash; click_num 45 is the count the cache test later raises to 46.
        return "{\"id\": \"" + id + "\", \"title\": \"" + title + "\", \"cssid\": \"" + cssid + "\", \"column_id\": \"71\", \"module_id\": \"detail\","
                + " \"source\": \"Harbour Radio\", \"click_num\": \"45\", \"publish_time\": \"1765800000\"}";
    }

    /** The harbour's news list, without a header: a row of style 30 and enough plain rows to scroll. */
    private static String[] harbour() {
        // The style 30 row comes first, then nine rows of style 2 for i = 3 to 11 with ids "71" +
        // 13 = 7113 up to "71" + 21 = 7121, enough to scroll.
        StringBuilder rows = new StringBuilder("[" + harbourRow("7102", "Night crossing on the last ferry", "30"));
        for (int i = 3; i < 12; i++) {
            rows.append(", ").append(harbourRow("71" + (10 + i), "Ferry timetable, pier " + i, "2"));
        }
        // Path and answer pairs for Screens.startServer: the column list holding only column 71,
        // that column's rows, and the detail of row 7102 that the style 30 row opens.
        return new String[]{"/mixlist/column_url", "[{\"id\": \"71\", \"name\": \"港口\"}]", "/mixlist/content_url", rows + "]",
                "/publish/detail_url?id=7102", "{\"id\": \"7102\", \"title\": \"Night crossing on the last ferry\", \"content\": \"<p>The last ferry leaves the pier at eleven.</p>\","
                + " \"module_id\": \"news\", \"bundle_id\": \"news\", \"column_id\": \"71\", \"publish_time\": \"1765800000\", \"iscomment\": \"1\", \"outlink\": \"\"}"};
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aListWithoutAHeaderOpenedAgainFromItsCacheLeavesRow1Uncovered() throws Exception {
        // A second server answers with the harbour data; Screens.use sends the app's requests
        // there until finally points them back at the shared server.
        StubServer own = Screens.startServer("mixlist", Screens.alice(), harbour());
        Screens.use(own);
        try {
            // The first run stores the list with click_num 45 in its cache and is destroyed, so
            // the second run starts from that cache.
            ActivityController<MainTabActivity> first = Robolectric.buildActivity(MainTabActivity.class).setup();
            assertTrue(Screens.waitForText(first.get().getWindow().getDecorView(), "Night crossing on the last ferry"));
            first.pause().stop().destroy();
            // since then the night crossing was played once more: the server's answer differs from the cache
            ((Map<String, Object>) ((List<Object>) own.data("/mixlist/content_url")).get(0)).put("click_num", "46");
            View main;
            // a slow network: held by the test (it answers under its lock), the server lets the columns through
            // (wait) but answers the list only after its cached rows have shown and come to rest
            synchronized (own) {
                main = Robolectric.buildActivity(MainTabActivity.class).setup().get().getWindow().getDecorView();
                // wait gives up the lock for at most 500 ms so the server can answer the column
                // request, then takes it back and holds it.
                own.wait(500);
                // While the lock is held the list answer cannot go out, so this title comes from
                // the cache; one second of idling lets the cached rows come to rest.
                assertTrue(Screens.waitForText(main, "Night crossing on the last ferry"));
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            // 46 can only come from the server's new answer, sent once the lock is released.
            assertTrue(Screens.waitForText(main, "46次播放"));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // After the fresh rows replace the cached ones, the floating MixTitleHScrollView must
            // not be VISIBLE, which is what leaves row 1 uncovered.
            assertNotEquals(View.VISIBLE, Screens.find(main, MixTitleHScrollView.class).getVisibility());
        } finally {
            // Runs even when an assertion fails, so later tests again reach the shared seed
            // server.
            Screens.stopServer(own);
            Screens.use(server);
        }
    }

    @Test
    public void aStyle30RowOpensItsNews() throws Exception {
        StubServer own = Screens.startServer("mixlist", Screens.alice(), harbour());
        Screens.use(own);
        try {
            MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            TextView title = waitForText(main, "Night crossing on the last ferry");
            assertNotNull(title);
            // the row shows its content only
            assertEquals(((View) clickable(title).getParent()).getHeight(), clickable(title).getHeight());
            Screens.tap(clickable(title));
            NewsDetailStyle11Activity detail = Screens.openStarted(main);
            WebView page = detail.findViewById(com.zenbefen.android.app4x.R.id.webView);
            Screens.waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("The last ferry leaves the pier at eleven."));
        } finally {
            Screens.stopServer(own);
            Screens.use(server);
        }
    }

    @Test
    public void theStyle12TabsSliderShowsEachSlide() throws Exception {
        // %s takes 1, 2 and 3, so the three slides differ only in their titles.
        String slide = "{\"id\": \"7151\", \"title\": \"Harbour lights %s\", \"column_id\": \"71\", \"module_id\": \"detail\"}";
        // Here the content answer is an object with a slide array and a list array, unlike the
        // bare row array harbour() serves.
        StubServer own = Screens.startServer("mixlist", Screens.alice(), "/mixlist/column_url", "[{\"id\": \"71\", \"name\": \"港口\"}]",
                "/mixlist/content_url", "{\"slide\": [" + String.format(slide, 1) + ", " + String.format(slide, 2) + ", " + String.format(slide, 3) + "],"
                        + " \"list\": [" + harbourRow("7102", "Night crossing on the last ferry", "2") + "]}");
        // Three slides in the answer must give three pages in the slider's adapter.
        assertEquals(3, sliderCount(own, 0, "Night crossing on the last ferry"));
    }

    @Test
    public void theStyle1TabsSliderShowsEachSlide() throws Exception {
        String slide = "{\"id\": \"2151\", \"title\": \"Spring lights %s\", \"column_id\": \"21\", \"module_id\": \"detail\", \"outlink\": \"\"}";
        StubServer own = Screens.startServer("mixlist", Screens.alice(), "/mixlist1/column_url", "[{\"id\": \"21\", \"name\": \"要闻\"}]",
                "/mixlist1/content_url", "{\"slide\": [" + String.format(slide, 1) + ", " + String.format(slide, 2) + ", " + String.format(slide, 3) + "],"
                        + " \"list\": [{\"id\": \"2102\", \"title\": \"Harbour bridge repairs finish early\", \"cssid\": \"9\", \"column_id\": \"21\", \"module_id\": \"detail\", \"outlink\": \"\"}]}");
        assertEquals(3, sliderCount(own, 1, "Harbour bridge repairs finish early"));
    }

    /** The slider's page count on the main screen's tab, once its list shows the row. */
    private int sliderCount(StubServer own, int tab, String row) throws Exception {
        // Switches to the given server before the main screen is built and, in finally, stops it
        // and switches back, so its callers need no cleanup of their own.
        Screens.use(own);
        try {
            MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            // The callers pass tab 0 for the style 12 list and tab 1 for the style 1 list.
            main.selectTab(tab);
            assertNotNull(waitForText(main, row));
            // Takes the first SliderImageViewBase in the view tree as the list's slider.
            SliderImageViewBase slider = Screens.find(main.getWindow().getDecorView(), SliderImageViewBase.class);
            assertNotNull(slider);
            return slider.getPager().getAdapter().getCount();
        } finally {
            Screens.stopServer(own);
            Screens.use(server);
        }
    }

    @Test
    public void theCityScreenListsTheCitiesAndKeepsTheChosenOne() throws Exception {
        ModMixListStyle12LocationActivity screen = Screens.open(ModMixListStyle12LocationActivity.class, "mixlist", "ModMixListStyle12Location", null, null);
        TextView city = waitForText(screen, "宁波");
        assertNotNull(city);
        assertNotNull(find(screen.getWindow().getDecorView(), "杭州"));
        // Tapping a city stores its name in Variable.LOCAL_COLUMN_NAME, saves it to the local
        // database as a history row and finishes the screen.
        Screens.tap(clickable(city));
        assertEquals("宁波", Variable.LOCAL_COLUMN_NAME);
        List<LocationCityBean> history = Util.getFinalDb().findAllByWhere(LocationCityBean.class, "id=?", "52");
        // Exactly one row with the city's id 52 shows that the city was saved once and not twice.
        assertEquals(1, history.size());
        assertEquals(1, history.get(0).getIsHistory());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theNewCityScreenListsTheAreas() throws Exception {
        ModMixListStyle12NewLocationActivity screen = Screens.open(ModMixListStyle12NewLocationActivity.class, "mixlist", "ModMixListStyle12NewLocation", null, null);
        assertNotNull(waitForText(screen, "浙江"));
    }

    @Test
    public void theHourlyScreenShowsTheNewsOf24Hours() throws Exception {
        ModMixListStyle12HourlyActivity screen = Screens.open(ModMixListStyle12HourlyActivity.class, "mixlist", "ModMixListStyle12Hourly", null, null);
        assertNotNull(waitForText(screen, "Morning: roads reopen after the rain"));
    }

    @Test
    public void theCardScreenShowsTheDailyCards() throws Exception {
        ModMixListStyle12CardActivity screen = Screens.open(ModMixListStyle12CardActivity.class, "mixlist", "ModMixListStyle12Card", null, null);
        assertNotNull(waitForText(screen, "Today's front page"));
    }

    @Test
    public void theLocationHeaderShowsTheCitysWeatherAndOpensTheCityScreen() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The last argument, column "11", must come back in the started intent's "extra" bundle.
        Mix12LocationView header = new Mix12LocationView(host, "mixlist", "ModMixListStyle12Location", "51", "11");
        host.setContentView(header);
        // The whole temperature range and the sky are one TextView's text, so they are matched
        // together.
        assertNotNull(waitForText(host, "12°C~21°C晴"));
        View location = host.findViewById(com.zenbefen.android.app4x.R.id.location_layout);
        Screens.tap(location);
        // getNextStartedActivity gives the intent the tap started, without launching its screen.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ModMixListStyle12LocationActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("11", started.getBundleExtra("extra").getString("column_id"));
    }

    @Test
    public void theSearchHeaderShowsTheHotWordsInItsCloud() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The query string turns on the search and its hot words; setData hands over the module's
        // api map, from which the header asks the server for the words.
        Map<String, String> moduleData = ConfigureUtils.getModuleData("mixlist");
        Mix12SearchView header = new Mix12SearchView(host, "showSearch=1&showSearchHot=1", moduleData);
        header.setData(ConfigureUtils.toMap(moduleData.get("api")));
        host.setContentView(header);
        // Waits for one word only; the others come in the same answer and are checked without
        // waiting.
        assertNotNull(waitForText(host, "park"));
        assertNotNull(find(host.getWindow().getDecorView(), "metro"));
        assertNotNull(find(host.getWindow().getDecorView(), "weather"));
    }

    @Test
    public void thePlayerScreenShowsTheStreamsTitle() throws Exception {
        // a row's outlink carries its values URL-encoded
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // Go2Util.goTo resolves the link to the player screen, and the title must arrive decoded:
        // "Bay%20webcam" shows as "Bay webcam".
        Go2Util.goTo(from, "", "mixlist1/ModMixListStyle1Player?title=Bay%20webcam", "", null);
        ModMixListStyle1PlayerActivity screen = Screens.openStarted(from);
        assertNotNull(waitForText(screen, "Bay webcam"));
    }
}
