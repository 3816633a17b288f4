/*
 * Robolectric tests that open the news detail screens against a stub server started once for the
 * class with its "detail" data, then check what each screen loads into its WebView and what its
 * bottom bar and share menu do. Every test but the last goes through open(), which starts the
 * screen with an id parameter and blocks until the load has ended one way or the other, so no
 * assertion reads a page that is still loading. The favour and collection tests read the server's
 * stored data to see the change kept there, while the praise test reads the local database
 * instead. Because the one server serves all tests, the favour tests end by taking their favour
 * back, leaving its data as they found it.
 */
package com.zenbefen.android.factory.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.NewsDetailStyle11Activity;
import com.zenbefen.android.factory.NewsDetailStyle13Activity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.simpleutil.NewsDetailLocalPraiseUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle13;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

import java.util.Collections;

/**
 * The news detail pages (styles 11 and 13) opened from a list item: the page shows the news that
 * the server holds; the bottom bar favours it in the cloud collection, praises it on the device
 * and opens its comment list; a news with closed comments has no bottom bar.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest {

    /**
     * Shared by every test of the class: started in startServer before the first and stopped in
     * stopServer after the last.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("detail");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    private static String shownPage(WebView webView) {
        // The shadow keeps only the last loadDataWithBaseURL call; a null here means no HTML was
        // ever loaded that way, which is what the failure tests assert.
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(webView).getLastLoadDataWithBaseURL();
        return load == null ? null : load.data;
    }

    /**
     * Opens the screen under the "detail" module with the news id as its only parameter and no
     * extras, and returns it once the load has ended.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, String name, String id) throws Exception {
        final T activity = Screens.open(screen, "detail", name, Collections.singletonMap("id", id), null);
        final WebView webView = activity.findViewById(R.id.webView);
        // Since && binds tighter than ||, this reads as "page loaded, or (failure text exists and
        // is shown)"; the null check matters because findViewById gives null while no view with
        // that id is in the tree.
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
        // News 801 has open comments, so its bar is visible, unlike news 802 below.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.detail_bottom_layout).getVisibility());
        // the app's configuration gives the bar its four slots; the comment count is on the comment slot
        for (int slot : new int[]{R.id.rl_style2, R.id.rl_style3, R.id.rl_style4}) {
            assertEquals(View.VISIBLE, activity.findViewById(slot).getVisibility());
        }
        // The comment slot is checked through its count text rather than in the loop: "2" is the
        // comment count the server holds for news 801.
        assertEquals("2", ((android.widget.TextView) activity.findViewById(R.id.tv_style1)).getText().toString());
    }

    @Test
    public void style11_favourIsKeptByTheServer_andTakenBack() throws Exception {
        NewsDetailStyle11Activity activity = open(NewsDetailStyle11Activity.class, "NewsDetailStyle11", "801");
        ImageView favor = activity.findViewById(R.id.iv_style2);
        activity.findViewById(R.id.rl_style2).performClick();
        // The collected state is read from the icon: the shadow tells which drawable resource the
        // current image was created from, which ImageView itself does not expose.
        Screens.waitUntil(() -> shadowOf(favor.getDrawable()).getCreatedFromResId() == R.drawable.newsdetail11_collected);
        // The server's favourite list now carries the news, matched by its title.
        assertTrue(String.valueOf(server.data("/cloudCollection/favorite_show")).contains("title=Bridge opens to traffic"));
        Screens.tap(activity.findViewById(R.id.rl_style2));
        Screens.waitUntil(() -> shadowOf(favor.getDrawable()).getCreatedFromResId() == R.drawable.newsdetail11_uncollect);
        // String.valueOf turns a missing (null) data into "null", so this also holds when the
        // server keeps no list at all.
        assertFalse(String.valueOf(server.data("/cloudCollection/favorite_show")).contains("content_id=801"));
    }

    @Test
    public void style11_shareSlotCopiesTheNewsLink() throws Exception {
        NewsDetailStyle11Activity activity = open(NewsDetailStyle11Activity.class, "NewsDetailStyle11", "801");
        Screens.tap(activity.findViewById(R.id.rl_style4));
        // The share slot starts a separate activity, the share panel, whose views are searched
        // next.
        android.app.Activity panel = Screens.openStarted(activity);
        View copy = Screens.viewWithText(panel.getWindow().getDecorView(), "复制链接");
        // The label text view need not be the one holding the click listener, so the search climbs
        // its parents until one has a listener.
        while (!copy.hasOnClickListeners()) {
            copy = (View) copy.getParent();
        }
        Screens.tap(copy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link is made of the server's share address, the module "detail" and the news
        // id 801.
        assertEquals("http://127.0.0.1:8090/share?module=detail&id=801", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The view of the tree that the action bar added as its menu id, or null. */
    private static View menu(View root, int id) {
        // The action bar tags each menu view with its menu id under this key; Integer.equals gives
        // false for a view with no tag, so untagged views are passed over.
        if (Integer.valueOf(id).equals(root.getTag(R.id.actionbar_item_id_base))) {
            return root;
        }
        // Depth-first in child order: the first tagged view found wins, and null comes back when
        // no view in the tree carries the id.
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = menu(((android.view.ViewGroup) root).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the entry of the page's share menu (the action bar's menu 11) that shows this name. */
    private static void tapShareMenuEntry(android.app.Activity activity, String name) throws Exception {
        Screens.tap(menu(activity.getWindow().getDecorView(), 11));
        // The menu opens the same kind of share panel as the bottom bar's share slot.
        android.app.Activity panel = Screens.openStarted(activity);
        View entry = Screens.viewWithText(panel.getWindow().getDecorView(), name);
        while (!entry.hasOnClickListeners()) {
            entry = (View) entry.getParent();
        }
        Screens.tap(entry);
    }

    @Test
    public void style11_fontSettingOfTheShareMenuEnlargesThePage() throws Exception {
        NewsDetailStyle11Activity activity = open(NewsDetailStyle11Activity.class, "NewsDetailStyle11", "801");
        tapShareMenuEntry(activity, "字体设置");
        Screens.waitUntil(() -> true);
        // After the font setting entry is picked, the page's text zoom is 115.
        assertEquals(115, ((WebView) activity.findViewById(R.id.webView)).getSettings().getTextZoom());
    }

    @Test
    public void style11_collectionOfTheShareMenuIsKeptByTheServer_andTakenBack() throws Exception {
        NewsDetailStyle11Activity activity = open(NewsDetailStyle11Activity.class, "NewsDetailStyle11", "801");
        ImageView favor = activity.findViewById(R.id.iv_style2);
        tapShareMenuEntry(activity, "收藏");
        // The entry of the menu and the bar's favour slot show one state: collecting through the
        // menu turns the bar's icon to collected too.
        Screens.waitUntil(() -> shadowOf(favor.getDrawable()).getCreatedFromResId() == R.drawable.newsdetail11_collected);
        assertTrue(String.valueOf(server.data("/cloudCollection/favorite_show")).contains("title=Bridge opens to traffic"));
        // Once collected, the same menu shows the entry under its other name, and picking it takes
        // the favour back.
        tapShareMenuEntry(activity, "取消收藏");
        Screens.waitUntil(() -> shadowOf(favor.getDrawable()).getCreatedFromResId() == R.drawable.newsdetail11_uncollect);
        assertFalse(String.valueOf(server.data("/cloudCollection/favorite_show")).contains("content_id=801"));
    }

    @Test
    public void style11_commentSlotOpensTheCommentListOfTheNews() throws Exception {
        NewsDetailStyle11Activity activity = open(NewsDetailStyle11Activity.class, "NewsDetailStyle11", "801");
        activity.findViewById(R.id.rl_style1).performClick();
        // Takes the first intent the shadow recorded as started by the click.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        android.os.Bundle extra = started.getBundleExtra("extra");
        // The comment list gets the news id and module inside the bundle stored under the "extra"
        // key, not as plain extras.
        assertEquals("801", extra.getString("content_id"));
        assertEquals("detail", extra.getString("moduleSignForApi"));
    }

    @Test
    public void style13_praiseIsKeptOnTheDevice_once() throws Exception {
        // Removes any praise of news 801 in module "detail" left in the device's database, so the
        // first click below starts from unpraised.
        NewsDetailLocalPraiseUtil.canclePraiseAction(Util.getFinalDb(), "801", "detail");
        NewsDetailStyle13Activity activity = open(NewsDetailStyle13Activity.class, "NewsDetailStyle13", "801");
        assertTrue(shownPage(activity.findViewById(R.id.webView)).contains("Bridge opens to traffic"));
        NewsDetailBottomStyle13 bar = activity.findViewById(R.id.detail_bottom_layout);
        Thread.sleep(600);
        bar.getLike().performClick();
        // The praise is written at once on the click, with no wait, into the local database.
        assertTrue(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), "801", "detail"));
        Thread.sleep(600);
        bar.getLike().performClick();
        // Two clicks still leave exactly one praise row for id 801 and module "detail": a second
        // praise adds no duplicate.
        assertEquals(1, Util.getFinalDb().findAllByWhere(com.zenbefen.android.factory.util.praise.DBPraiseBean.class,
                "id='801' and module_id='detail'").size());
    }

    @Test
    public void closedComments_noBottomBar() throws Exception {
        // The server holds news 802 with its comments closed.
        NewsDetailStyle11Activity activity = open(NewsDetailStyle11Activity.class, "NewsDetailStyle11", "802");
        assertTrue(shownPage(activity.findViewById(R.id.webView)).contains("Library closed for repairs"));
        assertEquals(View.GONE, activity.findViewById(R.id.detail_bottom_layout).getVisibility());
    }

    @Test
    public void unknownNews_showsTheFailureView() throws Exception {
        // The server has no news 899, so open() ends on the failure branch of its wait.
        NewsDetailStyle11Activity activity = open(NewsDetailStyle11Activity.class, "NewsDetailStyle11", "899");
        assertEquals(null, shownPage(activity.findViewById(R.id.webView)));
        assertTrue(activity.findViewById(R.id.failure_retry_text).isShown());
    }

    @Test
    public void style13_feedNewsThatCannotBeHad_showsTheFailureView() throws Exception {
        // Screens.open is called directly because open() passes no extras; the extras mark the
        // news as a feed news with its own id "f-801", and though id 801 loads in the other tests,
        // this open ends in the failure view.
        final NewsDetailStyle13Activity activity = Screens.open(NewsDetailStyle13Activity.class, "detail", "NewsDetailStyle13",
                Collections.singletonMap("id", "801"), Screens.bundle("from", "youliao", "third_sec_id", "f-801"));
        // Waits on the failure view alone, without the null check of open(), so the view must be
        // in the tree from the first check on.
        Screens.waitUntil(() -> activity.findViewById(R.id.failure_retry_text).isShown());
        assertEquals(null, shownPage(activity.findViewById(R.id.webView)));
        assertTrue(activity.findViewById(R.id.failure_retry_text).isShown());
    }
}
