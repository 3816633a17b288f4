/*
 * Adds share, display and type fields to ItemBaseBean's item. The boolean type markers all start
 * false, so an item stays plain until a setter marks it.
 */
package com.zenbefen.android.factory.bean;

/**
 * An item of a news list or a slider: slide marks a slide (slide_bakcolor its background), ad
 * and CDSPAd an ad placed at adPos, module a module entry, is_sunroof the sunroof item.
 */
public class NewsBean extends ItemBaseBean {

    private String share_num;
    /**
     * A colour kept as text; parsing it is left to the reader.
     */
    private String slide_bakcolor;
    private String sunroof_image;
    private String publish_user;
    private String sub_title;
    /**
     * A text flag, kept as a String and compared by its value; it is null until set.
     */
    private String isComment;
    /**
     * Under JavaBeans naming, the getter isIs_sunroof gives the property is_sunroof, matching the
     * field, because the leading "is" of the method is dropped.
     */
    private boolean is_sunroof;
    private boolean slide;
    private boolean module;
    /**
     * The field name starts with two capitals, so the JavaBeans property from isCDSPAd and
     * setCDSPAd stays CDSPAd rather than cDSPAd. Renaming these accessors changes that property
     * name.
     */
    private boolean CDSPAd;

    public String getShare_num() {
        return share_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }

    public String getSlide_bakcolor() {
        return slide_bakcolor;
    }

    public void setSlide_bakcolor(String slide_bakcolor) {
        this.slide_bakcolor = slide_bakcolor;
    }

    public String getSunroof_image() {
        return sunroof_image;
    }

    public void setSunroof_image(String sunroof_image) {
        this.sunroof_image = sunroof_image;
    }

    public String getPublish_user() {
        return publish_user;
    }

    public void setPublish_user(String publish_user) {
        this.publish_user = publish_user;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public boolean isIs_sunroof() {
        return is_sunroof;
    }

    public void setIs_sunroof(boolean is_sunroof) {
        this.is_sunroof = is_sunroof;
    }

    public boolean isSlide() {
        return slide;
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    public boolean isModule() {
        return module;
    }

    public void setModule(boolean module) {
        this.module = module;
    }

    public boolean isCDSPAd() {
        return CDSPAd;
    }

    public void setCDSPAd(boolean CDSPAd) {
        this.CDSPAd = CDSPAd;
    }
}
