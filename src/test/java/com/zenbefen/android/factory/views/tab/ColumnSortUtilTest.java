/*
 * Checks ColumnSortUtil against a FinalDb database. It covers a module's saved column order and
 * hidden set, how getComparedList2 merges them with the server's columns, subscribed columns and a
 * full reset to the server's list. Each test uses its own module key, so saved orders never mix
 * even though both tests open one database file.
 */
package com.zenbefen.android.factory.views.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.factory.bean.TagBean;

import net.tsz.afinal.db.FinalDb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's column order: saved per module, applied to the server's columns (new ones after),
 * hidden ones left out; subscribed columns added and removed, and kept in the order.
 */
@RunWith(RobolectricTestRunner.class)
public class ColumnSortUtilTest {

    private static List<String> ids(List<TagBean> tags) {
        List<String> ids = new ArrayList<>();
        for (TagBean tag : tags) {
            ids.add(tag.getId());
        }
        return ids;
    }

    @Test
    public void savedOrderIsAppliedToTheServerColumns() {
        FinalDb fdb = FinalDb.create(RuntimeEnvironment.getApplication(), "views_sort_test.db", false);
        ColumnSortUtil util = new ColumnSortUtil(fdb, "news");
        List<TagBean> net = Arrays.asList(new TagBean("1", "a"), new TagBean("2", "b"), new TagBean("3", "c"), new TagBean("4", "d"));

        // Nothing saved: the server's order.
        assertEquals(Arrays.asList("1", "2", "3", "4"), ids(util.getComparedList2(net, 1, null, "")));

        // saveColumns takes the shown columns in order plus the hidden ones, and the two getters
        // read them back in that order.
        util.saveColumns(Arrays.asList(new TagBean("3", "c"), new TagBean("1", "a")), Arrays.asList(new TagBean("2", "b")));
        assertEquals(Arrays.asList("3", "1"), ids(util.getSelectedTags()));
        assertEquals(Arrays.asList("2"), ids(util.getHideColumns()));
        // Saved order first, hidden "2" left out, the new server column "4" after.
        assertEquals(Arrays.asList("3", "1", "4"), ids(util.getComparedList2(net, 1, null, "")));
        // Sorting off: the server's order.
        assertEquals(Arrays.asList("1", "2", "3", "4"), ids(util.getComparedList2(net, 0, null, "")));
        // Another module keeps its own.
        assertTrue(new ColumnSortUtil(fdb, "other").getSelectedTags().isEmpty());

        // A subscribed column goes after the saved order in the selected tags, and isSubscribed
        // reports it until it is deleted.
        util.saveSubscribeColumn("9", "sub");
        assertTrue(util.isSubscribed("9"));
        assertEquals(Arrays.asList("3", "1", "9"), ids(util.getSelectedTags()));
        util.deleteSubscribeColumn("9");
        assertFalse(util.isSubscribed("9"));

        // updateAllColumn replaces the saved order with the server's four columns, in the server's
        // order, and empties the hidden set.
        util.updateAllColumn(net);
        assertEquals(Arrays.asList("1", "2", "3", "4"), ids(util.getSelectedTags()));
        assertTrue(util.getHideColumns().isEmpty());
    }

    @Test
    public void aSubscribedColumnKeepsItsPlaceAmongTheServerColumns() {
        FinalDb fdb = FinalDb.create(RuntimeEnvironment.getApplication(), "views_sort_test.db", false);
        ColumnSortUtil util = new ColumnSortUtil(fdb, "subscribing");
        List<TagBean> net = Arrays.asList(new TagBean("1", "a"), new TagBean("2", "b"));
        // Passing null for the hidden columns hides nothing.
        util.saveColumns(Arrays.asList(new TagBean("2", "b"), new TagBean("1", "a")), null);
        util.saveSubscribeColumn("9", "sub");
        // Column "9" is not among the server's columns, yet it stays in the merged list, after the
        // saved ones.
        assertEquals(Arrays.asList("2", "1", "9"), ids(util.getComparedList2(net, 1, null, "")));
    }
}
