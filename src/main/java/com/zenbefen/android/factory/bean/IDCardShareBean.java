/*
 * A plain Serializable holder of one card to share. It holds its site, sort and type, its texts, a
 * subscribe flag and three pictures, all as text set and read through getters and setters with no
 * checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IDCardShareBean implements Serializable {
    /**
     * site_id, sort_id and type_id are kept as text and compared by value, and nothing here checks
     * that they agree with one another.
     */
    private String site_id;
    private String sort_id;
    private String type_id;
    private String brief;
    /**
     * The subscribe flag is text with no values defined here. Compare it by value with equals and
     * handle null, which the field holds when never set.
     */
    private String is_subscribe;
    private String content_url;
    private String name;
    /**
     * indexpic, qrcode and background are single Strings used as given. Unlike the mall pictures,
     * no address is joined from parts.
     */
    private String indexpic;
    private String qrcode;
    private String background;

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

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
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

    public String getQrcode() {
        return qrcode;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }


}
