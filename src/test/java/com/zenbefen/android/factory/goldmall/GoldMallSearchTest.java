package com.zenbefen.android.factory.goldmall;

import static com.zenbefen.android.factory.goldmall.GoldMallScreens.texts;
import static com.zenbefen.android.factory.goldmall.GoldMallScreens.waitForText;
import static com.zenbefen.android.factory.goldmall.GoldMallScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenbefen.android.factory.ModGoldMallStyle1SearchActivity;
import com.zenbefen.android.factory.modgoldmallstyle1.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * Searching the mall: the search screen loads the columns on the first search and searches the
 * selected column's goods by title.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldMallSearchTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = GoldMallScreens.startServer();
    }

    @AfterClass
    public static void stopServer() {
        GoldMallScreens.stopServer(server);
    }

    @Test
    public void searchFindsTheGoodsOfTheSelectedColumnByTitle() throws Exception {
        ModGoldMallStyle1SearchActivity activity = GoldMallScreens.open("ModGoldMallStyle1Search", null);
        View root = activity.findViewById(R.id.goldmall_style1_search_layout);
        EditText edit = activity.findViewById(R.id.goldmall_style1_search_et);
        edit.setText("无线鼠标");
        // typing turns the cancel button into the search button
        assertEquals("搜索", ((android.widget.TextView) activity.findViewById(R.id.goldmall_style1_search_cancel)).getText().toString());
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> GoldMallScreens.viewWithText(root, "数码") != null);
        View column = GoldMallScreens.viewWithText(root, "数码");
        assertNotNull(texts(root).toString(), column);
        column.performClick();
        assertTrue(texts(root).toString(), waitForText(root, "无线鼠标"));
        assertFalse(texts(root).contains("移动电源"));
        assertFalse(texts(root).contains("收纳盒"));
    }
}
