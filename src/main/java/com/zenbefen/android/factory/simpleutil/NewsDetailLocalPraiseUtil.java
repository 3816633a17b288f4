/*
 * Records and checks a local "praised" mark for a news item in the FinalDb table mapped to
 * DBPraiseBean, keyed by the pair of content id and module id. Praising writes the row and sends a
 * like statistic through the given NewsDetailSimpleUtil, cancelling deletes the row, and isPraise
 * reports whether one exists. All three build the same SQL condition, with both ids passed through
 * escape.
 */
package com.zenbefen.android.factory.simpleutil;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.statistics.bean.StatsEventType;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

/**
 * 本地点赞
 */
public class NewsDetailLocalPraiseUtil {

    public static void onPraiseAction(NewsDetailSimpleUtil simpleUtil, FinalDb finalDb, final NewsDetailBean newsDetailBean) {
        DBPraiseBean praiseBean = new DBPraiseBean();
        praiseBean.setId(newsDetailBean.getId());
        praiseBean.setModule_id(newsDetailBean.getModule_id());
        String where = "id='" + escape(newsDetailBean.getId()) + "' and module_id='" + escape(newsDetailBean.getModule_id()) + "'";
        // Deleting the pair's rows before saving keeps at most one row per id and module_id, so
        // praising twice adds no duplicate.
        finalDb.deleteByWhere(DBPraiseBean.class, where);
        finalDb.save(praiseBean);

        //当新闻点赞的时候，发送点赞统计。
        simpleUtil.onStatiticsAction(newsDetailBean, StatsEventType.like + "");
    }

    public static void canclePraiseAction(FinalDb finalDb, String contentID, String moduleID) {
        String where = "id='" + escape(contentID) + "' and module_id='" + escape(moduleID) + "'";
        finalDb.deleteByWhere(DBPraiseBean.class, where);
    }

    public static boolean isPraise(FinalDb finalDb, String contentID, String moduleID) {
        try {
            List<DBPraiseBean> list = finalDb.findAllByWhere(DBPraiseBean.class, "id='" + escape(contentID) + "' and module_id='" + escape(moduleID) + "'");
            // Any matching row counts as praised; a null or empty result, or a query that throws,
            // gives false.
            if (list != null && list.size() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 转义单引号，避免拼接的 SQL 条件被篡改
    private static String escape(String value) {
        // Doubling each single quote keeps it literal inside the quoted SQL value, e.g. it's
        // becomes it''s; null passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }
}
