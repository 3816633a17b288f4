/*
 * Records a like through CommomLocalPraiseUtil and reads it back from FinalDb, keyed by item id
 * and module id. onPraiseAction takes the item's share bean. isPraise answers whether a like
 * exists, and checkPraise returns the stored record, or null when there is none; that record's
 * praise number is the count the list shows.
 */
package com.zenbefen.android.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;

import net.tsz.afinal.db.FinalDb;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A like of a list item as the lists record it (onPraiseAction with the item's share bean) and read
 * it back (isPraise, checkPraise for the count to show).
 */
@RunWith(RobolectricTestRunner.class)
public class LocalPraiseTest {

    private Context context;
    private FinalDb fdb;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The test uses its own file name and passes false where FinalDbTest passes true.
        fdb = FinalDb.create(context, "net_praise_test.db", false);
    }

    private static CloudStatisticsShareBean item(String id, String moduleId, String praiseNum) {
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        bean.setId(id);
        // id and content_id get the same value, so the test holds whichever of the two the utility
        // keys on.
        bean.setContent_id(id);
        bean.setModule_id(moduleId);
        bean.setTitle("Opening of the bridge");
        bean.setPraise_num(praiseNum);
        return bean;
    }

    @Test
    public void like_isKeptPerItemAndModule_withTheCountShown() {
        assertFalse(CommomLocalPraiseUtil.isPraise(fdb, "9", "news"));
        // With no like stored, checkPraise returns null rather than an empty record.
        assertNull(CommomLocalPraiseUtil.checkPraise(fdb, "9", "news"));

        CommomLocalPraiseUtil.onPraiseAction(context, fdb, item("9", "news", "13"));

        assertTrue(CommomLocalPraiseUtil.isPraise(fdb, "9", "news"));
        assertFalse(CommomLocalPraiseUtil.isPraise(fdb, "9", "video"));
        // The stored count is the bean's praise_num exactly as given ("13"); it is not
        // incremented.
        assertEquals("13", CommomLocalPraiseUtil.checkPraise(fdb, "9", "news").getPraiseNum());

        CommomLocalPraiseUtil.onPraiseAction(context, fdb, item("9", "news", "14"));
        // A second like of the same item and module replaces the record instead of adding one: one
        // row, and the count now reads "14".
        assertEquals(1, fdb.findAll(DBPraiseBean.class).size());
        assertEquals("14", CommomLocalPraiseUtil.checkPraise(fdb, "9", "news").getPraiseNum());
    }
}
