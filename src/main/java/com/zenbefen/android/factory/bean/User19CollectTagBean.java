/*
 * Holds a favourites column as two strings, name and bundle_id, each null until its setter runs
 * and stored without checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A column of the favourites screen (one tab): its name and the bundle id of the favourites it holds.
 */
public class User19CollectTagBean implements Serializable {

    private String name;
    /**
     * bundle_id is text, so compare it with equals.
     */
    private String bundle_id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }
}
