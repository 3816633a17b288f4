/*
 * Carries one notice record linking a user to a post through post_id, post_fid and reply_id,
 * together with its text, title, picture, kind and flags. It is a Serializable bean whose getters
 * and setters only store and return values. Every field except indexpic is a String and is null
 * until set, so callers parse counts and compare codes with equals.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class User19TrendsBean implements Serializable {

    private String id;
    private String create_time; //创建时间
    private String content; //内容
    private String site_id;
    private String user_id;
    private String source;
    private String title;
    private IndexPicBean indexpic;
    /**
     * The notice kind as text; no value set is defined here.
     */
    private String noticetype;
    /**
     * post_id and post_fid are separate identifiers, each with its own accessors.
     */
    private String post_id;
    private String post_fid;
    /**
     * A flag kept as text; compare with equals and allow for null.
     */
    private String is_video;
    /**
     * Here the values are 1/-1, while User19InteractiveTopicBean.is_activity uses 1/0, so don't
     * share one check between the two.
     */
    private String is_activity; //1开启 -1不开启
    /**
     * The misspelled name carries into getOpration_content/setOpration_content; test with
     * "title".equals(...) or "content".equals(...).
     */
    private String opration_content;//内容类型 title：标题  content 内容

    private String ed_user_name;
    /**
     * A count held as text; parse it before use.
     */
    private String enroll_num;
    private String forum_title;

    /**
     * Distinct from post_id; callers that open the replied-to item should read this field.
     */
    private String reply_id; //评论的贴子id

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSite_id() {
        return site_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public String getNoticetype() {
        return noticetype;
    }

    public void setNoticetype(String noticetype) {
        this.noticetype = noticetype;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getPost_fid() {
        return post_fid;
    }

    public void setPost_fid(String post_fid) {
        this.post_fid = post_fid;
    }

    public String getIs_video() {
        return is_video;
    }

    public void setIs_video(String is_video) {
        this.is_video = is_video;
    }

    public String getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(String is_activity) {
        this.is_activity = is_activity;
    }

    public String getOpration_content() {
        return opration_content;
    }

    public void setOpration_content(String opration_content) {
        this.opration_content = opration_content;
    }

    public String getEd_user_name() {
        return ed_user_name;
    }

    public void setEd_user_name(String ed_user_name) {
        this.ed_user_name = ed_user_name;
    }

    public String getEnroll_num() {
        return enroll_num;
    }

    public void setEnroll_num(String enroll_num) {
        this.enroll_num = enroll_num;
    }

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    public String getReply_id() {
        return reply_id;
    }

    public void setReply_id(String reply_id) {
        this.reply_id = reply_id;
    }
}
