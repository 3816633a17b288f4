/*
 * A plain Serializable holder of one ad's five String fields. They are set and read through
 * getters and setters with no checks or defaults, so any field is null when it was never set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A custom ad (launch, float, popup or plus): its title, link, type and the image url of its
 * material.
 */
public class CustomAdBean implements Serializable {

    private String ad_id;
    private String ad_title;
    private String ad_outlink;
    /**
     * The material's image url is one String, not a GoldMallIndexpicBean, so it is used as given
     * with no parts to join.
     */
    private String ad_material;
    /**
     * The ad's type is kept as text. Nothing here checks that it is one of the kinds the class
     * comment names.
     */
    private String mtype;

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getAd_outlink() {
        return ad_outlink;
    }

    public void setAd_outlink(String ad_outlink) {
        this.ad_outlink = ad_outlink;
    }

    public String getAd_material() {
        return ad_material;
    }

    public void setAd_material(String ad_material) {
        this.ad_material = ad_material;
    }

    public String getMtype() {
        return mtype;
    }

    public void setMtype(String mtype) {
        this.mtype = mtype;
    }
}
