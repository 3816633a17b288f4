/*
 * Builds the two bottom bars directly on a bare activity and records which listener method each
 * tap reaches. The button set is read from the "attrs" JSON in ConfigureUtils.config_map, a static
 * map shared by all tests. setButtons therefore writes news11BottomButtons into it before each
 * test, and restore puts the earlier value back, or removes the key if there was none. The bars
 * ignore a second tap within half a second, so the tests sleep to let that guard pass.
 */
package com.zenbefen.android.factory.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MixBottomLayoutListener;
import com.zenbefen.android.factory.view.NewsDetailBottomNewStyle11;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle13;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail pages' bottom bar: the configured buttons (attrs/news11BottomButtons) are shown and
 * each sends its own action; the comment count shows "99+" above 99 and nothing for 0.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailBottomBarTest {

    /**
     * Null when the map held no attrs, which tells restore to remove the key.
     */
    private String savedAttrs;
    /**
     * The listener calls in the order they arrived, compared as one string.
     */
    private final List<String> actions = new ArrayList<>();
    private final MixBottomLayoutListener listener = new MixBottomLayoutListener() {
        @Override
        public void onCommentAction() {
            actions.add("comment");
        }

        @Override
        public void goCommentList() {
            actions.add("list");
        }

        @Override
        public void onFaverAction() {
            actions.add("favour");
        }

        @Override
        public void onSupportAction() {
            actions.add("support");
        }

        @Override
        public void onShareAction() {
            actions.add("share");
        }
    };

    @Before
    public void setButtons() throws Exception {
        // taps of an earlier test within half a second would swallow the first tap here
        Thread.sleep(600);
        savedAttrs = ConfigureUtils.config_map.get("attrs");
        // Only news11BottomButtons is added, so any other configured attributes are kept.
        JSONObject attrs = new JSONObject(savedAttrs == null ? "{}" : savedAttrs);
        attrs.put("news11BottomButtons", "1,2,3,4");
        ConfigureUtils.config_map.put("attrs", attrs.toString());
    }

    @After
    public void restore() {
        if (savedAttrs == null) {
            ConfigureUtils.config_map.remove("attrs");
        } else {
            ConfigureUtils.config_map.put("attrs", savedAttrs);
        }
    }

    @Test
    public void style11_eachConfiguredButtonSendsItsAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsDetailBottomNewStyle11 bar = new NewsDetailBottomNewStyle11(activity);
        bar.setCallBackListener(listener);
        // The comment field and slots 1 to 4 map, in order, to comment, list, favour, support and
        // share.
        bar.findViewById(R.id.comment_create_layout).performClick();
        bar.findViewById(R.id.rl_style1).performClick();
        bar.findViewById(R.id.rl_style2).performClick();
        bar.findViewById(R.id.rl_style3).performClick();
        bar.findViewById(R.id.rl_style4).performClick();
        assertEquals("[comment, list, favour, support, share]", actions.toString());
        // The getters return the slots' icons: support in slot 3, favour in slot 2.
        assertSame(bar.findViewById(R.id.iv_style3), bar.getSupportIv());
        assertSame(bar.findViewById(R.id.iv_style2), bar.getFavor());
    }

    @Test
    public void style11_commentCount() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsDetailBottomNewStyle11 bar = new NewsDetailBottomNewStyle11(activity);
        TextView count = bar.findViewById(R.id.tv_style1);
        // 150 is above 99, so the text is capped at "99+"; 42 is shown as it is; 0 hides the count
        // but keeps its space (INVISIBLE, not GONE).
        bar.setCommentNum("150");
        assertEquals("99+", count.getText().toString());
        bar.setCommentNum("42");
        assertEquals("42", count.getText().toString());
        bar.setCommentNum("0");
        assertEquals(View.INVISIBLE, count.getVisibility());
    }

    @Test
    public void style11_withNoButtonsConfigured_noSlotIsShown() {
        // Replaces the buttons set in setButtons with empty attrs; restore still puts back the
        // saved value.
        ConfigureUtils.config_map.put("attrs", "{}");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsDetailBottomNewStyle11 bar = new NewsDetailBottomNewStyle11(activity);
        bar.setCallBackListener(listener);
        assertEquals(View.GONE, bar.findViewById(R.id.rl_style2).getVisibility());
        // With no slot configured, getFavor returns null, and a click on the hidden slot reaches
        // no listener method.
        assertNull(bar.getFavor());
        bar.findViewById(R.id.rl_style2).performClick();
        assertEquals(0, actions.size());
    }

    @Test
    public void style13_buttonsAndCount() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsDetailBottomStyle13 bar = new NewsDetailBottomStyle13(activity);
        bar.setCallBackListener(listener);
        bar.getLike().performClick();
        // a second tap within half a second is taken as the same tap
        bar.getFavor().performClick();
        assertEquals("[support]", actions.toString());
        // Waits out the half-second guard so that the next tap counts.
        Thread.sleep(600);
        bar.getFavor().performClick();
        assertEquals("[support, favour]", actions.toString());
        bar.setCommentNum("150");
        // The count text is reached by position, as the second child of the bar's second child, so
        // a change in the bar's layout breaks this lookup.
        assertEquals("99+", ((android.widget.TextView) ((android.view.ViewGroup) bar.getChildAt(1)).getChildAt(1)).getText().toString());
    }
}
