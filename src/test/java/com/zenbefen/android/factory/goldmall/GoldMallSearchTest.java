/*
 * Drives the search screen against one stub server shared by both tests. Each test types a title,
 * fires the keyboard's search action, waits for the columns to load and picks the 数码 column, then
 * checks which goods are listed. The second test goes on into the filter dialog, chooses one
 * option, submits it, and checks the results and that the dialog has closed.
 */
package com.zenbefen.android.factory.goldmall;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenbefen.android.factory.ModGoldMallStyle1SearchActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * Searching the mall: the search screen loads the columns on the first search and searches the
 * selected column's goods by title; the filter narrows a search by the options chosen.
 */
@RunWith(RobolectricTestRunner.class)
public class GoldMallSearchTest {

    /**
     * Read only by both tests, so one instance per class is enough.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("goldmall");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @Test
    public void searchFindsTheGoodsOfTheSelectedColumnByTitle() throws Exception {
        ModGoldMallStyle1SearchActivity activity = Screens.open("goldmall", "ModGoldMallStyle1Search", null, null);
        View root = activity.findViewById(R.id.goldmall_style1_search_layout);
        EditText edit = activity.findViewById(R.id.goldmall_style1_search_et);
        edit.setText("无线鼠标");
        // typing turns the cancel button into the search button
        assertEquals("搜索", ((android.widget.TextView) activity.findViewById(R.id.goldmall_style1_search_cancel)).getText().toString());
        // IME_ACTION_SEARCH runs the screen's search as if the keyboard's search key had been
        // pressed.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The columns only arrive after this first search, so the test waits for the column's text
        // view.
        waitUntil(() -> Screens.viewWithText(root, "数码") != null);
        View column = Screens.viewWithText(root, "数码");
        assertNotNull(texts(root).toString(), column);
        // Selecting the column searches its goods by the typed title.
        column.performClick();
        assertTrue(texts(root).toString(), waitForText(root, "无线鼠标"));
        // Other goods of the stub data must be absent, so the search filters by title instead of
        // listing the whole column.
        assertFalse(texts(root).contains("移动电源"));
        assertFalse(texts(root).contains("收纳盒"));
    }

    @Test
    public void filterNarrowsTheSearchByTheChosenOptions() throws Exception {
        ModGoldMallStyle1SearchActivity activity = Screens.open("goldmall", "ModGoldMallStyle1Search", null, null);
        View root = activity.findViewById(R.id.goldmall_style1_search_layout);
        EditText edit = activity.findViewById(R.id.goldmall_style1_search_et);
        edit.setText("无线鼠标");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> Screens.viewWithText(root, "数码") != null);
        Screens.viewWithText(root, "数码").performClick();
        assertTrue(texts(root).toString(), waitForText(root, "无线鼠标"));
        // the filter icon at the end of the column bar opens the filter groups
        CompColumnBarBase bar = Screens.find(root, CompColumnBarBase.class);
        assertNotNull(bar);
        // The last child of the column bar is taken as the filter icon; the instanceof check fails
        // the test if the bar's layout changes.
        View filter = bar.getChildAt(bar.getChildCount() - 1);
        assertTrue(filter instanceof ImageView);
        // Lets the double-tap guard pass after the column click.
        GoldMallScreens.pauseBetweenTaps();
        filter.performClick();
        // The filter opens in a Dialog; ShadowDialog.getLatestDialog returns the most recent one,
        // which must also be showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        View menu = dialog.getWindow().getDecorView();
        // Waits for the group titles, which show the filter groups have loaded into the dialog.
        assertTrue(texts(menu).toString(), waitForText(menu, "活动类型"));
        assertTrue(texts(menu).contains("状态"));
        assertTrue(texts(menu).contains("支付方式"));
        // only lotteries: the mouse is an exchange, so nothing is left
        GoldMallScreens.pauseBetweenTaps();
        Screens.viewWithText(menu, "抽奖").performClick();
        GoldMallScreens.pauseBetweenTaps();
        // Submitting applies the chosen option and must close the dialog, which is checked below.
        dialog.findViewById(R.id.filter_action_submit).performClick();
        View results = activity.findViewById(R.id.goldmall_style1_search_content);
        // Polled because the filtered search is asynchronous; only the result area is read.
        waitUntil(() -> !texts(results).contains("无线鼠标"));
        assertFalse(texts(results).toString(), texts(results).contains("无线鼠标"));
        assertFalse(dialog.isShowing());
    }
}
