/*
 * Holds one host's id, name, picture and subscription flag as strings, each null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * A live host (site) that can be subscribed.
 */
public class SpotSubscribeBean implements java.io.Serializable {
    private String site_id;
    private String name;
    private String indexpic;
    /**
     * is_subscribe is text rather than a boolean, so callers compare it as a string; a host whose
     * flag was never set returns null here, not a false value.
     */
    private String is_subscribe;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }
}
