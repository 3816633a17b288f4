/*
 * Pins down the helpers that turn server data into screen text: timestamps and relative times,
 * clock-style durations, dp and screen-width sizes, lenient parsing, configuration strings, sized
 * image URLs and the per-URL answer cache. Robolectric runs each test against BaseApplication on
 * an xxhdpi screen. setUp and tearDown fix the default zone to Asia/Shanghai around every test, so
 * the expected date texts are the same on any machine. Tests that change shared static state put
 * the old value back afterwards.
 */
package com.zenbefen.android.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.SizeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import net.tsz.afinal.db.FinalDb;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * The rules of dates, sizes and parsing that the lists and details show their items with.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
public class UtilRulesTest {

    /**
     * The JVM default zone found before the test, kept so tearDown can restore it, since
     * TimeZone.setDefault changes it for the whole process.
     */
    private TimeZone zone;

    @Before
    public void setUp() {
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void timestampsAreFormatted() {
        // 1700000000 s is 2023-11-15 06:13:20 in Shanghai.
        assertEquals("2023-11-15 06:13", DataConvertUtil.timestampToString(1700000000000L, "yyyy-MM-dd HH:mm"));
        // The same instant given as 10 digits of seconds and as 13 digits of milliseconds must
        // both give 2023-11-15, so formatTime accepts either length.
        assertEquals("2023-11-15", DataConvertUtil.formatTime("1700000000", "yyyy-MM-dd"));
        assertEquals("2023-11-15", DataConvertUtil.formatTime("1700000000000", "yyyy-MM-dd"));
        assertEquals("11-15", DataConvertUtil.formatTime("2023-11-15 06:13:20", "MM-dd"));
        assertEquals("05-01 19:30", DataConvertUtil.formatTime("2024-05-01 19:30:00", "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm"));
        // Text that isn't a time is shown as it is.
        assertEquals("soon", DataConvertUtil.formatTime("soon", "MM-dd"));
        // 19:30 in Shanghai is 11:30 UTC. 2024-05-01 00:00 UTC is 1714521600 s, and adding 41400 s
        // gives 1714563000 s, returned in milliseconds.
        assertEquals(1714563000000L, DataConvertUtil.stringToTimestamp("2024-05-01 19:30:00", "yyyy-MM-dd HH:mm:ss"));
    }

    @Test
    public void recentTimesAreRelative() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DataConvertUtil.getRefrshTime(now - 20 * 1000L, "yyyy-MM-dd"));
        assertEquals("5分钟前", DataConvertUtil.getRefrshTime(now - 5 * 60 * 1000L - 1000, "yyyy-MM-dd"));
        assertEquals("3小时前", DataConvertUtil.getRefrshTime(now - 3 * 60 * 60 * 1000L - 1000, "yyyy-MM-dd"));
        // Three days back is past the hour range, so getRefrshTime falls back to the absolute date
        // in the given pattern.
        long old = now - 3 * 24 * 60 * 60 * 1000L;
        assertEquals(DataConvertUtil.timestampToString(old, "yyyy-MM-dd"), DataConvertUtil.getRefrshTime(old, "yyyy-MM-dd"));
        // For the same old time getTibetanTime gives empty text rather than a date.
        assertEquals("", Util.getTibetanTime(old));
        assertEquals("刚刚", Util.getTibetanTime(now));
    }

    @Test
    public void durationsAreClockTexts() {
        assertEquals("01:15", DataConvertUtil.getAudioTime(75));
        // 3725 s is 1 h 2 min 5 s. getAudioTime leaves the hour unpadded, while getTimeByLong
        // takes milliseconds and pads it to 01.
        assertEquals("1:02:05", DataConvertUtil.getAudioTime(3725));
        assertEquals("01:02:05", DataConvertUtil.getTimeByLong(3725000L));
        assertEquals("01:15", Util.generateTime(75000L));
        // Takes seconds as text; text that is not a number gives empty text.
        assertEquals("01:15", MXUTimeFormatUtil.getChangchengDuration("75"));
        assertEquals("", MXUTimeFormatUtil.getChangchengDuration("n/a"));
    }

    @Test
    public void todayAndYesterdayAreNamed() {
        long now = System.currentTimeMillis();
        assertTrue(MXUTimeFormatUtil.isToday(now));
        assertFalse(MXUTimeFormatUtil.isToday(now - 2 * 24 * 60 * 60 * 1000L));
        // Takes seconds as text, hence now / 1000, and names a time from today as today.
        assertEquals("今天", MXUTimeFormatUtil.getChangeChengHourlyTime(String.valueOf(now / 1000)));
        assertEquals("", MXUTimeFormatUtil.getChangeChengHourlyTime("later"));
    }

    @Test
    public void sizesFollowTheScreen() {
        // xxhdpi: 3 pixels a dp.
        assertEquals(30, Util.toDip(10));
        assertEquals(30, Util.dip2px(10));
        // 11.5 dp is 34.5 px, which SizeUtils rounds up to 35.
        assertEquals(35, SizeUtils.dp2px(11.5f));
        // Variable.WIDTH is static and shared, so it is restored in finally even when an assertion
        // fails.
        int width = Variable.WIDTH;
        Variable.WIDTH = 1080;
        try {
            // Configuration sizes are for a 320 wide screen.
            assertEquals(33, Util.parseSize320(10));
            // The 33 above is 10 × 1080 / 320 = 33.75 cut down, not rounded; 320 maps to the full
            // width.
            assertEquals(1080, Util.parseSize320(320));
        } finally {
            Variable.WIDTH = width;
        }
    }

    @Test
    public void serverTextsAreParsedLeniently() {
        assertEquals(3, ConvertUtils.toInt("3"));
        // Decimal text is cut to its integer part, and text that is not a number gives 0.
        assertEquals(3, ConvertUtils.toInt("3.7"));
        assertEquals(0, ConvertUtils.toInt("abc"));
        assertEquals(5, ConvertUtils.toInt("", 5));
        assertEquals(1700000000L, ConvertUtils.toLong("1700000000"));
        assertEquals(0.5f, ConvertUtils.toFloat("0.5"), 0f);
        assertTrue(ConvertUtils.toBoolean("1"));
        assertTrue(ConvertUtils.toBoolean("true"));
        assertFalse(ConvertUtils.toBoolean("0"));
        assertFalse(ConvertUtils.toBoolean(null));
        assertTrue(ConvertUtils.toBoolean("", true));
        // 1.25 is exact in binary, so getting 1.3 shows that ties round up, not to the even 1.2.
        assertEquals(1.3f, ConvertUtils.round(1.25f, 1), 0f);
        assertEquals("b", ConvertUtils.outFirstNotEmpty("", null, "b", "c"));

        assertTrue(Util.isEmpty("null"));
        assertTrue(Util.isEmpty(""));
        assertFalse(Util.isEmpty("0"));
        assertTrue(Util.isNumeric("2024"));
        assertFalse(Util.isNumeric("12a"));
    }

    @Test
    public void configurationListsAreSplit() {
        Map<String, String> map = Util.getSplitMap("top:ca-1;list:app://news/detail", ";");
        assertEquals("ca-1", map.get("top"));
        assertEquals("app://news/detail", map.get("list"));
        // Empty input gives null, not an empty map.
        assertNull(Util.getSplitMap("", ";"));

        List<List> pages = Util.splitList(Arrays.asList(1, 2, 3, 4, 5), 2);
        assertEquals(Arrays.asList(Arrays.asList(1, 2), Arrays.asList(3, 4), Arrays.asList(5)), pages);
    }

    @Test
    public void imageUrlsAskForTheirSize() {
        // Here the size goes in as a path segment before the file name; for the next url it is
        // added as an imageView query.
        assertEquals("http://127.0.0.1/img/640x480/a.jpg", Util.getImageUrlByWidthHeight("http://127.0.0.1/img/a.jpg", 640, 480));
        assertEquals("http://127.0.0.1/p/a.jpg?imageView/0/w/640/h/480", Util.getImageUrlByWidthHeight("http://127.0.0.1/p/a.jpg", 640, 480));
        assertEquals("", Util.getImageUrlByWidthHeight("", 640, 480));
    }

    @Test
    public void answersAreCachedPerUrl() {
        FinalDb db = Util.getFinalDb();
        String url = "http://127.0.0.1:8080/news?column_id=3";
        assertNull(Util.find(db, DBListBean.class, url));

        // Taken before the save, so the stored save_time, a millisecond count kept as text, can be
        // checked as no earlier.
        long before = System.currentTimeMillis();
        Util.save(db, DBListBean.class, "[{\"id\":\"1\"}]", url);
        DBListBean first = Util.find(db, DBListBean.class, url);
        assertEquals("[{\"id\":\"1\"}]", first.getData());
        assertTrue(Long.parseLong(first.getSave_time()) >= before);

        // A new answer for the same url replaces the cached one; other urls keep theirs.
        Util.save(db, DBListBean.class, "[{\"id\":\"2\"}]", url);
        Util.save(db, DBListBean.class, "[]", url + "&offset=20");
        assertEquals("[{\"id\":\"2\"}]", Util.find(db, DBListBean.class, url).getData());
        assertEquals("[]", Util.find(db, DBListBean.class, url + "&offset=20").getData());
        // Three saves over two urls leave exactly two rows.
        assertEquals(2, db.findAll(DBListBean.class).size());
    }
}
