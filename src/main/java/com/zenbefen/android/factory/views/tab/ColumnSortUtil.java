/*
 * Stores every column of one module as a ColumnSortBean row in FinalDb under its sign, with a sort
 * number and a shown flag. Every write deletes the module's rows and saves the full list again.
 * Callers therefore read the current shown and hidden lists, change them and hand both back to
 * saveColumns. Reads go through saved(), which loads the rows and orders them by sort. Without a
 * FinalDb, reads are empty and writes do nothing.
 */
package com.zenbefen.android.factory.views.tab;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.TagBean;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps, for one module (its sign), the columns the user chose to show, in the user's order, the
 * columns the user hid, and the columns the user subscribed to from other modules.
 */
public class ColumnSortUtil {
    private final FinalDb fdb;
    /**
     * A null sign is replaced in the constructor, so this is never null.
     */
    private final String sign;

    /**
     * One saved column of a module: shown ("1") or hidden ("0") at its place, or subscribed.
     */
    public static class ColumnSortBean {
        public String sign;
        public String column_id;
        public String name;
        /**
         * "1" means shown, "0" means hidden.
         */
        public String is_dy;
        /**
         * A non-empty value marks a column subscribed from another module.
         */
        public String subscribe;
        /**
         * Position in the module's list, counted from 0; shown columns come before hidden ones.
         */
        public int sort;

        public ColumnSortBean() {
        }
    }

    public ColumnSortUtil(FinalDb fdb, String sign) {
        this.fdb = fdb;
        this.sign = sign == null ? "" : sign;
    }

    private List<ColumnSortBean> saved() {
        if (fdb == null) {
            return new ArrayList<>();
        }
        List<ColumnSortBean> list = fdb.findAllByWhere(ColumnSortBean.class, "sign=?", sign);
        java.util.Collections.sort(list, new java.util.Comparator<ColumnSortBean>() {
            @Override
            public int compare(ColumnSortBean a, ColumnSortBean b) {
                // Ascending by sort.
                return a.sort - b.sort;
            }
        });
        return list;
    }

    private static TagBean toTag(ColumnSortBean bean) {
        TagBean tag = new TagBean(bean.column_id, bean.name);
        tag.setIs_dy(bean.is_dy);
        tag.setSubscribe(bean.subscribe);
        return tag;
    }

    /**
     * Saves the shown columns in their order and the hidden ones after them.
     */
    public void saveColumns(List<TagBean> shown, List<TagBean> hidden) {
        if (fdb == null) {
            return;
        }
        // Deletes rows of this module only; other signs keep theirs.
        fdb.deleteByWhere(ColumnSortBean.class, "sign=?", sign);
        int sort = 0;
        if (shown != null) {
            for (TagBean tag : shown) {
                // Shown A and B with hidden C are saved with sort 0, 1 and 2.
                save(tag, "1", sort++);
            }
        }
        if (hidden != null) {
            for (TagBean tag : hidden) {
                save(tag, "0", sort++);
            }
        }
    }

    private void save(TagBean tag, String isDy, int sort) {
        ColumnSortBean bean = new ColumnSortBean();
        bean.sign = sign;
        bean.column_id = tag.getId();
        bean.name = tag.getName();
        bean.is_dy = isDy;
        bean.subscribe = tag.getSubscribe();
        bean.sort = sort;
        fdb.save(bean);
    }

    /**
     * The shown columns in the user's order.
     */
    public ArrayList<TagBean> getSelectedTags() {
        ArrayList<TagBean> list = new ArrayList<>();
        for (ColumnSortBean bean : saved()) {
            if ("1".equals(bean.is_dy)) {
                list.add(toTag(bean));
            }
        }
        return list;
    }

    /**
     * The columns the user hid.
     */
    public ArrayList<TagBean> getHideColumns() {
        ArrayList<TagBean> list = new ArrayList<>();
        for (ColumnSortBean bean : saved()) {
            if ("0".equals(bean.is_dy)) {
                list.add(toTag(bean));
            }
        }
        return list;
    }

    /**
     * Back to the server's columns: all shown, in its order.
     */
    public void updateAllColumn(List<TagBean> netList) {
        saveColumns(netList, null);
    }

    /**
     * The server's columns in the user's order when sorting is on (1) and an order is saved: the
     * saved shown columns that the server still has, then the server's new ones; hidden ones are
     * left out. The local column (id -1) and subscribed columns count as the server's.
     */
    public List<TagBean> getComparedList2(List<TagBean> netList, int openColumnSort, TagBean localTag, String subscribeSign) {
        if (netList == null) {
            return new ArrayList<>();
        }
        List<ColumnSortBean> saved = saved();
        // With sorting off or nothing saved, a copy of the server's list is used as given.
        if (openColumnSort != 1 || saved.isEmpty()) {
            return new ArrayList<>(netList);
        }
        ArrayList<TagBean> result = new ArrayList<>();
        // Holds the ids of all saved columns, hidden ones too, so a hidden column is not added
        // back as new below.
        List<String> known = new ArrayList<>();
        for (ColumnSortBean bean : saved) {
            known.add(bean.column_id);
            if (!"1".equals(bean.is_dy)) {
                continue;
            }
            boolean found = false;
            for (TagBean tag : netList) {
                if (TextUtils.equals(tag.getId(), bean.column_id)) {
                    result.add(tag);
                    found = true;
                    break;
                }
            }
            // A saved column missing from the server list is kept only if it is the local column
            // or a subscribed one; otherwise it is dropped.
            if (!found) {
                if (localTag != null && TextUtils.equals(localTag.getId(), bean.column_id)) {
                    result.add(localTag);
                } else if (!TextUtils.isEmpty(bean.subscribe)) {
                    result.add(toTag(bean));
                }
            }
        }
        // Example: saved shown 3, 1, saved hidden 2 and server 1, 2, 3, 4 give 3, 1, 4.
        for (TagBean tag : netList) {
            if (!known.contains(tag.getId())) {
                result.add(tag);
            }
        }
        return result;
    }

    public boolean isSubscribeColumn(TagBean tagBean) {
        return tagBean != null && !TextUtils.isEmpty(tagBean.getSubscribe());
    }

    /**
     * Whether the column of another module is subscribed (shown here).
     */
    public boolean isSubscribed(String columnId) {
        for (ColumnSortBean bean : saved()) {
            // Hidden subscribed rows do not count.
            if (TextUtils.equals(bean.column_id, columnId) && !TextUtils.isEmpty(bean.subscribe) && "1".equals(bean.is_dy)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the column (named) at the end of the shown ones, as subscribed.
     */
    public void saveSubscribeColumn(String columnId, String name) {
        // Both lists are read first, since saveColumns replaces every row of the module.
        ArrayList<TagBean> shown = getSelectedTags();
        ArrayList<TagBean> hidden = getHideColumns();
        TagBean tag = new TagBean(columnId, name);
        tag.setSubscribe("1");
        tag.setIs_dy("1");
        shown.add(tag);
        saveColumns(shown, hidden);
    }

    public void deleteSubscribeColumn(String columnId) {
        ArrayList<TagBean> shown = getSelectedTags();
        // Runs backwards, so removing an entry does not skip the next one; only subscribed entries
        // with the id are removed, and a server column with the same id stays.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(shown.get(i).getId(), columnId) && isSubscribeColumn(shown.get(i))) {
                shown.remove(i);
            }
        }
        // Hidden columns are saved again unchanged after the shown ones.
        saveColumns(shown, getHideColumns());
    }
}
