/*
 * Drives the weather module's saved-city screen and its city picker against a stub server that is
 * started once for the class under the name "weather". Every test begins with exactly two saved
 * cities, 北京 then 上海, each with the temperature text "1/2℃", and savedNames reads the stored rows
 * back. Results that depend on the server, such as a picked city's fetched weather or a toast, are
 * awaited with waitUntil. Reordering and removal are checked against the database right away.
 * Screens opens the activities, and WeatherPagerTest supplies the main tab and its shown page.
 */
package com.zenbefen.android.factory.weather;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.viewWithText;
import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zenbefen.android.factory.ModWeatherStyle1AddCityActivity;
import com.zenbefen.android.factory.ModWeatherStyle1CityActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.city.CitySortModel;
import com.zenbefen.android.factory.views.WeatherDragGridView;

import net.tsz.afinal.db.FinalDb;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * The saved-city list (reordering, removing, adding a city picked on the city picker) and the
 * city picker (sorted by letter, searchable, returns the city).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class WeatherCityTest {

    private static StubServer server;
    private FinalDb fdb;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves the whole class, and stopServer shuts it down after the last test.
        server = Screens.startServer("weather");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @Before
    public void saveTwoCities() {
        fdb = Util.getFinalDb();
        // Deleting every WeatherCityBean row first keeps cities saved by an earlier test out of
        // this one.
        fdb.deleteByWhere(WeatherCityBean.class, null);
        for (String name : new String[]{"北京", "上海"}) {
            WeatherCityBean bean = new WeatherCityBean();
            bean.setCity_name(name);
            bean.setCity_temp("1/2℃");
            fdb.save(bean);
        }
    }

    private List<String> savedNames() {
        List<String> names = new ArrayList<>();
        // The names come back in findAll's order; the drag test expects that order to follow the
        // swap.
        for (WeatherCityBean bean : fdb.findAll(WeatherCityBean.class)) {
            names.add(bean.getCity_name());
        }
        return names;
    }

    @Test
    public void cityListOpensFromThePageAndOpeningACityTurnsThePage() throws Exception {
        com.zenbefen.android.factory.main.MainTabActivity tab = WeatherPagerTest.weatherTab("北京", "上海");
        View page = WeatherPagerTest.shownPage(tab).getView();
        // Waiting for the stub server's temperature text "-5/4℃" makes sure the page has its
        // weather before the city name is tapped.
        assertTrue(texts(page).toString(), Screens.waitForText(page, "-5/4℃"));
        viewWithText(page, "北京").performClick();
        // openStarted returns the activity the tab started, which is the saved-city screen.
        ModWeatherStyle1CityActivity screen = Screens.openStarted(tab);
        // the list gets the page's background
        assertEquals("http://127.0.0.1/weather/bg_beijing.png", screen.getBgUrl());
        WeatherDragGridView grid = screen.findViewById(R.id.weather_add_gridview);
        // Clicking position 1, the second saved city, closes the list, and the shown page then
        // turns to 上海 with its stub temperature "9℃".
        grid.performItemClick(null, 1, 1);
        assertTrue(screen.isFinishing());
        View shown = WeatherPagerTest.shownPage(tab).getView();
        assertTrue(texts(shown).toString(), Screens.waitForText(shown, "上海"));
        assertTrue(texts(shown).toString(), Screens.waitForText(shown, "9℃"));
    }

    @Test
    public void pickedCityIsFetchedSavedAndShownFirst() throws Exception {
        ModWeatherStyle1CityActivity screen = Screens.open("weather", "ModWeatherStyle1City", null, null);
        View root = screen.getWindow().getDecorView();
        assertTrue(texts(root).contains("北京"));
        assertTrue(texts(root).contains("上海"));
        // the add cell opens the city picker for a result
        ((View) viewWithText(root, "+").getParent()).performClick();
        // The picker is started for a result, and its class is checked from that intent.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(ModWeatherStyle1AddCityActivity.class.getName(), pick.getComponent().getClassName());

        // receiveResult stands in for the picker: it returns RESULT_CITY with the city name in the
        // "city" extra.
        shadowOf(screen).receiveResult(pick, ModWeatherStyle1CityActivity.RESULT_CITY, new Intent().putExtra("city", "广州"));
        // The test waits until the row for the new city exists; its temperature text "15/23℃"
        // comes from the stub server.
        waitUntil(() -> savedNames().contains("广州"));
        assertEquals("15/23℃", fdb.findAllByWhere(WeatherCityBean.class, "city_name=?", "广州").get(0).getCity_temp());
        WeatherDragGridView grid = screen.findViewById(R.id.weather_add_gridview);
        // With three saved cities the grid reports four entries, and the newly picked city sits at
        // position 0.
        assertEquals(4, grid.getAdapter().getCount());
        assertEquals("广州", ((WeatherCityBean) grid.getAdapter().getItem(0)).getCity_name());
    }

    @Test
    public void pickingASavedCityOnlyTellsItExists() throws Exception {
        ModWeatherStyle1CityActivity screen = Screens.open("weather", "ModWeatherStyle1City", null, null);
        ((View) viewWithText(screen.getWindow().getDecorView(), "+").getParent()).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, ModWeatherStyle1CityActivity.RESULT_CITY, new Intent().putExtra("city", "上海"));
        // The toast arrives asynchronously; its text is the screen's city-exists message, and the
        // saved count stays at two.
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("城市已存在", ShadowToast.getTextOfLatestToast());
        assertEquals(2, savedNames().size());
    }

    @Test
    public void removingACityInEditModeDeletesIt() throws Exception {
        ModWeatherStyle1CityActivity screen = Screens.open("weather", "ModWeatherStyle1City", null, null);
        WeatherDragGridView grid = screen.findViewById(R.id.weather_add_gridview);
        // Measuring and laying out the grid at 720 by 1000 pixels gives it child cells, so
        // getChildAt returns one.
        layOut(grid);
        View first = grid.getChildAt(0);
        // The long-click listener is called directly on the first cell to enter edit mode.
        grid.getOnItemLongClickListener().onItemLongClick(grid, first, 0, 0);
        // The work that edit mode posts runs first, and then a second layout rebuilds the cells
        // with their remove control.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        layOut(grid);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.weather_add_finish).getVisibility());
        // The remove control in the first cell deletes 北京 at once, leaving 上海.
        viewWithText(grid.getChildAt(0), "\u00d7").performClick();
        assertEquals(1, savedNames().size());
        assertEquals("上海", savedNames().get(0));
        // one city left: edit mode ends
        assertEquals(View.GONE, screen.findViewById(R.id.weather_add_finish).getVisibility());
    }

    private static void layOut(View grid) {
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1000);
    }

    @Test
    public void draggingACityStoresTheNewOrder() throws Exception {
        ModWeatherStyle1CityActivity screen = Screens.open("weather", "ModWeatherStyle1City", null, null);
        WeatherDragGridView grid = screen.findViewById(R.id.weather_add_gridview);
        // onChanageListener is private, so reflection reads it; calling onChange(0, 1) stands in
        // for a drag that moves the first city onto the second.
        java.lang.reflect.Field field = WeatherDragGridView.class.getDeclaredField("onChanageListener");
        field.setAccessible(true);
        ((WeatherDragGridView.OnChanageListener) field.get(grid)).onChange(0, 1);
        // The swap is stored right away: 上海 is now first and 北京 second.
        List<String> names = savedNames();
        assertEquals(2, names.size());
        assertEquals("上海", names.get(0));
        assertEquals("北京", names.get(1));
    }

    @Test
    public void pickerListsCitiesByLetterSearchesAndReturnsTheCity() throws Exception {
        ModWeatherStyle1AddCityActivity picker = Screens.open("weather", "ModWeatherStyle1AddCity", null, null);
        // The picker fills its list asynchronously, so the wait ends only once both the list view
        // and its adapter exist.
        waitUntil(() -> picker.findViewById(R.id.country_lvcountry) != null
                && ((ListView) picker.findViewById(R.id.country_lvcountry)).getAdapter() != null);
        ListView list = picker.findViewById(R.id.country_lvcountry);
        List<String> order = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            order.add(((CitySortModel) list.getAdapter().getItem(i)).getName());
        }
        // 重庆 sorts under C, before 成都? both C; after 北京 (B) and before 广州 (G)
        assertTrue(order.toString(), order.indexOf("北京") < order.indexOf("重庆"));
        assertTrue(order.toString(), order.indexOf("重庆") < order.indexOf("广州"));
        // 重庆 is listed under the letter C.
        assertEquals("C", ((CitySortModel) list.getAdapter().getItem(order.indexOf("重庆"))).getSortLetters());

        ((EditText) picker.findViewById(R.id.weather_search_edit)).setText("bei");
        // Typing "bei" into the search field filters the list down to 北京 alone.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("北京", ((CitySortModel) list.getAdapter().getItem(0)).getName());

        // Picking row 0 sets RESULT_CITY, puts the name in the "city" extra and finishes the
        // picker.
        list.performItemClick(null, 0, 0);
        assertEquals(ModWeatherStyle1CityActivity.RESULT_CITY, shadowOf(picker).getResultCode());
        assertEquals("北京", shadowOf(picker).getResultIntent().getStringExtra("city"));
        assertTrue(picker.isFinishing());
    }
}
