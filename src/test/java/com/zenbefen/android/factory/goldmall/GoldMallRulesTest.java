/*
 * Unit checks of the mall's helpers and of two of its views; each test stands alone and needs no
 * server. Most call pure static functions with fixed inputs and compare the result. The countdown
 * and switch tests build the views on the application context; the countdown's time is moved
 * forward by idling Robolectric's main looper instead of by waiting.
 */
package com.zenbefen.android.factory.goldmall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.zenbefen.android.factory.adapter.ModGoldMallStyle1HomeAdapter;
import com.zenbefen.android.factory.bean.GoldMallIndexpicBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.constants.ModGoldMallModuleData;
import com.zenbefen.android.factory.util.ModGoldMallDataUtil;
import com.zenbefen.android.factory.util.ModGoldMallUtil;
import com.zenbefen.android.factory.view.SwitchView;
import com.zenbefen.android.factory.view.countdownview.CountdownView;
import com.zenbefen.android.factory.view.filter.FilterGroupBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The rules the mall's screens rest on: the query of a search or filter, the parsing of columns and
 * filter groups, what counts as empty, picture addresses, the currency name, title colours, the
 * countdown and the switch.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldMallRulesTest {

    @Test
    public void filterQueryStartsEachPairWithAmpersand() {
        // Each pair present is prefixed with &, node_id first and then title; with no node id and
        // an empty title the result is empty, not a lone &.
        assertEquals("&node_id=12&title=t", ModGoldMallDataUtil.getFilterParams("12", "t"));
        assertEquals("&node_id=12", ModGoldMallDataUtil.getFilterByNodeId("12"));
        assertEquals("", ModGoldMallDataUtil.getFilterParams(null, ""));
        HashMap<String, String> options = new HashMap<>();
        options.put("type", "1,3");
        // Extra options come after title as key=value, with the value kept as given, commas
        // included.
        assertEquals("&title=k&type=1,3", ModGoldMallDataUtil.getFilterParams(null, "k", options));
    }

    @Test
    public void columnsAndFilterGroupsAreParsedInOrder() {
        ArrayList<TagBean> tags = ModGoldMallDataUtil.parseTagList("[{\"id\":\"11\",\"title\":\"数码\"},{\"id\":\"12\",\"title\":\"生活\"}]");
        assertEquals(2, tags.size());
        assertEquals("11", tags.get(0).getId());
        assertEquals("数码", tags.get(0).getTitle());
        // getName returns the title, so a parsed column can be used wherever a name is read.
        assertEquals("数码", tags.get(0).getName());
        // Empty input gives an empty list rather than an error.
        assertTrue(ModGoldMallDataUtil.parseTagList("").isEmpty());
        ArrayList<FilterGroupBean> groups = ModGoldMallDataUtil.parseFilterData(
                "{\"pay_type\":[{\"key\":\"1\",\"value\":\"金币\"}],\"type\":[],\"activity_status\":[{\"key\":\"1\",\"value\":\"进行中\"}]}");
        // The group with an empty option list is dropped, so three keys give two groups;
        // activity_status is expected before pay_type, the reverse of their order in the JSON.
        assertEquals(2, groups.size());
        assertEquals("activity_status", groups.get(0).getId());
        assertEquals("pay_type", groups.get(1).getId());
    }

    @Test
    public void zeroLikeValuesCountAsEmpty() {
        // Only the forms given here are treated as empty: null, the text NULL, 0.00 and an empty
        // JSON array, while 0.000 and 9.9 count as values.
        assertTrue(ModGoldMallUtil.isEmpty(null));
        assertTrue(ModGoldMallUtil.isEmpty("NULL"));
        assertTrue(ModGoldMallUtil.isEmpty("0.00"));
        assertTrue(ModGoldMallUtil.isEmpty("[]"));
        assertFalse(ModGoldMallUtil.isEmpty("0.000"));
        assertFalse(ModGoldMallUtil.isEmpty("9.9"));
        // formatNum pads to two digits: 5 becomes 05.
        assertEquals("05", ModGoldMallUtil.formatNum(5));
        // formatMillisecond gives two characters in both shown cases: 345 becomes 34 and 7 becomes
        // 07.
        assertEquals("34", ModGoldMallUtil.formatMillisecond(345));
        assertEquals("07", ModGoldMallUtil.formatMillisecond(7));
    }

    @Test
    public void pictureAddressJoinsItsParts() {
        GoldMallIndexpicBean pic = new GoldMallIndexpicBean();
        // An empty bean gives an empty address, not one joined from missing parts.
        assertEquals("", pic.getPicDir());
        pic.setHost("http://127.0.0.1/");
        pic.setDir("img/");
        pic.setFilepath("2026/");
        pic.setFilename("a.png");
        pic.setImgwidth(640);
        pic.setImgheight(480);
        // Host, dir, filepath and filename are joined in that order with no separator added, so
        // each part carries its own slash.
        assertEquals("http://127.0.0.1/img/2026/a.png", pic.getPicDir());
        // getPicData carries the same address together with the width and height that were set.
        assertEquals("http://127.0.0.1/img/2026/a.png", pic.getPicData().getUrl());
        assertEquals(640, pic.getPicData().getWidth());
        assertEquals(480, pic.getPicData().getHeight());
    }

    @Test
    public void currencyNameComesFromTheModuleOrIsGold() {
        Map<String, String> module = new LinkedHashMap<>();
        // With no attrs in the module map, the unit falls back to 金币.
        assertEquals("金币", ModGoldMallModuleData.getGoldMallCurrencyUnit(module));
        module.put("attrs", "{\"goldMallCurrencyUnit\":\"积分\"}");
        // attrs holds JSON whose goldMallCurrencyUnit replaces the default.
        assertEquals("积分", ModGoldMallModuleData.getGoldMallCurrencyUnit(module));
    }

    @Test
    public void sectionTitleColourMustBeShortOrLongHex() {
        // Accepts # with three or six hex digits in either case; eight digits and colour names are
        // rejected.
        assertTrue(ModGoldMallStyle1HomeAdapter.isColor("#f60"));
        assertTrue(ModGoldMallStyle1HomeAdapter.isColor("#FF6600"));
        assertFalse(ModGoldMallStyle1HomeAdapter.isColor("#FFFF6600"));
        assertFalse(ModGoldMallStyle1HomeAdapter.isColor("red"));
    }

    @Test
    public void countdownShowsWhatIsLeftAndEndsOnce() {
        CountdownView view = new CountdownView(RuntimeEnvironment.getApplication());
        final int[] ends = new int[1];
        view.setOnCountdownEndListener(cv -> ends[0]++);
        // 3 725 000 ms is 1 h, 2 min and 5 s, so the first text is 01:02:05.
        view.start(3_725_000L);
        assertEquals("01:02:05", view.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500)); // mid-second: a tick a millisecond late still falls inside
        // After 2.5 s, two whole seconds have passed: 01:02:05 minus 2 s is 01:02:03.
        assertEquals("01:02:03", view.getText().toString());
        // Idling two hours runs out the rest; the text stops at zeros and the end listener has
        // fired once, not once per later tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals("00:00:00", view.getText().toString());
        assertEquals(1, ends[0]);
        // start(0) ends at once and fires the listener again, raising the count to 2.
        view.start(0);
        assertEquals(2, ends[0]);
    }

    @Test
    public void switchTurnsOverOnTapBeforeTheListenerHears() {
        // A new switch starts closed, which the address test relies on.
        SwitchView view = new SwitchView(RuntimeEnvironment.getApplication());
        final boolean[] heard = new boolean[1];
        // The listener reads isOpened, so heard being true shows the state flips before listeners
        // run.
        view.setOnClickListener(v -> heard[0] = ((SwitchView) v).isOpened());
        assertFalse(view.isOpened());
        view.performClick();
        assertTrue(view.isOpened());
        assertTrue(heard[0]);
        // setOpened changes the state directly, with no tap.
        view.setOpened(false);
        assertFalse(view.isOpened());
    }
}
