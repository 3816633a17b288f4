/*
 * Stores likes in a FinalDb table of DBPraiseBean rows keyed by content id plus module id, and
 * answers whether, and with what count, an item was liked. onPraiseAction writes a row (delete,
 * then save) and reports the like to the cloud statistics; checkPraise and isPraise read with the
 * same where clause. Null ids are stored and queried as "", so writes and reads match.
 */
package com.zenbefen.android.factory.util.praise;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.statistics.bean.StatsEventType;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/**
 * Likes of list items kept on the device, one row per content id and module, so that a list shows
 * what this user liked and the count after the like.
 */
public class CommomLocalPraiseUtil {

    /**
     * Both parts of the key are needed because the same content id can appear in several modules.
     */
    private static final String WHERE = "id=? and module_id=?";

    /**
     * Records the like of the item (its id, module and the like count it now shows), replacing an
     * earlier one, and sends the like to the statistics.
     */
    public static void onPraiseAction(Context context, FinalDb finalDb, CloudStatisticsShareBean bean) {
        String id = nonNull(bean.getId());
        String moduleId = nonNull(bean.getModule_id());
        DBPraiseBean praiseBean = new DBPraiseBean();
        praiseBean.setId(id);
        praiseBean.setModule_id(moduleId);
        praiseBean.setPraiseNum(bean.getPraise_num());
        // Deleting first keeps this write path to at most one row per id and module, so
        // checkPraise reads the latest like.
        finalDb.deleteByWhere(DBPraiseBean.class, WHERE, id, moduleId);
        finalDb.save(praiseBean);
        CloudStatisticsUtil.sendContent(context, bean, String.valueOf(StatsEventType.like));
    }

    /** The like of this content in this module, or null when it was not liked here. */
    public static DBPraiseBean checkPraise(FinalDb finalDb, String id, String moduleId) {
        // Ids are turned from null to "" the same way as on save, so a lookup with a null id finds
        // rows saved with a null id.
        List<DBPraiseBean> list = finalDb.findAllByWhere(DBPraiseBean.class, WHERE, nonNull(id), nonNull(moduleId));
        if (list != null && list.size() > 0) {
            // Only the first matching row is returned.
            return list.get(0);
        }
        return null;
    }

    /** Whether this content in this module was liked here. */
    public static boolean isPraise(FinalDb finalDb, String id, String moduleId) {
        return checkPraise(finalDb, id, moduleId) != null;
    }

    /** A missing id is kept (and looked up) as "". */
    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
