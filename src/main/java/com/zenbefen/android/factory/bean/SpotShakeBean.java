/*
 * Carries one shake action of a live as five strings, each null until set, with no checks on what
 * is stored.
 */
package com.zenbefen.android.factory.bean;

/**
 * A shake-for-prize action of a live.
 */
public class SpotShakeBean implements java.io.Serializable {
    private String action;
    private String image;
    private String link;
    /**
     * sort_id and time_out are strings even where they hold numbers, so a caller that needs a
     * number must parse them and handle null or non-numeric text itself.
     */
    private String sort_id;
    private String time_out;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public String getTime_out() {
        return time_out;
    }

    public void setTime_out(String time_out) {
        this.time_out = time_out;
    }
}
