package com.zenbefen.android.factory.special;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModSpecialStyle6Detail1Activity;
import com.zenbefen.android.factory.NewsDetailStyle11Activity;
import com.zenbefen.android.factory.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import stubserver.StubServer;

/**
 * A content item of a topic's detail opens its own page when tapped, as the news lists' rows do.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class SpecialItemOpensTest {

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
    public void tappingAnItemOfATopicOpensItsNews() throws Exception {
        ModSpecialStyle6Detail1Activity topic = Screens.open(ModSpecialStyle6Detail1Activity.class, "special", "ModSpecialStyle6Detail1", Collections.singletonMap("id", "301"), null);
        View decor = topic.getWindow().getDecorView();
        assertTrue(Screens.texts(decor).toString(), Screens.waitForText(decor, "首场新闻发布会举行"));
        View row = Screens.viewWithText(decor, "首场新闻发布会举行");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        Screens.tap(row);
        NewsDetailStyle11Activity news = Screens.openStarted(topic);
        WebView page = news.findViewById(R.id.webView);
        Screens.waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("大会首场新闻发布会今天上午举行。"));
    }
}
