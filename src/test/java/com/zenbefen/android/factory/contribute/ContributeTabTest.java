/*
 * Drives the main tab activity into the contribution tab against a stub server and checks the
 * "all" and "mine" lists, the slider, the send button, and the picture layout after scrolling. One
 * class-wide server is started once. Tests that need other data either change its served data in
 * place and undo the change in finally, or start their own server, switch to it with Screens.use
 * and switch back afterwards. Sign-in state lives in Screens across tests, so signOut runs after
 * every test to keep the sign-in tests independent of their order. Rows are found by their text
 * and walked up to the RecyclerView's child, whose picture grid is measured before and after
 * scrolling.
 */
package com.zenbefen.android.factory.contribute;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModContributeStyle11Fragment;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.fragment.ModContributeStyle11AllFragment;
import com.zenbefen.android.factory.fragment.ModContributeStyle11MineFragment;
import com.zenbefen.android.factory.main.MainTabActivity;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The contributions as the main screen's tab "报料": its "all" list shows the seeded
 * contributions of the first column with their reply state, and its "mine" list asks a reader
 * to sign in, then lists only the signed-in member's own contributions; its send button opens
 * the editor; a row's pictures keep their spacing after the list was scrolled down and back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ContributeTabTest {

    /**
     * Static for the class-level hooks; its data is shared by every test, so any change to it has
     * to be undone.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("contribute");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @After
    public void signOut() {
        // Runs after every test, including those that never sign in, so a failed sign-in test
        // cannot leave a member signed in for the next one.
        Screens.signOut();
    }

    @Test
    public void allListShowsTheFirstColumnsContributions() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Screens.openTab(activity, "报料", ModContributeStyle11Fragment.class);
        ModContributeStyle11AllFragment all = Screens.visible(activity, ModContributeStyle11AllFragment.class);
        View page = all.getView();
        assertTrue(texts(page).toString(), waitForText(page, "人民路路灯坏了一排，晚上很黑"));
        assertTrue(texts(page).contains("小区门口积水严重"));
        // the columns of contribute_column, and the first one's items only
        assertTrue(texts(page).contains("建议"));
        // The column name is shown but an item of that column is not, which shows that only the
        // first column's items were loaded.
        assertFalse(texts(page).contains("建议公交12路延长末班车"));
        // the senders and the reply states: replied (an opinion), accepted
        assertTrue(texts(page).contains("老张"));
        assertTrue(texts(page).contains("lily"));
        assertTrue(texts(page).contains("已回复"));
        assertTrue(texts(page).contains("已采纳"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void allListShowsEverySlide() throws Exception {
        // The slide list is the server's live data, so appending to it changes what the next
        // request gets; ids continue from the current size, so on an empty list they become "1",
        // "2", "3".
        List<Object> slides = (List<Object>) ((Map<String, Object>) server.data("/contribute/contribute_silde")).get("slide");
        for (String title : new String[]{"河道清理完成", "夜市重新开放", "新公交线路开通"}) {
            Map<String, Object> slide = new HashMap<>();
            slide.put("id", String.valueOf(slides.size() + 1));
            slide.put("title", title);
            slides.add(slide);
        }
        try {
            MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            Screens.openTab(activity, "报料", ModContributeStyle11Fragment.class);
            View page = Screens.visible(activity, ModContributeStyle11AllFragment.class).getView();
            // Both conditions are needed: the slider can exist before its pager has an adapter,
            // and getCount is only read once the slides have been applied.
            Screens.waitUntil(() -> Screens.find(page, SliderImageViewBase.class) != null
                    && Screens.find(page, SliderImageViewBase.class).getPager().getAdapter() != null);
            assertEquals(3, Screens.find(page, SliderImageViewBase.class).getPager().getAdapter().getCount());
        } finally {
            // Clearing in finally keeps the added slides from reaching other tests even when an
            // assert fails; it empties the whole list, not only the three slides added here.
            slides.clear();
        }
    }

    @Test
    public void mineListAsksToSignInFirst() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ModContributeStyle11Fragment tab = Screens.openTab(activity, "报料", ModContributeStyle11Fragment.class);
        // The bottom-right button switches the tab to the "mine" list; no member is signed in
        // here.
        tab.getView().findViewById(com.zenbefen.android.factory.modcontributestyle11.R.id.contribute_bottom_right).performClick();
        ModContributeStyle11MineFragment mine = Screens.visible(activity, ModContributeStyle11MineFragment.class);
        View page = mine.getView();
        assertTrue(texts(page).toString(), waitForText(page, "登录后查看我的投稿"));
        assertFalse(texts(page).contains("我家楼下的井盖松了"));
    }

    @Test
    public void mineListShowsOnlyTheMembersContributions() throws Exception {
        // Signing in before the activity is built means the mine list's first request already
        // carries the member.
        Screens.signIn("contribute");
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ModContributeStyle11Fragment tab = Screens.openTab(activity, "报料", ModContributeStyle11Fragment.class);
        tab.getView().findViewById(com.zenbefen.android.factory.modcontributestyle11.R.id.contribute_bottom_right).performClick();
        ModContributeStyle11MineFragment mine = Screens.visible(activity, ModContributeStyle11MineFragment.class);
        View page = mine.getView();
        assertTrue(texts(page).toString(), waitForText(page, "我家楼下的井盖松了"));
        // The seed also holds another member's contribution, and its absence shows the list is
        // limited to the signed-in member.
        assertFalse(texts(page).contains("别人的投稿"));
        assertFalse(texts(page).contains("登录后查看我的投稿"));
    }

    /** The row of the list that shows the text. */
    static View rowOf(View page, String text) {
        // Walks up from the text's view until its parent is a RecyclerView, so the result is the
        // outer list's item view; the text must lie inside such a row, or the walk runs off the
        // top of the hierarchy and fails.
        View row = Screens.viewWithText(page, text);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The widths of the picture cells of a row's grid. */
    private static List<Integer> pictureWidths(View row) {
        // The first RecyclerView found in the row is measured as its picture grid; only the cells
        // currently laid out as its children are counted.
        RecyclerView grid = Screens.find(row, RecyclerView.class);
        List<Integer> widths = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            widths.add(grid.getChildAt(i).getWidth());
        }
        return widths;
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aRowsPicturesKeepTheirSpacingAfterScrollingDownAndBack() throws Exception {
        // Builds twenty rows in column "5", each with five pictures, so the list is long enough to
        // scroll the first row away; ids are "5" followed by i + 10, so i = 1 gives "511".
        StringBuilder rows = new StringBuilder("[");
        for (int i = 1; i <= 20; i++) {
            rows.append(i > 1 ? ", " : "").append("{\"id\": \"5").append(i + 10).append("\", \"sort_id\": \"5\", \"title\": \"Market stall ").append(i)
                    .append(" has moved\", \"nick_name\": \"Ines\", \"create_time\": \"1765800000\", \"module_id\": \"contribute\", \"audit\": \"2\", \"pics\": [");
            for (int p = 1; p <= 5; p++) {
                rows.append(p > 1 ? ", " : "").append("{\"host\": \"http://127.0.0.1/\", \"dir\": \"img/\", \"filepath\": \"\", \"filename\": \"stall").append(p).append(".jpg\"}");
            }
            rows.append("]}");
        }
        // A separate server answers the column and list requests with this data, so the class-wide
        // server's data is never touched.
        StubServer own = Screens.startServer("contribute", Screens.alice(), "/contribute/contribute_column", "[{\"id\": \"5\", \"name\": \"集市\", \"fid\": \"10\"}]",
                "/contribute/contribute_show", rows + "]");
        // Screens.use points the app at this server; the finally block stops it and points back at
        // the class server, so later tests are not sent to a stopped one.
        Screens.use(own);
        try {
            MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
            Screens.openTab(activity, "报料", ModContributeStyle11Fragment.class);
            View page = Screens.visible(activity, ModContributeStyle11AllFragment.class).getView();
            assertTrue(texts(page).toString(), waitForText(page, "Market stall 1 has moved"));
            // The widths are taken while the first row is freshly bound and serve as the reference
            // after scrolling.
            List<Integer> shown = pictureWidths(rowOf(page, "Market stall 1 has moved"));
            assertEquals(5, shown.size());
            RecyclerView list = (RecyclerView) rowOf(page, "Market stall 1 has moved").getParent();
            // Twenty-five steps of 400 pixels down and then the same number up; the way back is as
            // long as the way down, so the list ends at the top even if scrolling down stopped
            // early at the end.
            for (int step : new int[]{400, -400}) {
                for (int i = 0; i < 25; i++) {
                    list.scrollBy(0, step);
                    // The condition is always true, so Screens.waitUntil does not wait on anything
                    // and only gets a pass between scroll steps.
                    Screens.waitUntil(() -> true);
                }
            }
            // rowOf is called again because the view held before scrolling may now be bound to a
            // different item.
            assertEquals(shown, pictureWidths(rowOf(page, "Market stall 1 has moved")));
        } finally {
            Screens.stopServer(own);
            Screens.use(server);
        }
    }

    @Test
    public void sendButtonOpensTheEditor() throws Exception {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ModContributeStyle11Fragment tab = Screens.openTab(activity, "报料", ModContributeStyle11Fragment.class);
        tab.getView().findViewById(com.zenbefen.android.factory.modcontributestyle11.R.id.contribute11_send_img).performClick();
        // The started intent is read from the shadow; no activity is launched, and only the ending
        // of its class name is compared.
        android.content.Intent started = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull("the send button opened nothing", started);
        assertTrue(started.getComponent().getClassName(), started.getComponent().getClassName().endsWith(".ModContributeStyle11EditActivity"));
    }
}
