/*
 * Serializable carrier of a content item's identifiers, publishing details and per-action extras,
 * filled by setters and read back by getters with no logic between them. Counts such as praise_num
 * and data_num are stored as strings, so no arithmetic happens here, and a missing count stays
 * null rather than 0. The only non-string field is the audio flag, which reads false until set. No
 * serialVersionUID is declared, so the serialized form follows the field list and changes whenever
 * a field is added or removed.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * What the statistics of a content (share, comment, praise, enter and exit) report about it.
 */
public class CloudStatisticsShareBean implements Serializable {

    private String id;
    private String title;
    /**
     * content_id, content_type and content_fromid are independent strings; nothing here keeps them
     * consistent with one another or with origin_id and rid.
     */
    private String content_id;
    private String content_type;
    private String content_fromid;
    private String origin_id;
    private String rid;
    private String bundle_id;
    /**
     * module_id, column_id and column_name are stored separately, so a caller that changes the
     * column must set both the id and the name itself.
     */
    private String module_id;
    private String column_id;
    private String column_name;
    private String site_id;
    private String source_id;
    /**
     * A plain string with no parsing here; its format is whatever the caller supplies.
     */
    private String publish_time;
    private String info_author;
    private String info_editor;
    private String keywords;
    /**
     * The fields from shareUrl down are set independently of one another, so a bean built without
     * them carries nulls that any reader must tolerate.
     */
    private String shareUrl;
    private String commentContent;
    private String praise_num;
    private String data_num;
    /**
     * enterExitype, statiticsPreAction and stsatis_sign are plain strings under these exact names;
     * renaming a field changes its getter and setter names and the serialized form.
     */
    private String enterExitype;
    private String statiticsPreAction;
    private String stsatis_sign;
    private String trsThirdId;
    /**
     * Primitive boolean, so an unset flag cannot be told apart from an explicit false.
     */
    private boolean audio;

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

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getOrigin_id() {
        return origin_id;
    }

    public void setOrigin_id(String origin_id) {
        this.origin_id = origin_id;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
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

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getInfo_author() {
        return info_author;
    }

    public void setInfo_author(String info_author) {
        this.info_author = info_author;
    }

    public String getInfo_editor() {
        return info_editor;
    }

    public void setInfo_editor(String info_editor) {
        this.info_editor = info_editor;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public String getPraise_num() {
        return praise_num;
    }

    /**
     * Accepts any string, including non-numeric text; no validation happens before it is stored.
     */
    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getData_num() {
        return data_num;
    }

    public void setData_num(String data_num) {
        this.data_num = data_num;
    }

    public String getEnterExitype() {
        return enterExitype;
    }

    public void setEnterExitype(String enterExitype) {
        this.enterExitype = enterExitype;
    }

    public String getStatiticsPreAction() {
        return statiticsPreAction;
    }

    public void setStatiticsPreAction(String statiticsPreAction) {
        this.statiticsPreAction = statiticsPreAction;
    }

    public String getStsatis_sign() {
        return stsatis_sign;
    }

    public void setStsatis_sign(String stsatis_sign) {
        this.stsatis_sign = stsatis_sign;
    }

    public String getTrsThirdId() {
        return trsThirdId;
    }

    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }
}
