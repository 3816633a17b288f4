/*
 * Carries one subscription account as twelve strings and one boolean. The strings are stored
 * exactly as given, with no parsing, so flags such as is_subscribe, counts and times stay text and
 * may be null until set. selected differs in kind: it is a plain boolean, false by default, that a
 * screen can flip to mark the account as picked.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A subscription account (a site): is_subscribe, is_member and has_member are 1 or 0.
 */
public class SubscribeBean implements Serializable {

    private String site_id;
    private String name;
    private String brief;
    private String indexpic;
    private String background;
    private String content_url;
    /**
     * publish_time is kept as text, so ordering accounts by it needs a parse first; comparing raw
     * strings orders them correctly only when every value has the same length and format.
     */
    private String publish_time;
    private String sort_id;
    private String type_id;
    /**
     * These three flags are compared as strings, so a check written as "1".equals(getIs_member())
     * stays false, rather than throwing, when the value is null.
     */
    private String is_subscribe;
    private String is_member;
    private String has_member;
    /**
     * selected is not transient, so it is serialized with the rest, and a bean passed between
     * screens keeps its picked mark.
     */
    private boolean selected;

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

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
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

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getIs_member() {
        return is_member;
    }

    public void setIs_member(String is_member) {
        this.is_member = is_member;
    }

    public String getHas_member() {
        return has_member;
    }

    public void setHas_member(String has_member) {
        this.has_member = has_member;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
