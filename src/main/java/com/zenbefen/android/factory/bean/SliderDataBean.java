/*
 * Serializable record of one slide. It holds ids that locate the content it opens (module, bundle,
 * column, source, site), picture data in two forms, and an ad marker with an untyped payload. It
 * does no work beyond getters and setters, so every field is null, false or 0 until a parser or
 * caller sets it.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A slide of a slider: the content that it opens and its picture; ad slides carry the ad's response.
 */
public class SliderDataBean implements Serializable {

    private String id;
    private String title;
    /**
     * Picture as a plain address string, kept beside indexPic; nothing here keeps the two in step.
     */
    private String imgUrl;
    /**
     * Serialised with the slide, so when set, ImageData must itself be Serializable for the slide
     * to go into a Bundle.
     */
    private ImageData indexPic;
    private String module_id;
    private String bundle_id;
    private String column_id;
    private String column_name;
    private String content_fromid;
    private String site_id;
    /**
     * Kept as raw text; no parsing or format check happens here.
     */
    private String publish_time;
    /**
     * Defaults to false, so a slide counts as content unless something marks it as an ad.
     */
    private boolean ad;
    /**
     * Typed as Object, so writing the slide through Java serialisation fails with
     * NotSerializableException when the value held here is not itself Serializable.
     */
    private Object response;
    private String outlink;
    /**
     * A primitive int, so a slide with no status reads 0, not missing.
     */
    private int video_status;
    private String video_status_text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public ImageData getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(ImageData indexPic) {
        this.indexPic = indexPic;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public boolean isAd() {
        return ad;
    }

    public void setAd(boolean ad) {
        this.ad = ad;
    }

    public Object getResponse() {
        return response;
    }

    public void setResponse(Object response) {
        this.response = response;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public int getVideo_status() {
        return video_status;
    }

    public void setVideo_status(int video_status) {
        this.video_status = video_status;
    }

    public String getVideo_status_text() {
        return video_status_text;
    }

    public void setVideo_status_text(String video_status_text) {
        this.video_status_text = video_status_text;
    }
}
