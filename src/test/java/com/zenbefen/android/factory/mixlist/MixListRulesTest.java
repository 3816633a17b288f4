/*
 * Checks the parsing and lookup helpers behind the mix list screens, each fed a literal JSON
 * string or a static field and compared with fixed values. NewsJsonUtil keeps state between calls:
 * after getNewsListWithThird, the ids loaded so far and the count of the last page are read back
 * with getLoadedId and getLoadedCount. Because of this, the first page's id string must be passed
 * into the second call. Variable's static city names are set by one test and cleared after every
 * test by reset.
 */
package com.zenbefen.android.factory.mixlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.bean.Mix2LocationCityBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.util.ModMixListStyle12JsonUtil;
import com.zenbefen.android.factory.util.NewsJsonUtil;
import com.zenbefen.android.factory.util.NewsLocationTabUtil;
import com.zenbefen.android.factory.util.WeatherProcessor;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.PinyinUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * The rules that the mix list screens rest on: how a list page is read (repeats dropped across
 * pages, third-party items put in at their place, the paging values and the notice), the headers
 * of a page, the weather answer, the pinyin that orders the cities and which city the local
 * column shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MixListRulesTest {

    /**
     * Variable's fields are static and outlive a test, so they are cleared here; otherwise the
     * city test would leak its names into later tests of the same run.
     */
    @After
    public void reset() {
        Variable.LOCAL_COLUMN_NAME = "";
        Variable.LOCATION_CITY_NAME = "";
    }

    @Test
    public void aListPageDropsTheItemsOfEarlierPagesAndCountsWhatCame() {
        // A page may be a bare array. With offset 0 and an empty loaded-id string nothing is
        // dropped, so both items come back.
        ArrayList<NewsBean> first = NewsJsonUtil.getNewsListWithThird(null, "[{\"id\":\"1\",\"title\":\"a\"},{\"id\":\"2\",\"title\":\"b\"}]", 0, "");
        assertEquals(2, first.size());
        String loaded = NewsJsonUtil.getLoadedId();
        // The same call also reads the object form with a "list" key. Id 2 was on the earlier
        // page, so only id 3 is kept. getLoadedCount still reports the 2 items this page held, and
        // the id string becomes "-1-2-3-", with each id between dashes.
        ArrayList<NewsBean> second = NewsJsonUtil.getNewsListWithThird(null, "{\"list\":[{\"id\":\"2\",\"title\":\"b\"},{\"id\":\"3\",\"title\":\"c\"}]}", 2, loaded);
        assertEquals(1, second.size());
        assertEquals("c", second.get(0).getTitle());
        assertEquals(2, NewsJsonUtil.getLoadedCount());
        assertEquals("-1-2-3-", NewsJsonUtil.getLoadedId());
    }

    @Test
    public void thirdPartyItemsGoToTheirPlaceInThePage() {
        String page = "{\"offset\":20,\"third_offset\":4,\"validate_tip\":\"Please update\","
                + "\"list\":[{\"id\":\"21\"},{\"id\":\"22\"},{\"id\":\"23\"}],"
                + "\"third\":[{\"id\":\"t1\",\"position\":21},{\"id\":\"t2\",\"position\":99}]}";
        // Worked example: three list items, plus t1 at position 21 and t2 at 99, with offset 20.
        // t1 lands at index 1 (21 minus 20). t2's position lies past the page, so it goes to the
        // end at index 4, giving five items.
        ArrayList<NewsBean> list = NewsJsonUtil.getNewsListWithThird(null, page, 20, "");
        assertEquals(5, list.size());
        assertEquals("t1", list.get(1).getId());
        assertEquals("t2", list.get(4).getId());
        assertEquals(4, NewsJsonUtil.getThirdNewsOffset(page));
        assertEquals("Please update", NewsJsonUtil.getValidatebyTip(page));
        // Input without the key, or input that is not JSON at all, gives the defaults 0 and the
        // empty string rather than throwing.
        assertEquals(0, NewsJsonUtil.getThirdNewsOffset("[]"));
        assertEquals("", NewsJsonUtil.getValidatebyTip("not json"));
    }

    @Test
    public void theHeadersOfAPageAreReadByTheirKeys() throws Exception {
        // The slide's picture URL is host, dir, filepath and filename joined in that order; here
        // filepath is empty.
        JSONObject page = new JSONObject("{\"slide\":[{\"id\":\"s1\",\"indexpic\":{\"host\":\"http://h/\",\"dir\":\"d/\",\"filepath\":\"\",\"filename\":\"s1.png\"}}],"
                + "\"cycle\":[{\"title\":\"c1\"},{\"title\":\"c2\"}],\"roll\":{\"title\":\"r\"},\"module\":[{\"title\":\"m\"}]}");
        ArrayList<NewsBean> slide = NewsJsonUtil.getNewsListOfSlide(page);
        assertEquals(1, slide.size());
        assertEquals("http://h/d/s1.png", slide.get(0).getImgUrl());
        assertEquals(2, NewsJsonUtil.getNewsBeanOfCycle(page).size());
        assertEquals("r", NewsJsonUtil.getNewsBeanOfRoll(page).getTitle());
        assertEquals(1, NewsJsonUtil.getNewsListOfModule(page).size());
        // getNewsListOfTurn finds nothing on this page and returns an empty list.
        // getNewsBeanOfRoll, which reads a single object, returns null when that object is absent,
        // as the empty page below shows.
        assertEquals(0, NewsJsonUtil.getNewsListOfTurn(page).size());
        assertNull(NewsJsonUtil.getNewsBeanOfRoll(new JSONObject("{}")));
    }

    @Test
    public void theWeatherAnswerGivesTodayAndTheTemperatureNow() {
        // The current temperature comes from now.tmp. Each daily_forecast entry keeps tmp_min,
        // tmp_max and txt_d as strings. A body that is not JSON yields null.
        WeatherCloudBean bean = WeatherProcessor.parse("{\"now\":{\"tmp\":\"18\"},\"daily_forecast\":[{\"tmp_min\":\"12\",\"tmp_max\":\"21\",\"txt_d\":\"晴\"}]}");
        assertEquals("18", bean.getNow_tmp());
        assertEquals("12", bean.getDailyBean().get(0).getTmpMin());
        assertEquals("21", bean.getDailyBean().get(0).getTmpMax());
        assertEquals("晴", bean.getDailyBean().get(0).getTxt_d());
        assertNull(WeatherProcessor.parse("oops"));
    }

    @Test
    public void citiesCarryThePinyinOfTheirNames() {
        // Names become lower-case pinyin with no separators between syllables; null gives the
        // empty string.
        assertEquals("beijing", PinyinUtils.ccs2Pinyin("北京"));
        assertEquals("", PinyinUtils.ccs2Pinyin(null));
        // getCityDatas stores the pinyin of each city's name as that city's letter.
        ArrayList<LocationCityBean> cities = ModMixListStyle12JsonUtil.getCityDatas("[{\"id\":\"51\",\"name\":\"杭州\"}]");
        assertEquals("hangzhou", cities.get(0).getLetter());
        // In the new form, each area keeps its name as city, and each entry of its
        // childs_column_data gets its letter the same way.
        ArrayList<Mix2LocationCityBean> areas = ModMixListStyle12JsonUtil.getNewCityDatas(
                "[{\"id\":\"61\",\"name\":\"浙江\",\"childs_column_data\":[{\"id\":\"52\",\"name\":\"宁波\"}]}]");
        assertEquals("浙江", areas.get(0).getCity());
        assertEquals("ningbo", areas.get(0).getChilds_column_data().get(0).getLetter());
    }

    @Test
    public void theLocalColumnShowsTheChosenCityBeforeTheLocatedOne() {
        // With only the located city set, both the action name and the column name are that city.
        // A null argument is accepted by getLocalColumnName here.
        Variable.LOCATION_CITY_NAME = "杭州";
        assertEquals("杭州", NewsLocationTabUtil.getLocalActionName());
        assertEquals("杭州", NewsLocationTabUtil.getLocalColumnName(null));
        // A chosen column name takes precedence over the located city.
        Variable.LOCAL_COLUMN_NAME = "宁波";
        assertEquals("宁波", NewsLocationTabUtil.getLocalColumnName(null));
        // With both cleared, the column name and the action name come back empty, not null.
        Variable.LOCATION_CITY_NAME = "";
        Variable.LOCAL_COLUMN_NAME = "";
        assertEquals("", NewsLocationTabUtil.getLocalColumnName(null));
        assertTrue(NewsLocationTabUtil.getLocalActionName().isEmpty());
    }
}
