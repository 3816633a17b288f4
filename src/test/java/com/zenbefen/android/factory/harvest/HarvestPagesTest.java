/*
 * Opens the module's pages as fragments of ModuleActivity by page name, plus the user centre and
 * bare matrix fragments, all against the stub server. Unlike the other harvest tests, it starts a
 * fresh server before each test and stops it after. That way the groups the apps test adds to the
 * server's data never reach another test. The hot pages are checked through their list adapter's
 * items instead of rendered texts, which also covers items whose rows are not laid out. Layout
 * checks compare widths of headers and cells with the list's width, and the matrix is also hosted
 * alone with the arguments the user centre would hand it.
 */
package com.zenbefen.android.factory.harvest;

import static com.zenbefen.android.factory.Screens.texts;
import static com.zenbefen.android.factory.Screens.waitForText;
import static com.zenbefen.android.factory.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.factory.ModHarvestStyle5MatrixFragment;
import com.zenbefen.android.factory.ModHarvestStyle5UserCenterActivity;
import com.zenbefen.android.factory.Screens;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.adapter.ModHarvestStyle5Adapter;
import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The module's other pages, each opened through Go2Util as a fragment of the module screen (or,
 * for the matrix, as a column of an account's user centre): the hot page's second and third
 * styles, the home list by sort, the apps page and the matrix of related accounts (its empty state
 * where there are none).
 */
@RunWith(RobolectricTestRunner.class)
public class HarvestPagesTest {

    /**
     * One server per test, set in startServer and stopped in stopServer.
     */
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = Screens.startServer("harvest");
        // The configuration is loaded again after each new server starts; the share links and
        // other configured values come from it.
        ConfigureUtils.loadConfig(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopServer() {
        Screens.stopServer(server);
    }

    /**
     * Every page opens in ModuleActivity under the sign "harvest" with no parameters; the name
     * alone selects the page.
     */
    private static View openPage(String name) {
        return Screens.open(ModuleActivity.class, "harvest", name, new HashMap<>(), null).getWindow().getDecorView();
    }

    /** The titles of the items that the page's hot list holds. */
    private static List<String> hotTitles(View page) {
        List<String> titles = new ArrayList<>();
        ModHarvestStyle5Adapter adapter = HarvestScreens.listAdapter(page, ModHarvestStyle5Adapter.class);
        if (adapter != null) {
            for (Harvest5ItemBean item : adapter.getItems()) {
                titles.add(item.getTitle());
            }
        }
        return titles;
    }

    @Test
    public void hotStyle2ShowsTheSlidesSortsRecommendedAccountsAndHotItems() throws Exception {
        Screens.signIn("harvest");
        View page = openPage("ModHarvestStyle5Hot2");
        // Hot items arrive from the server after the page opens, so the test polls the adapter's
        // items.
        waitUntil(() -> hotTitles(page).contains("博物馆夜场延长到十点"));
        assertTrue(hotTitles(page).toString(), hotTitles(page).contains("博物馆夜场延长到十点"));
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.contains("订阅号推荐：城市早报"));
        assertTrue(shown.contains("文旅"));
        assertTrue(shown.contains("文旅之声"));
        // the sort grid, a header of the list, spans the list's width
        RecyclerView list = Screens.find(page, SmartRecyclerViewLayout.class).getRecyclerView();
        // The sort layout's parent is the header view; its parent must be the RecyclerView itself,
        // which makes the grid a header of the list.
        View sorts = (View) page.findViewById(R.id.harvest5_subscribe_sort_layout).getParent();
        assertEquals(list, sorts.getParent());
        assertEquals(list.getWidth(), sorts.getWidth());
        // the two sorts share the grid's width
        View sort = Screens.viewWithText(page, "文旅");
        // Climbs from the sort's text to the list's direct child, which is the whole cell whose
        // width is measured.
        while (!(sort.getParent() instanceof RecyclerView)) {
            sort = (View) sort.getParent();
        }
        // Two cells split the width: for a list 720 wide, each is 360. The delta of 1 allows for
        // integer rounding.
        assertEquals(list.getWidth() / 2.0, sort.getWidth(), 1);
        // the column head row heads the hot items, and stays when subscribing (here from the
        // recommended accounts) updates the rows in place
        assertTrue(texts(page).toString(), texts(page).contains("热门内容"));
        // The first "订阅" on the page, taken here to be a recommended account's button.
        View subscribe = Screens.viewWithText(page, "订阅");
        Screens.tap(subscribe);
        waitUntil(() -> "已订阅".equals(((TextView) subscribe).getText().toString()));
        assertEquals("已订阅", ((TextView) subscribe).getText().toString());
        // The heading row must still be there after the subscribe updated the rows in place.
        assertTrue(texts(page).contains("热门内容"));
    }

    @Test
    public void hotStyle3ShowsTheSlidesSortsAndHotItems() throws Exception {
        View page = openPage("ModHarvestStyle5Hot3");
        waitUntil(() -> hotTitles(page).contains("新的城市公园今天开放"));
        assertTrue(hotTitles(page).toString(), hotTitles(page).contains("新的城市公园今天开放"));
        // Exactly four items are seeded for this page, so the count shows that nothing is doubled
        // or dropped.
        assertEquals(4, hotTitles(page).size());
        List<String> shown = texts(page);
        assertTrue(shown.toString(), shown.contains("订阅号推荐：城市早报"));
        assertTrue(shown.contains("文旅"));
    }

    @Test
    public void homeListsTheAccountsBySort() throws Exception {
        View page = openPage("ModHarvestStyle5Home");
        assertTrue(texts(page).toString(), waitForText(page, "交通广播"));
        assertTrue(texts(page).contains("城市早报"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void appsPageShowsTheServiceGroups() throws Exception {
        // more groups than the page holds at once
        List<Object> groups = (List<Object>) ((Map<String, Object>) server.data("/harvest/subscribe_apps_list")).get("data");
        // Adds nine copies of the first group, named "服务2" to "服务10", for ten groups in all. Each
        // copy is a shallow copy, so only its name differs.
        for (int i = 2; i <= 10; i++) {
            Map<String, Object> group = new HashMap<>((Map<String, Object>) groups.get(0));
            group.put("name", "服务" + i);
            groups.add(group);
        }
        // The page is opened after the data is changed, so its first load already sees all ten
        // groups.
        View page = openPage("ModHarvestStyle5Apps");
        assertTrue(texts(page).toString(), waitForText(page, "便民服务"));
        assertTrue(texts(page).contains("公交查询"));
        // the group spans the list
        View group = (View) Screens.viewWithText(page, "便民服务").getParent();
        RecyclerView list = (RecyclerView) group.getParent();
        assertEquals(list.getWidth(), group.getWidth());
        // scrolled on and back, each group's grid keeps one spacing
        list.scrollBy(0, 10 * list.getHeight());
        list.scrollBy(0, -10 * list.getHeight());
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each visible group's inner grid must hold exactly one item decoration, whichever row
            // was rebound.
            assertEquals(1, ((RecyclerView) list.getChildAt(i).findViewById(R.id.item_list)).getItemDecorationCount());
        }
    }

    @Test
    public void matrixColumnOfAUserCentreListsTheRelatedAccounts() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("id", "11");
        ModHarvestStyle5UserCenterActivity activity = Screens.open("harvest", "ModHarvestStyle5UserCenter", params, null);
        ViewPager pager = activity.findViewById(R.id.harvest5_user_center_view_pager);
        // The pager's adapter is set once the centre's detail has come, so the test polls until it
        // holds all three columns.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        assertNotNull(pager.getAdapter());
        assertEquals(3, pager.getAdapter().getCount());
        // Column 2 is the matrix; false turns to it at once, without a smooth scroll.
        pager.setCurrentItem(2, false);
        assertTrue(texts(pager).toString(), waitForText(pager, "交通广播"));
        // given the centre's site and type (1), as it hands them on once its detail has come,
        // the matrix asks for the accounts of that type only, so not 文旅之声 (type 2)
        ModHarvestStyle5MatrixFragment matrix = new ModHarvestStyle5MatrixFragment();
        matrix.setArguments(Screens.bundle("sign", "harvest", "site_id", "11", "type_id", "1"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment right away, so getView is not null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, matrix).commitNow();
        assertTrue(texts(matrix.getView()).toString(), waitForText(matrix.getView(), "交通广播"));
        assertFalse(texts(matrix.getView()).toString(), texts(matrix.getView()).contains("文旅之声"));
    }

    @Test
    public void matrixOfATypeWithNoAccountsShowsTheEmptyState() throws Exception {
        ModHarvestStyle5MatrixFragment matrix = new ModHarvestStyle5MatrixFragment();
        // No account is seeded with type 9, so the matrix's request comes back empty.
        matrix.setArguments(Screens.bundle("sign", "harvest", "site_id", "11", "type_id", "9"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, matrix).commitNow();
        // The empty text's parent is the empty layout, whose visibility the fragment switches once
        // the answer arrives.
        View empty = (View) matrix.getView().findViewById(R.id.empty_layout_text).getParent();
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
