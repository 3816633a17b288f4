package com.zenbefen.android.factory.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.NewsDetailStyle11Activity;
import com.zenbefen.android.factory.NewsDetailStyle13Activity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.simpleutil.NewsDetailLocalPraiseUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle13;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

import java.util.Collections;

/**
 * The news detail pages (styles 11 and 13) opened from a list item: the page shows the news that
 * the server holds; the bottom bar favours and praises it on the device and opens its comment
 * list; a news with closed comments has no bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    private static StubServer server;
    private String savedAttrs;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("detail");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @Before
    public void allButtons() throws Exception {
        savedAttrs = ConfigureUtils.config_map.get("attrs");
        JSONObject attrs = new JSONObject(savedAttrs == null ? "{}" : savedAttrs);
        attrs.put("news11BottomButtons", "1,2,3,4");
        ConfigureUtils.config_map.put("attrs", attrs.toString());
        FavoriteUtil.removeFavor(Util.getFinalDb(), "801", "news");
    }

    @After
    public void restore() {
        if (savedAttrs == null) {
            ConfigureUtils.config_map.remove("attrs");
        } else {
            ConfigureUtils.config_map.put("attrs", savedAttrs);
        }
    }

    private static String shownPage(WebView webView) {
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(webView).getLastLoadDataWithBaseURL();
        return load == null ? null : load.data;
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, String name, String id) throws Exception {
        final T activity = Screens.open(screen, "detail", name, Collections.singletonMap("id", id), null);
        final WebView webView = activity.findViewById(R.id.webView);
        Screens.waitUntil(() -> shownPage(webView) != null
                || activity.findViewById(R.id.failure_retry_text) != null
                && activity.findViewById(R.id.failure_retry_text).isShown());
        return activity;
    }

    @Test
    public void style11_showsTheNewsAndItsBottomBar() throws Exception {
        NewsDetailStyle11Activity activity = open(NewsDetailStyle11Activity.class, "NewsDetailStyle11", "801");
        String page = shownPage(activity.findViewById(R.id.webView));
        assertNotNull(page);
        assertTrue(page.contains("Bridge opens to traffic"));
        assertTrue(page.contains("Buses use it from Monday."));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_bottom_layout).getVisibility());
        // the comment count is on the comment slot
        assertEquals("2", ((android.widget.TextView) activity.findViewById(R.id.tv_style1)).getText().toString());
    }

    @Test
    public void style11_favourIsKeptOnTheDevice_andTakenBack() throws Exception {
        NewsDetailStyle11Activity activity = open(NewsDetailStyle11Activity.class, "NewsDetailStyle11", "801");
        assertFalse(FavoriteUtil.isFavor(Util.getFinalDb(), "801", "news"));
        activity.findViewById(R.id.rl_style2).performClick();
        assertTrue(FavoriteUtil.isFavor(Util.getFinalDb(), "801", "news"));
        activity.findViewById(R.id.rl_style2).performClick();
        assertFalse(FavoriteUtil.isFavor(Util.getFinalDb(), "801", "news"));
    }

    @Test
    public void style11_commentSlotOpensTheCommentListOfTheNews() throws Exception {
        NewsDetailStyle11Activity activity = open(NewsDetailStyle11Activity.class, "NewsDetailStyle11", "801");
        activity.findViewById(R.id.rl_style1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        android.os.Bundle extra = started.getBundleExtra("extra");
        assertEquals("801", extra.getString("content_id"));
        assertEquals("detail", extra.getString("moduleSignForApi"));
    }

    @Test
    public void style13_praiseIsKeptOnTheDevice_once() throws Exception {
        NewsDetailLocalPraiseUtil.canclePraiseAction(Util.getFinalDb(), "801", "news");
        NewsDetailStyle13Activity activity = open(NewsDetailStyle13Activity.class, "NewsDetailStyle13", "801");
        assertTrue(shownPage(activity.findViewById(R.id.webView)).contains("Bridge opens to traffic"));
        NewsDetailBottomStyle13 bar = activity.findViewById(R.id.detail_bottom_layout);
        Thread.sleep(600);
        bar.getLike().performClick();
        assertTrue(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), "801", "news"));
        Thread.sleep(600);
        bar.getLike().performClick();
        assertEquals(1, Util.getFinalDb().findAllByWhere(com.zenbefen.android.factory.util.praise.DBPraiseBean.class,
                "id='801' and module_id='news'").size());
    }

    @Test
    public void closedComments_noBottomBar() throws Exception {
        NewsDetailStyle11Activity activity = open(NewsDetailStyle11Activity.class, "NewsDetailStyle11", "802");
        assertTrue(shownPage(activity.findViewById(R.id.webView)).contains("Library closed for repairs"));
        assertEquals(View.GONE, activity.findViewById(R.id.detail_bottom_layout).getVisibility());
    }

    @Test
    public void unknownNews_showsTheFailureView() throws Exception {
        NewsDetailStyle11Activity activity = open(NewsDetailStyle11Activity.class, "NewsDetailStyle11", "899");
        assertEquals(null, shownPage(activity.findViewById(R.id.webView)));
        assertTrue(activity.findViewById(R.id.failure_retry_text).isShown());
    }
}
