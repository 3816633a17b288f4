/*
 * Keeps community message state rows in FinalDb, keyed by their noticetype column. Every string
 * value is passed through escapeSql before being quoted into a hand-built where clause.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.CommunityMSGBean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class CommunityDBUtil {
    public static void saveState(FinalDb db, CommunityMSGBean bean) {
        String noticetype = bean.getNoticetype();
        String sql = "noticetype='" + escapeSql(noticetype) + "'";
        // Deleting first means a save here replaces any row with the same noticetype instead of
        // adding one beside it.
        db.deleteByWhere(CommunityMSGBean.class, sql);
        db.save(bean);
    }

    public static void removeState(FinalDb db, String interactionId) {
        String sql = "noticetype='" + escapeSql(interactionId) + "'";
        // Deletes from the CommunityMSGBean table.
        db.deleteByWhere(CommunityMSGBean.class, sql);
    }


    public static List<CommunityMSGBean> findData(FinalDb db) {
        // No where clause is passed, so every stored row comes back, whatever its user_id.
        return db.findAllByWhere(CommunityMSGBean.class, null);
    }

    public static CommunityMSGBean findDataById(FinalDb db, String id) {
        String key = Variable.SETTING_USER_ID;
        // Both noticetype and user_id must match; if several rows match, the first is returned,
        // and null is returned when none do.
        String sql = "noticetype='" + escapeSql(id) + "' and user_id='" + escapeSql(key) + "'";
        List<CommunityMSGBean> list = db.findAllByWhere(CommunityMSGBean.class, sql);
        CommunityMSGBean bean = null;
        if (list != null && list.size() > 0) {
            bean = list.get(0);
        }
        return bean;
    }

    // 转义单引号，防止拼接的where条件被篡改
    private static String escapeSql(String value) {
        // For example, a'b becomes a''b, and null is returned as null.
        return value == null ? null : value.replace("'", "''");
    }
}
