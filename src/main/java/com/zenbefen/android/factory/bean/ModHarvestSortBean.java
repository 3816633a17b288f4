/*
 * One sort option: its id and title for display, the order_field text, and a selected flag that
 * callers toggle.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModHarvestSortBean implements Serializable {
    private String id;
    private String title;
    /**
     * A boolean that defaults to false, so a new list starts with no option chosen. Keeping
     * exactly one option selected is left to the callers.
     */
    private boolean selected;
    private String order_field;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getOrder_field() {
        return order_field;
    }

    public void setOrder_field(String order_field) {
        this.order_field = order_field;
    }


}
