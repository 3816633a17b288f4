/*
 * Describes one entry of the television tab; a group carries its channels in childList, whose
 * elements are the same type, so groups can nest to any depth, and code that walks them must stop
 * on a null or empty list.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * A television channel, or a group of channels (childList), of the television tab.
 */
public class SpotTelevisionBean implements java.io.Serializable {
    private String id;
    private String title;
    private String name;
    private String brief;
    private String indexpic;
    private String outlink;
    private String module_id;
    /**
     * getChildList returns this list itself, not a copy, so adding to or removing from it changes
     * the bean; it is null until setChildList runs.
     */
    private ArrayList<SpotTelevisionBean> childList;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public ArrayList<SpotTelevisionBean> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<SpotTelevisionBean> childList) {
        this.childList = childList;
    }
}
