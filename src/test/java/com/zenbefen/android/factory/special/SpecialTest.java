/*
 * Checks the special-topics tab and a topic's detail against a stub server started once for the
 * class, plus the JSON rules of SpecialListJsonUtil. The tab test waits for the topic list. The
 * detail test finds the topic's row among the ListView children, taps it, and builds the detail
 * from the started intent to check its brief and columns. Another test opens a topic's detail
 * directly with Screens.open and taps one of its items; the news page it starts must load the
 * item's text into its WebView.
 */
package com.zenbefen.android.factory.special;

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

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModSpecialStyle6Detail1Activity;
import com.zenbefen.android.factory.ModSpecialStyle6Fragment;
import com.zenbefen.android.factory.NewsDetailStyle11Activity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.util.SpecialListJsonUtil;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

/**
 * The special topics as the main screen's tab "专题" (the topic list under its slides), and a
 * topic's detail (its brief, its columns as a grid and as headed groups of items).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SpecialTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("special");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @Test
    public void tabListsTheTopics() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ModSpecialStyle6Fragment tab = Screens.openTab(activity, "专题", ModSpecialStyle6Fragment.class);
        assertTrue(texts(tab.getView()).toString(), waitForText(tab.getView(), "冬季旅游季"));
        assertTrue(texts(tab.getView()).contains("两会专题"));
    }

    @Test
    public void tappingATopicOpensItsDetailWithColumns() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ModSpecialStyle6Fragment tab = Screens.openTab(activity, "专题", ModSpecialStyle6Fragment.class);
        // The same title is also shown as a slide title, so the row is taken from the ListView. It
        // is the child that holds the text and is a BaseItemView. If several match, the loop keeps
        // the last one.
        assertTrue(waitForText(tab.getView(), "冬季旅游季"));
        // the topic row (not the slide title, which also says 两会专题)
        View row = null;
        List<String> shown = texts(tab.getView());
        assertTrue(shown.toString(), shown.contains("两会专题"));
        View root = tab.getView();
        android.widget.ListView list = findList(root);
        assertNotNull(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (viewWithText(list.getChildAt(i), "两会专题") != null && list.getChildAt(i) instanceof com.zenbefen.android.factory.views.BaseItemView) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull("no topic row", row);
        row.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ModSpecialStyle6Detail1Activity.class.getName(), started.getComponent().getClassName());
        // The detail gets the topic's id 301 in the bundle extra named extra.
        assertEquals("301", started.getBundleExtra("extra").getString("id"));

        ModSpecialStyle6Detail1Activity detail = Robolectric.buildActivity(ModSpecialStyle6Detail1Activity.class, started).setup().get();
        View decor = detail.getWindow().getDecorView();
        assertTrue(texts(decor).toString(), waitForText(decor, "政府工作报告解读"));
        List<String> texts = texts(decor);
        assertTrue(texts.contains("代表委员抵京报到"));
        assertTrue(texts.contains("两会知识问答"));
        // the columns as headers and in the grid
        assertTrue(texts.toString(), texts.contains("现场直击"));
        assertTrue(texts.contains("深度解读"));
        // The brief is matched with its leading spaces, so the text must be shown exactly as
        // given.
        assertTrue(texts.contains("           聚焦全国两会，关注民生热点。"));
    }

    @Test
    public void itemsWithoutAColumnGetTheNullColumn() {
        List<SpecialContent> list = SpecialListJsonUtil.getSpecialContent(
                "[{\"id\":\"1\",\"title\":\"a\",\"special_column_name\":\"现场\"},{\"id\":\"2\",\"title\":\"b\"}]");
        assertEquals("现场", list.get(0).getSpecialContentColumn());
        // An item without special_column_name gets the four-letter string "null" as its column,
        // not a Java null.
        assertEquals("null", list.get(1).getSpecialContentColumn());
        // Unlike getScore, text that is not JSON gives an empty list here, not null.
        assertEquals(0, SpecialListJsonUtil.getSpecialContent("oops").size());
    }

    @Test
    public void topicAnswerThatIsNoObjectGivesNothing() {
        // An object with a list but no slides gives an empty slide list. Each item's image URL is
        // host followed by filename, so "h/" and "f.png" give "h/f.png".
        SpecialSlideBean bean = SpecialListJsonUtil.getSpecialList("{\"list\":[{\"id\":\"9\",\"title\":\"t\",\"indexpic\":{\"host\":\"h/\",\"filename\":\"f.png\"}}]}");
        assertEquals(0, bean.getSlideImgs().size());
        assertEquals("h/f.png", bean.getList().get(0).getImgUrl());
        // A top-level array, rather than an object, gives null.
        assertEquals(null, SpecialListJsonUtil.getSpecialList("[]"));
    }

    /**
     * Depth-first search returning the first ListView in pre-order, including the view itself, or
     * null.
     */
    private static android.widget.ListView findList(View view) {
        if (view instanceof android.widget.ListView) {
            return (android.widget.ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void tappingAnItemOfATopicOpensItsNews() throws Exception {
        ModSpecialStyle6Detail1Activity topic = Screens.open(ModSpecialStyle6Detail1Activity.class, "special", "ModSpecialStyle6Detail1", Collections.singletonMap("id", "301"), null);
        View decor = topic.getWindow().getDecorView();
        assertTrue(Screens.texts(decor).toString(), Screens.waitForText(decor, "首场新闻发布会举行"));
        View row = Screens.viewWithText(decor, "首场新闻发布会举行");
        // Climbs from the text to the nearest view that has a click listener, so the tap reaches
        // the item's handler and not the text view.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        Screens.tap(row);
        NewsDetailStyle11Activity news = Screens.openStarted(topic);
        WebView page = news.findViewById(R.id.webView);
        // The news page puts its content into the WebView with loadDataWithBaseURL; the shadow
        // records the last such call, so the wait ends once the page has loaded it.
        Screens.waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("大会首场新闻发布会今天上午举行。"));
    }
}
