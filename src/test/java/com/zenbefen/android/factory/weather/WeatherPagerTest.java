/*
 * Drives the main screen's weather tab in Robolectric against a stub server seeded from "weather",
 * which is started once and shared by every test in the class. weatherTab resets the saved-city
 * table, saves the given cities, builds MainTabActivity and taps the tab. shownPage then polls the
 * weather host's child fragments for the resumed pager page. The tests wait for the texts each
 * section loads, check the saved city row, follow taps into the screens they start, edit the
 * server's seeded answer before the tab opens, or read the base fragment's failure layout by
 * reflection.
 */
package com.zenbefen.android.factory.weather;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.viewWithText;
import static com.zenbefen.android.factory.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.factory.ModWeatherStyle1Fragment;
import com.zenbefen.android.factory.ModWeatherStyle1IndexActivity;
import com.zenbefen.android.factory.ModWeatherStyle1PagerFragment;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Util;

import net.tsz.afinal.db.FinalDb;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The main screen's tab "天气": a page a saved city (the module's default city when none is
 * saved) with today, the hours and days, the air, the life indexes (a tap opens the index
 * screen), the constellation and the related news, from the seeded weather_index answer; a city
 * the server has no weather for shows the failure layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class WeatherPagerTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // "weather" names the seed the server answers from; it is built once for all the tests
        // below.
        server = Screens.startServer("weather");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    /** Saves the cities (none: the list is emptied) and opens the tab "天气" of the main screen. */
    static MainTabActivity weatherTab(String... cities) throws Exception {
        // The city table lives in the app's database, so rows from an earlier test would otherwise
        // change which pages the pager shows.
        FinalDb fdb = Util.getFinalDb();
        // A null where clause deletes every row. Each test therefore starts with only the cities
        // it passes, and with none the screen falls back to its default city (the first test
        // expects that city to be saved as 北京).
        fdb.deleteByWhere(WeatherCityBean.class, null);
        for (String city : cities) {
            WeatherCityBean bean = new WeatherCityBean();
            bean.setCity_name(city);
            fdb.save(bean);
        }
        // setup() runs create, start and resume, so the tab menu is laid out before it is
        // searched.
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The menu id comes from the app4x R class, not the module's R imported above.
        LinearLayout menu = activity.findViewById(com.zenbefen.android.app4x.R.id.main_tab_menu);
        // The tab is found by its label, not by position, so reordering the menu does not break
        // the lookup.
        View tab = viewWithText(menu, "天气");
        assertNotNull("no tab 天气", tab);
        tab.performClick();
        // Fails the test here if tapping the tab did not bring up the weather host. The returned
        // fragment is not needed.
        Screens.visible(activity, ModWeatherStyle1Fragment.class);
        return activity;
    }

    /** The page that the weather pager shows (the resumed one). */
    static ModWeatherStyle1PagerFragment shownPage(FragmentActivity activity) throws Exception {
        // A one-element array, because the polled lambda cannot assign a local variable.
        final ModWeatherStyle1PagerFragment[] found = new ModWeatherStyle1PagerFragment[1];
        Screens.waitUntil(() -> {
            // Cleared on every poll so that a page found in an earlier pass, and no longer
            // resumed, is not returned.
            found[0] = null;
            ModWeatherStyle1Fragment host = Screens.visible(activity, ModWeatherStyle1Fragment.class);
            for (Fragment f : host.getChildFragmentManager().getFragments()) {
                // Only a resumed page counts, which skips pages the pager has added but is not
                // showing. If several are resumed, the last one in the list wins.
                if (f instanceof ModWeatherStyle1PagerFragment && f.isResumed()) {
                    found[0] = (ModWeatherStyle1PagerFragment) f;
                }
            }
            return found[0] != null;
        });
        // waitUntil can end without its condition being met, so the result is checked again here
        // to give a clear message.
        assertNotNull("no weather page shown", found[0]);
        return found[0];
    }

    @Test
    public void tabShowsTheDefaultCitysWeatherIndexesConstellationAndNews() throws Exception {
        // No cities are passed, so the page shows the default city.
        ModWeatherStyle1PagerFragment page = shownPage(weatherTab());
        View root = page.getView();
        // each section comes with its own answer: wait for every one
        for (String text : new String[]{"北京", "2℃", "-5/4℃", "12:00 晴 2℃", "2026-12-15 多云 -4/5℃", "AQI 52 良",
                "穿衣 冷", "感冒 易发", "综合运势：四星", "今冬首场寒潮来袭"}) {
            // Sections load from separate answers in no fixed order. Each text is awaited on its
            // own, and the message lists everything on screen when one is missing.
            assertTrue(text + " not in " + texts(root), waitForText(root, text));
        }
        // The background address is taken from the seeded answer, not built on the device.
        assertEquals("http://127.0.0.1/weather/bg_beijing.png", page.getBgUrl());
        // the default city is saved, with today's range
        List<WeatherCityBean> saved = Util.getFinalDb().findAll(WeatherCityBean.class);
        // Showing the default city also saves it, so exactly one row exists afterwards. Its
        // temperature is today's range, the same string the page shows.
        assertEquals(1, saved.size());
        assertEquals("北京", saved.get(0).getCity_name());
        assertEquals("-5/4℃", saved.get(0).getCity_temp());
    }

    @Test
    public void tappingAnIndexOpensTheIndexScreen() throws Exception {
        MainTabActivity activity = weatherTab("上海");
        View root = shownPage(activity).getView();
        // Waits for the index row before tapping, since the indexes arrive with the page's answer.
        assertTrue(texts(root).toString(), waitForText(root, "运动 较适宜"));
        viewWithText(root, "运动 较适宜").performClick();
        // The tap starts the index screen at once. getNextStartedActivity takes that intent off
        // Robolectric's record of started activities.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ModWeatherStyle1IndexActivity.class.getName(), started.getComponent().getClassName());
        // The index screen is built from the very intent the tap produced, so the checks below
        // prove that the intent carries the index's name, level and text.
        ModWeatherStyle1IndexActivity index = Robolectric.buildActivity(ModWeatherStyle1IndexActivity.class, started).setup().get();
        List<String> shown = texts(index.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("运动指数"));
        assertTrue(shown.contains("较适宜"));
        assertTrue(shown.contains("适宜室内运动。"));
    }

    @Test
    public void tappingARelatedNewsOpensItsDetail() throws Exception {
        MainTabActivity activity = weatherTab("北京");
        View root = shownPage(activity).getView();
        assertTrue(texts(root).toString(), waitForText(root, "今冬首场寒潮来袭"));
        Screens.tap(viewWithText(root, "今冬首场寒潮来袭"));
        // Screens.openStarted gives the screen the tap started, here the news detail.
        android.app.Activity detail = Screens.openStarted(activity);
        WebView page = detail.findViewById(com.zenbefen.android.app4x.R.id.webView);
        assertNotNull(page);
        // The detail shows the article by loading data with a base URL rather than by address, so
        // the wait watches the shadow's last such load.
        Screens.waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("明起气温下降八到十度。"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void cityWeatherWithoutABackgroundStillShows() throws Exception {
        ((Map<String, Object>) server.data("/weather/weather_index?city_name=广州")).remove("background");
        View root = shownPage(weatherTab("广州")).getView();
        assertTrue(texts(root).toString(), waitForText(root, "20℃"));
    }

    @Test
    public void cityWithoutWeatherShowsTheFailureLayout() throws Exception {
        // No answer is seeded for this city, so its weather request fails.
        ModWeatherStyle1PagerFragment page = shownPage(weatherTab("不存在市"));
        // The failure layout is a private field of BaseSimpleFragment. getDeclaredField must be
        // called on that declaring class, because it does not find fields inherited by the page's
        // own class.
        java.lang.reflect.Field field = com.zenbefen.android.factory.base.BaseSimpleFragment.class.getDeclaredField("mLoadingFailureLayout");
        field.setAccessible(true);
        // Held in a final local so the wait lambda below can read it.
        final View failure = (View) field.get(page);
        Screens.waitUntil(() -> failure.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, failure.getVisibility());
        // On failure, the module's weather content is hidden with GONE, not just covered by the
        // failure layout.
        assertEquals(View.GONE, page.getView().findViewById(R.id.weather_base_layout).getVisibility());
    }
}
