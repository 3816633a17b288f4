/*
 * Keeps read marks as rows of module id and item id in a FinalDb table. saveReaded first queries
 * with the same where clause that isReaded uses, so each pair is stored at most once through this
 * class.
 */
package com.zenbefen.android.factory.util;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/**
 * Which list items this device has opened (local database), so that lists show their titles in the
 * read colour.
 */
public class ReadedUtil {

    private static final String WHERE = "module_id=? and id=?";

    /** A read item (FinalDb table): its module and id. */
    public static class ReadedBean {
        private String module_id;
        private String id;
    }

    /** Marks the item as read, once. */
    public static void saveReaded(FinalDb fdb, String moduleId, String id) {
        if (isReaded(fdb, moduleId, id)) {
            return;
        }
        ReadedBean bean = new ReadedBean();
        // Stored in the same normalised form that isReaded looks up, so an item saved with a null
        // id is found again by a later lookup with a null id.
        bean.module_id = nonNull(moduleId);
        bean.id = nonNull(id);
        fdb.save(bean);
    }

    public static boolean isReaded(FinalDb fdb, String moduleId, String id) {
        List<ReadedBean> list = fdb.findAllByWhere(ReadedBean.class, WHERE, nonNull(moduleId), nonNull(id));
        return list != null && list.size() > 0;
    }

    /** A missing id is kept (and looked up) as "". */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
