/*
 * Holds the detail of one piece of content as string fields only, each set through its setter and
 * read back unchanged. Flags, counts, times and ids all stay text, so readers compare or parse
 * them and must allow null for any field never set. PhotosBean extends this class, so the
 * photo-set detail shares these fields and this Serializable status.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The detail of an article, photo set or video.
 */
public class NewsDetailBean implements Serializable {

    private String id;
    private String title;
    private String brief;
    /**
     * content and content_read are two separate texts set independently; neither is produced from
     * the other here.
     */
    private String content;
    private String content_read;
    private String source;
    /**
     * indexpic is a plain string here, unlike the picture beans with host and path parts, so it
     * carries a single value.
     */
    private String indexpic;
    /**
     * Set independently of content; this class does not decide which of the two a reader uses.
     */
    private String outlink;
    /**
     * Publish time is text in whatever form it was set; no parsing happens here.
     */
    private String publish_time;
    private String module_id;
    private String column_id;
    private String column_name;
    private String site_id;
    /**
     * A count kept as text; parse it before arithmetic and handle null or non-numeric values.
     */
    private String click_num;
    private String duration;
    private String video_url;
    /**
     * videoInfoType, like infoId and infoType, is camelCase, so these JavaBeans property names
     * keep that case instead of the snake_case of most fields.
     */
    private String videoInfoType;
    /**
     * is_audio, isComment and is_subscribe are text flags compared by value. Calling equals on the
     * constant rather than on the field keeps a null flag from throwing.
     */
    private String is_audio;
    /**
     * The getter getIsComment gives the property isComment, not comment, because only boolean
     * is-getters drop their prefix.
     */
    private String isComment;
    private String is_subscribe;
    /**
     * subscribe_id, subscribe_name and subscribe_avatar describe the subscription source as three
     * independent strings; is_subscribe is kept separately and is not derived from them.
     */
    private String subscribe_id;
    private String subscribe_name;
    private String subscribe_avatar;
    private String bundle_id;
    private String content_fromid;
    private String infoId;
    private String infoType;
    /**
     * third_id and third_sec_id are two separate text ids, set independently.
     */
    private String third_id;
    private String third_sec_id;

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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent_read() {
        return content_read;
    }

    public void setContent_read(String content_read) {
        this.content_read = content_read;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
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

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideoInfoType() {
        return videoInfoType;
    }

    public void setVideoInfoType(String videoInfoType) {
        this.videoInfoType = videoInfoType;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getSubscribe_id() {
        return subscribe_id;
    }

    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }

    public String getSubscribe_name() {
        return subscribe_name;
    }

    public void setSubscribe_name(String subscribe_name) {
        this.subscribe_name = subscribe_name;
    }

    public String getSubscribe_avatar() {
        return subscribe_avatar;
    }

    public void setSubscribe_avatar(String subscribe_avatar) {
        this.subscribe_avatar = subscribe_avatar;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getInfoId() {
        return infoId;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }

    public String getInfoType() {
        return infoType;
    }

    public void setInfoType(String infoType) {
        this.infoType = infoType;
    }

    public String getThird_id() {
        return third_id;
    }

    public void setThird_id(String third_id) {
        this.third_id = third_id;
    }

    public String getThird_sec_id() {
        return third_sec_id;
    }

    public void setThird_sec_id(String third_sec_id) {
        this.third_sec_id = third_sec_id;
    }
}
