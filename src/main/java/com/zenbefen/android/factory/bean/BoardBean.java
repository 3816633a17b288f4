/*
 * Serializable holder pairing a menu board's style id and name with its entries. cssid is a
 * String, so callers compare or parse it themselves, and serializing a board also needs every
 * ModuleBean in the list to be serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A board of the user centre's menu: its look (cssid 1 to 4) and the entries it holds.
 */
public class BoardBean implements Serializable {

    private String id;
    private String name;
    private String cssid;
    /**
     * The getter hands back this same list, so a caller's changes to it show up in the board.
     */
    private List<ModuleBean> moduleBeanList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public List<ModuleBean> getModuleBeanList() {
        return moduleBeanList;
    }

    public void setModuleBeanList(List<ModuleBean> moduleBeanList) {
        this.moduleBeanList = moduleBeanList;
    }
}
