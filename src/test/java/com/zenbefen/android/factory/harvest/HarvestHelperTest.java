/*
 * Calls static methods of Harvest5Helper directly, with no screen and no server; Robolectric only
 * supplies Android classes such as Bundle. One test checks the lookup of an account by site id,
 * which returns an index or -1. Another checks that count text hides null and zero. The third
 * checks the share and comment bundles built from one item, including the case where the title is
 * empty.
 */
package com.zenbefen.android.factory.harvest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zenbefen.android.factory.bean.Harvest5ItemBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.util.Harvest5Helper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The helper rules of the harvest lists: finding a picked account in a list (the select screen
 * and its search), the counts under an item, and the share and comment bundles of an item.
 */
@RunWith(RobolectricTestRunner.class)
public class HarvestHelperTest {

    @Test
    public void aPickedAccountIsFoundBySiteId() {
        List<SubscribeBean> list = new ArrayList<>(Arrays.asList(account("11"), account("12"), account("13")));
        // A fresh bean with the same site id is found at index 1, so the lookup matches by site id
        // and not by object identity.
        assertEquals(1, Harvest5Helper.isContainsSubscribeBean(list, account("12")));
        assertEquals(-1, Harvest5Helper.isContainsSubscribeBean(list, account("99")));
        // A null list or a null bean gives -1, the same as no match, rather than an exception.
        assertEquals(-1, Harvest5Helper.isContainsSubscribeBean(null, account("12")));
        assertEquals(-1, Harvest5Helper.isContainsSubscribeBean(list, null));
    }

    @Test
    public void countsShowOnlyWhenThereAreSome() {
        // Null and "0" both give an empty string, so a zero count leaves its label blank; any
        // other value is returned as it is.
        assertEquals("", Harvest5Helper.getText(null));
        assertEquals("", Harvest5Helper.getText("0"));
        assertEquals("12", Harvest5Helper.getText("12"));
    }

    @Test
    public void shareAndCommentBundlesNameTheItem() {
        Harvest5ItemBean item = new Harvest5ItemBean();
        item.setId("5");
        item.setTitle("T");
        item.setModule_id("news");
        item.setContent_url("http://127.0.0.1/c/5");
        // the configuration's share_url_prefix makes the link
        assertTrue(Harvest5Helper.getShareBundle(item).getString("content_url").endsWith("module=news&id=5"));
        assertEquals("T", Harvest5Helper.getShareBundle(item).getString("title"));
        assertEquals("5", Harvest5Helper.getCommentBundle(item).getString("cmid"));
        assertEquals("news", Harvest5Helper.getCommentBundle(item).getString("mod_uniqueid"));
        item.setTitle("");
        // With an empty title there is no share bundle at all (null). The comment bundle is still
        // built, and it carries the statistics entry.
        assertNull(Harvest5Helper.getShareBundle(item));
        assertTrue(Harvest5Helper.getCommentBundle(item).containsKey("CloudStatisticsbean"));
    }

    /**
     * Only the site id is set, because the lookup above reads nothing else.
     */
    private static SubscribeBean account(String siteId) {
        SubscribeBean bean = new SubscribeBean();
        bean.setSite_id(siteId);
        return bean;
    }
}
