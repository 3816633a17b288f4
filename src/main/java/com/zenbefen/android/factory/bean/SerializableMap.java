/*
 * Wraps a map in a Serializable object; serialising succeeds only when the stored map itself is
 * Serializable, as HashMap is.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * A map of strings that can be put into a Bundle as one Serializable.
 */
public class SerializableMap implements Serializable {

    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
