/*
 * Extends ItemBaseBean with column fields for a special topic list: the column name, its own page
 * link and id, a column count kept as text, a list count as an int, and a last-item flag. The
 * setters store values without checks.
 */
package com.zenbefen.android.factory.bean;

/**
 * A content item of a special topic, with the topic column it belongs to ("null" when none), or a
 * column header row (cssid "special_header") with the column's id, size and item count.
 */
public class SpecialContent extends ItemBaseBean {
    private String specialContentColumn;
    private String special_column_url;
    private String columnId;
    /**
     * A String, unlike list_num, so it must be parsed before any arithmetic, which throws
     * NumberFormatException on non-numeric text.
     */
    private String column_num;
    /**
     * An int, so an unset count reads 0.
     */
    private int list_num;
    /**
     * False until set explicitly.
     */
    private boolean lastItem;

    public String getSpecialContentColumn() {
        return specialContentColumn;
    }

    public void setSpecialContentColumn(String specialContentColumn) {
        this.specialContentColumn = specialContentColumn;
    }

    public String getSpecial_column_url() {
        return special_column_url;
    }

    public void setSpecial_column_url(String special_column_url) {
        this.special_column_url = special_column_url;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getColumn_num() {
        return column_num;
    }

    public void setColumn_num(String column_num) {
        this.column_num = column_num;
    }

    public int getList_num() {
        return list_num;
    }

    public void setList_num(int list_num) {
        this.list_num = list_num;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }
}
