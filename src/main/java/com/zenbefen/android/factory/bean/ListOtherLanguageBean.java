/*
 * Serializable holder of three strings, type, name and link, each with one getter and setter and
 * each null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One entry of the list container's language menu: its type (e.g. "Mongolian", "Tibetan"), the name shown and the link opened.
 */
public class ListOtherLanguageBean implements Serializable {
    /**
     * type is free text; the class does not check it against any fixed set of values.
     */
    private String type;
    private String name;
    private String link;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
