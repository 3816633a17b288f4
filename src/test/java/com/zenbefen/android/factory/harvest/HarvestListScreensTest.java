/*
 * Robolectric tests that open each list screen of the "harvest" module against a stub server
 * started once for the class with its "harvest" data, and check the texts the screens show. Each
 * test opens its screen through Screens with a parameter map, waits for an expected text to appear
 * and then reads the screen's texts; the texts of the screen serve as the failure message, so a
 * failed wait shows what was on screen instead. Tests that subscribe or list subscriptions sign in
 * first, and signOut runs after every test, so no sign-in carries over to the next one. The server
 * is shared, so a change a test makes, such as a removed member, stays in the data it serves.
 */
package com.zenbefen.android.factory.harvest;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.Harvest5SearchResultFragment;
import com.zenbefen.android.factory.ModHarvestStyle5AllSortActivity;
import com.zenbefen.android.factory.ModHarvestStyle5ChoiceActivity;
import com.zenbefen.android.factory.ModHarvestStyle5IDCardActivity;
import com.zenbefen.android.factory.ModHarvestStyle5MemberListActivity;
import com.zenbefen.android.factory.ModHarvestStyle5MySubscribeActivity;
import com.zenbefen.android.factory.ModHarvestStyle5SubscribeListActivity;
import com.zenbefen.android.factory.ModHarvestStyle5SubscribeSelectActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.adapter.ModHarvestStyle5ChoiceAdapter;
import com.zenbefen.android.factory.adapter.ModHarvestStyle5SubscribeSelectAdapter;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The module's list screens, each opened the way Go2Util opens it, showing what the server holds:
 * the subscribe list, the select, sort (all accounts) and choice screens, my subscriptions, an
 * account's member list, its ID card and the search results.
 */
@RunWith(RobolectricTestRunner.class)
public class HarvestListScreensTest {

    /**
     * Shared by every test of the class: started before the first test and stopped after the last.
     */
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = Screens.startServer("harvest");
    }

    @AfterClass
    public static void stopServer() {
        Screens.stopServer(server);
    }

    @After
    public void signOut() {
        Screens.signOut();
    }

    private static <A extends Activity> View open(Class<A> type, String name, Map<String, String> params) {
        // A null map becomes an empty one, so screens opened without parameters still get a map;
        // the decor view is returned as the root that the text lookups search.
        return Screens.open(type, "harvest", name, params == null ? new HashMap<>() : params, null).getWindow().getDecorView();
    }

    /**
     * Takes key, value pairs, so the count of arguments must be even: params("id", "11",
     * "has_member", "1") gives {id=11, has_member=1}; a repeated key keeps its last value.
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put(kv[i], kv[i + 1]);
        }
        return map;
    }

    @Test
    public void subscribeListShowsTheAccounts() throws Exception {
        View screen = open(ModHarvestStyle5SubscribeListActivity.class, "ModHarvestStyle5SubscribeList", params("id", "1", "title", "新闻"));
        // The title parameter "新闻" shows on the screen along with the accounts the server holds
        // for list 1.
        assertTrue(texts(screen).toString(), waitForText(screen, "城市早报"));
        assertTrue(texts(screen).contains("交通广播"));
        assertTrue(texts(screen).contains("新闻"));
    }

    @Test
    public void selectScreenShowsTheAccountsToPick() throws Exception {
        View screen = open(ModHarvestStyle5SubscribeSelectActivity.class, "ModHarvestStyle5SubscribeSelect", null);
        assertTrue(texts(screen).toString(), waitForText(screen, "文旅之声"));
    }

    @Test
    public void sortScreenShowsAllAccounts() throws Exception {
        View screen = open(ModHarvestStyle5AllSortActivity.class, "ModHarvestStyle5AllSort", null);
        assertTrue(texts(screen).toString(), waitForText(screen, "交通广播"));
        assertTrue(texts(screen).contains("路况与出行提示"));
    }

    @Test
    public void choiceScreenShowsTheEditorsChoice() throws Exception {
        View screen = open(ModHarvestStyle5ChoiceActivity.class, "ModHarvestStyle5Choice", null);
        assertTrue(texts(screen).toString(), waitForText(screen, "城市早报"));
        assertTrue(texts(screen).contains("编辑精选"));
    }

    @Test
    public void choiceScreenLoadingTheNextPageAddsNoRowTwice() throws Exception {
        View screen = open(ModHarvestStyle5ChoiceActivity.class, "ModHarvestStyle5Choice", null);
        assertTrue(texts(screen).toString(), waitForText(screen, "城市早报"));
        // The adapter of the screen's list, whose item count stands for the rows shown.
        ModHarvestStyle5ChoiceAdapter adapter = HarvestScreens.listAdapter(screen, ModHarvestStyle5ChoiceAdapter.class);
        // The first page holds three rows.
        assertEquals(3, adapter.getAdapterItemCount());
        // the list asks for the rows after those shown: the server has no more
        Screens.find(screen, RecyclerViewLayout.class).onLoadMore(false);
        // The condition never holds, so the wait lasts its full span before the row count is read
        // again.
        Screens.waitUntil(() -> false);
        assertEquals(3, adapter.getAdapterItemCount());
    }

    @Test
    public void choiceScreenSubscribesAndCancelsAnAccount() throws Exception {
        // The subscribe button is tapped as a signed-in user; signOut ends the session after the
        // test.
        Screens.signIn("harvest");
        View screen = open(ModHarvestStyle5ChoiceActivity.class, "ModHarvestStyle5Choice", null);
        assertTrue(texts(screen).toString(), waitForText(screen, "城市早报"));
        View row = Screens.viewWithText(screen, "城市早报");
        // Climbs from the account's title text to the row view that holds the subscribe button.
        while (row.findViewById(R.id.harvest5_choice_item_subscribe_tv) == null) {
            row = (View) row.getParent();
        }
        TextView button = row.findViewById(R.id.harvest5_choice_item_subscribe_tv);
        assertEquals("订阅", button.getText().toString());
        Screens.tap(button);
        // The label turns from "订阅" to "已订阅" only once the subscription has gone through, so the
        // test waits on it rather than reading it at once.
        waitUntil(() -> "已订阅".equals(button.getText().toString()));
        assertEquals("已订阅", button.getText().toString());
        // a second tap cancels it
        Screens.tap(button);
        waitUntil(() -> "订阅".equals(button.getText().toString()));
        assertEquals("订阅", button.getText().toString());
    }

    @Test
    public void mySubscriptionsShowTheSubscribedAccount() throws Exception {
        Screens.signIn("harvest");
        View screen = open(ModHarvestStyle5MySubscribeActivity.class, "ModHarvestStyle5MySubscribe", null);
        assertTrue(texts(screen).toString(), waitForText(screen, "交通广播"));
    }

    @Test
    public void memberListShowsTheAccountsMembersAndRemovesOne() throws Exception {
        // Account 11 with has_member=1 shows its member list.
        View screen = open(ModHarvestStyle5MemberListActivity.class, "ModHarvestStyle5MemberList", params("id", "11", "has_member", "1"));
        assertTrue(texts(screen).toString(), waitForText(screen, "记者-张三"));
        assertTrue(texts(screen).contains("编辑-李四"));
        View row = Screens.viewWithText(screen, "编辑-李四");
        while (row.findViewById(R.id.txt_delete_friend) == null) {
            row = (View) row.getParent();
        }
        // Removing asks for a confirmation, which is given by tapping the confirm text of the
        // newest dialog.
        Screens.tap(row.findViewById(R.id.txt_delete_friend));
        Screens.tap(Screens.viewWithText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认"));
        // The row leaves the list only after the removal has gone through, so the test waits for
        // its text to go.
        waitUntil(() -> !texts(screen).contains("编辑-李四"));
        assertFalse(texts(screen).contains("编辑-李四"));
        assertTrue(texts(screen).contains("记者-张三"));
        // the member list that the server answers now holds only the member left
        List<?> left = (List<?>) ((Map<?, ?>) ((Map<?, ?>) server.data("/harvest/subscribe_member_list")).get("data")).get("data");
        assertEquals(1, left.size());
        // The member left has member_id 7; member ids are compared as strings, so a number and a
        // string both match.
        assertEquals("7", String.valueOf(((Map<?, ?>) left.get(0)).get("member_id")));
    }

    @Test
    public void idCardShowsTheAccountsCard() throws Exception {
        View screen = open(ModHarvestStyle5IDCardActivity.class, "ModHarvestStyle5IDCard", params("id", "11"));
        assertTrue(texts(screen).toString(), waitForText(screen, "城市早报"));
        assertTrue(texts(screen).contains("每天早上的城市新闻"));
    }

    /** Searches the select screen for the key, as the user does: the search hint, the key, the keyboard's search. */
    private static void search(View screen, String key) throws Exception {
        Screens.tap(screen.findViewById(R.id.harvest5_search_hint));
        EditText edit = screen.findViewById(R.id.harvest5_search_edit);
        edit.setText(key);
        // Fires the field's editor action with the search action id, as the keyboard's search key
        // does.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchOnTheSelectScreenShowsTheFoundAccounts() throws Exception {
        View screen = open(ModHarvestStyle5SubscribeSelectActivity.class, "ModHarvestStyle5SubscribeSelect", null);
        waitForText(screen, "文旅之声");
        search(screen, "交通");
        // Results show in their own layout, which the next lookups search instead of the whole
        // screen.
        View results = screen.findViewById(R.id.harvest5_list_content_layout);
        assertTrue(texts(results).toString(), waitForText(results, "交通广播"));
        // The search for "交通" leaves out the account that does not match.
        assertTrue(!texts(results).contains("城市早报"));
        // the select list itself is hidden while the results show
        assertEquals(View.GONE, screen.findViewById(R.id.harvest5_list).getVisibility());
    }

    @Test
    public void searchForANameWithAnAmpersandShowsThatAccount() throws Exception {
        View screen = open(ModHarvestStyle5SubscribeSelectActivity.class, "ModHarvestStyle5SubscribeSelect", null);
        waitForText(screen, "文旅之声");
        // The key holds an ampersand, which in a query string separates parameters; the account
        // comes back only if the key reaches the search whole.
        search(screen, "城市&乡村");
        View results = screen.findViewById(R.id.harvest5_list_content_layout);
        assertTrue(texts(results).toString(), waitForText(results, "城乡之间"));
    }

    /** The search result fragment of the select screen, once it is there. */
    private static Harvest5SearchResultFragment searchResult(FragmentActivity activity) {
        // The result fragment is looked for one level down, among the child fragments of each
        // top-level fragment; null comes back while it has not been added.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (child instanceof Harvest5SearchResultFragment) {
                    return (Harvest5SearchResultFragment) child;
                }
            }
        }
        return null;
    }

    @Test
    public void aFullPageOfSearchResultsLoadsTheNextPageWithoutLosingTheFirst() throws Exception {
        // Opened directly to keep the activity, which searchResult needs, since open() gives back
        // only the decor view.
        ModHarvestStyle5SubscribeSelectActivity activity = Screens.open(ModHarvestStyle5SubscribeSelectActivity.class, "harvest", "ModHarvestStyle5SubscribeSelect", new HashMap<>(), null);
        View screen = activity.getWindow().getDecorView();
        waitForText(screen, "文旅之声");
        search(screen, "频道");
        Harvest5SearchResultFragment found = searchResult(activity);
        View results = found.getView();
        ModHarvestStyle5SubscribeSelectAdapter adapter = HarvestScreens.listAdapter(results, ModHarvestStyle5SubscribeSelectAdapter.class);
        // The search for "频道" fills a full first page of 20 rows.
        waitUntil(() -> adapter.getAdapterItemCount() == 20);
        assertEquals(20, adapter.getAdapterItemCount());
        // the user pulls up at the end of the full page: the server has no more, the page stays
        found.onLoadMore(Screens.find(results, SmartRecyclerViewLayout.class), false);
        // The condition never holds, so the wait lasts its full span before the row count is read
        // again.
        Screens.waitUntil(() -> false);
        assertEquals(20, adapter.getAdapterItemCount());
        // The first result is still among the texts shown after the load-more.
        assertTrue(texts(results).toString(), texts(results).contains("频道 1"));
    }
}
