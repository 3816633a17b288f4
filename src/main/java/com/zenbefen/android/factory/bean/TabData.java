/*
 * Pairs a tab title with a tag of any type.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A tab: its title and the object that the tab stands for (a TagBean, an index ...).
 */
public class TabData implements Serializable {

    private String title;
    /**
     * tag is typed Object, so readers cast it back to what they stored; a wrong cast fails with a
     * ClassCastException at run time, and serializing the tab works only if the tag's class can be
     * serialized too.
     */
    private Object tag;

    public TabData() {
    }

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
