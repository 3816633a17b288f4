/*
 * Describes one topic forum as a Serializable bean: identifiers, title, icon and background
 * pictures, type, counts and a follow flag. It has plain getters and setters and no logic. Counts
 * are Strings and each field is null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class User19TopicForumBean implements Serializable {
    /**
     * A separate identifier from fid below; don't use one in place of the other.
     */
    private String id;
    private String fid;       //话题id
    private String title;    //话题名称
    private IndexPicBean indexpic; //图标
    private String type; //类型
    private String f_title;//发帖专版
    /**
     * A count held as text; parse it before comparing or adding.
     */
    private String audit_post_num;//待审核
    /**
     * Holds a count despite its name; all_post_num is stored separately, and nothing keeps the two
     * in step.
     */
    private String brief; //帖子数量


    private String content_url;
    private String all_post_num;

    /**
     * A distinct picture from indexpic; each has its own accessors.
     */
    private IndexPicBean background;

    /**
     * Unlike the other snake_case fields it is camelCase, with accessors getIsCare/setIsCare.
     */
    private String isCare;//是否关注

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getF_title() {
        return f_title;
    }

    public void setF_title(String f_title) {
        this.f_title = f_title;
    }

    public String getAudit_post_num() {
        return audit_post_num;
    }

    public void setAudit_post_num(String audit_post_num) {
        this.audit_post_num = audit_post_num;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIsCare() {
        return isCare;
    }

    public void setIsCare(String isCare) {
        this.isCare = isCare;
    }

    public IndexPicBean getBackground() {
        return background;
    }

    public void setBackground(IndexPicBean background) {
        this.background = background;
    }

    public String getAll_post_num() {
        return all_post_num;
    }

    public void setAll_post_num(String all_post_num) {
        this.all_post_num = all_post_num;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }
}
