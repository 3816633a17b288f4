/*
 * One entry of a module group: a site and sort id, its name, a link and an icon. All are text, set
 * and read with no checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Harvest5ModuleItemBean implements Serializable {
    private String site_id;
    private String sort_id;
    private String name;
    /**
     * outlink and icon are single Strings, not picture beans, so they are used as given with no
     * parts joined.
     */
    private String outlink;
    /**
     * This is null when never set, so check it before loading it as an image.
     */
    private String icon;

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }


}
