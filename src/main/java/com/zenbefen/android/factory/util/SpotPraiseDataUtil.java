/*
 * Each like is a SpotPraiseBean row in the FinalDb, matched on sign, praise_id and user_id.
 * Lookups and saves use the same WHERE clause and the same null-to-empty-string mapping, so a null
 * argument finds the row that was saved from a null. A save first looks the triple up and writes
 * only when nothing is found.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.SpotPraiseBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * The likes given on this device to a live's topics and posts, by module sign, content id and
 * user, so that the same user cannot like the same thing twice.
 */
public class SpotPraiseDataUtil {

    private static final String WHERE = "sign=? and praise_id=? and user_id=?";

    /**
     * The likes recorded for this content and user; empty when there is none.
     */
    public static ArrayList<SpotPraiseBean> getSupportDate(FinalDb fdb, String sign, String id, String userId) {
        ArrayList<SpotPraiseBean> result = new ArrayList<>();
        // Without a database, nothing counts as liked, so callers see an empty list rather than
        // null.
        if (fdb == null) {
            return result;
        }
        // The null parts are mapped the same way saveSupportDate stores them, so a lookup matches
        // what was saved.
        List<SpotPraiseBean> list = fdb.findAllByWhere(SpotPraiseBean.class, WHERE, nonNull(sign), nonNull(id), nonNull(userId));
        if (list != null) {
            result.addAll(list);
        }
        return result;
    }

    /**
     * Records a like of this content by this user (once).
     */
    public static void saveSupportDate(FinalDb fdb, String sign, String id, String userId) {
        if (fdb == null) {
            return;
        }
        // Any existing row for this triple means the like is already recorded; skipping the write
        // is what keeps duplicates out.
        if (!getSupportDate(fdb, sign, id, userId).isEmpty()) {
            return;
        }
        SpotPraiseBean bean = new SpotPraiseBean();
        bean.setSign(nonNull(sign));
        bean.setPraise_id(nonNull(id));
        bean.setUser_id(nonNull(userId));
        fdb.save(bean);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
