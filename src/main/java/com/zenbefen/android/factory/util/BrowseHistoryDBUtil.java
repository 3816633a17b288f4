/*
 * save builds a BrowseHistoryBean stamped with the current time in milliseconds, deletes any
 * stored row with the same id and module_id, then writes the new bean through FinalDb.
 */
package com.zenbefen.android.factory.util;

import net.tsz.afinal.db.FinalDb;

/**
 * The history of opened items (local database): one row per item of a module, the latest opening
 * replacing an earlier one.
 */
public class BrowseHistoryDBUtil {

    /** An opened item (FinalDb table). */
    public static class BrowseHistoryBean {
        private String content_id;
        private String id;
        private String content_fromid;
        private String img_url;
        private String outlink;
        private String module_id;
        private String title;
        private String publish_time;
        private String content_url;
        /** when it was opened, in milliseconds */
        private String browse_time;
    }

    public static void save(FinalDb fdb, String contentId, String id, String contentFromid, String imgUrl, String outlink,
                            String moduleId, String title, String publishTime, String contentUrl) {
        BrowseHistoryBean bean = new BrowseHistoryBean();
        bean.content_id = contentId;
        // A null id or module_id becomes "" so that the delete's where arguments match rows saved
        // the same way; the other fields are stored as given, null included.
        bean.id = id == null ? "" : id;
        bean.content_fromid = contentFromid;
        bean.img_url = imgUrl;
        bean.outlink = outlink;
        bean.module_id = moduleId == null ? "" : moduleId;
        bean.title = title;
        bean.publish_time = publishTime;
        bean.content_url = contentUrl;
        bean.browse_time = String.valueOf(System.currentTimeMillis());
        // The delete must come first; saving first would let the delete remove the new row as
        // well.
        fdb.deleteByWhere(BrowseHistoryBean.class, "id=? and module_id=?", bean.id, bean.module_id);
        fdb.save(bean);
    }
}
