/*
 * Checks, without a server, the pure rules the weather screens depend on. WeatherJsonUtil turns
 * answers into a city row or a page bean, PinyinComparator orders the city picker, and Go2Util
 * routes the "weather" link to ModuleActivity. Each test builds its own input inline and reads the
 * result directly. The link test additionally builds the started ModuleActivity to see that it
 * hosts the weather fragment.
 */
package com.zenbefen.android.factory.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zenbefen.android.factory.ModWeatherStyle1Fragment;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.WeatherJsonUtil;
import com.zenbefen.android.factory.util.city.CitySortModel;
import com.zenbefen.android.factory.util.city.PinyinComparator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The rules the weather screens rest on: a city row is made only from a parsable answer with a
 * daily forecast; the life indexes go by type; cities without a letter sort last; the weather link
 * (the location strip's) opens the module's city pager.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {

    @Test
    public void cityRowNeedsAParsableAnswerWithADailyForecast() {
        // Input that is not JSON yields null instead of throwing.
        assertNull(WeatherJsonUtil.getCityWeatherBean("not json", "北京"));
        // Valid JSON without a "daily" array also yields null, so a city row always has a forecast
        // behind it.
        assertNull(WeatherJsonUtil.getCityWeatherBean("{\"city\":\"北京\"}", "北京"));
        WeatherCityBean bean = WeatherJsonUtil.getCityWeatherBean(
                "{\"daily\":[{\"tmp_min\":\"3\",\"tmp_max\":\"9\",\"icon\":{\"url\":\"http://x/i.png\"}}]}", "杭州");
        assertEquals("杭州", bean.getCity_name());
        assertEquals("3/9℃", bean.getCity_temp());
        assertEquals("http://x/i.png", bean.getCity_img());
    }

    @Test
    public void lifeIndexesGoByType() {
        // Lifestyle entries are matched by their "type". An unknown type such as "other" is
        // dropped without error.
        WeatherStye1Bean bean = WeatherJsonUtil.getWeatherBean(
                "{\"lifestyle\":[{\"type\":\"flu\",\"brf\":\"易发\",\"txt\":\"t1\"},{\"type\":\"other\",\"brf\":\"x\"}]}");
        assertEquals("易发", bean.getFlu_brf());
        assertEquals("t1", bean.getFlu_txt());
        // No "drsg" entry was given, so its fields stay null rather than empty.
        assertNull(bean.getDrsg_brf());
        // With no "daily" key, the daily list is empty but not null, so callers can take its size
        // directly.
        assertEquals(0, bean.getDailyBean().size());
    }

    @Test
    public void citiesWithoutALetterSortLast() {
        List<CitySortModel> list = new ArrayList<>();
        // The first city has a null sort letter, standing for a name that starts with a digit and
        // so has no pinyin letter.
        for (String[] c : Arrays.asList(new String[]{"1号城", null}, new String[]{"上海", "S"}, new String[]{"北京", "B"})) {
            CitySortModel m = new CitySortModel();
            m.setName(c[0]);
            m.setSortLetters(c[1]);
            list.add(m);
        }
        // Letters sort alphabetically, B before S, and the null-letter city goes after all
        // lettered ones instead of causing a failure.
        Collections.sort(list, new PinyinComparator());
        assertEquals("北京", list.get(0).getName());
        assertEquals("上海", list.get(1).getName());
        assertEquals("1号城", list.get(2).getName());
    }

    @Test
    public void weatherLinkOfTheLocationStripOpensTheModulesPager() throws Exception {
        // as Mix12LocationView's weather strip opens the module
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // "weather" is passed in the outlink position, with no go string. That is enough for
        // Go2Util to start ModuleActivity.
        Go2Util.goTo(from, null, "weather", null, null);
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(ModuleActivity.class.getName(), started.getComponent().getClassName());
        ModuleActivity screen = Robolectric.buildActivity(ModuleActivity.class, started).setup().get();
        // The started screen must show the weather host fragment, the same one the main tab uses.
        Screens.visible(screen, ModWeatherStyle1Fragment.class);
    }
}
