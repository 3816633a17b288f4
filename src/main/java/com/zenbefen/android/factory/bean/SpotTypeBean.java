/*
 * Holds one live type as three strings, id, name and depath, each null until its setter runs and
 * stored without checks.
 */
package com.zenbefen.android.factory.bean;

/**
 * A live type (sort) that a host picks when starting a live.
 */
public class SpotTypeBean implements java.io.Serializable {
    /**
     * id is a string, so match types with equals.
     */
    private String id;
    private String name;
    private String depath;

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

    public String getDepath() {
        return depath;
    }

    public void setDepath(String depath) {
        this.depath = depath;
    }
}
