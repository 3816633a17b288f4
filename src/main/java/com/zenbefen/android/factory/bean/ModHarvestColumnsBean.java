/*
 * Groups an ordered list of ModHarvestDetailBean entries under one column id and title, as a plain
 * mutable holder.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModHarvestColumnsBean implements Serializable {
    private String id;
    private String title;
    /**
     * Null until setModules is called; the list keeps the order it was given in.
     */
    private ArrayList<ModHarvestDetailBean> modules;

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

    public ArrayList<ModHarvestDetailBean> getModules() {
        return modules;
    }

    public void setModules(ArrayList<ModHarvestDetailBean> modules) {
        this.modules = modules;
    }


}
