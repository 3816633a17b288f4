/*
 * Holds one item of the harvest feed as flat text fields plus nested picture and head beans, all
 * set through setters. Numbers, flags and coordinates arrive as strings and stay strings, so any
 * reader must parse them and allow for null. Serializing this bean also writes every nested bean,
 * so their types must be Serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ModHarvestDataBean implements Serializable {
    private String id;
    private String title;
    private String type;
    private String pub_time;
    /**
     * Counts such as pics_num, comment_num, click_num and praise_num are text. Before doing
     * arithmetic, parse them and handle null, blank or non-numeric values.
     */
    private String pics_num;
    private String comment_num;
    private String click_num;
    private String praise_num;
    private String outlink;
    private String module_id;
    private String css_id;
    /**
     * A flag kept as text, so callers compare its string value rather than test a boolean.
     */
    private String has_live;
    private String tag;
    /**
     * Stored apart from tag, so the label and its colour are set separately and either may be
     * null.
     */
    private String tag_color;
    private String sub_name;
    private String sub_id;
    private String name;
    /**
     * The four latest_content_ fields are independent strings. This class keeps no link between
     * latest_content_time_text and latest_content_time, so a caller that changes one must set the
     * other itself.
     */
    private String latest_content_title;
    private String latest_content_recommend;
    private String latest_content_time_text;
    private String latest_content_time;
    /**
     * Longitude and latitude are stored as text; a map caller must parse both and handle null or
     * non-numeric text.
     */
    private String baidu_longitude;
    private String baidu_latitude;
    private String is_have_video;
    private String column_name;
    private String content_fromid;
    /**
     * Duration is kept as text exactly as set; this class fixes neither its unit nor its format.
     */
    private String duration;
    private String video_url;
    /**
     * indexpic and sub_indexpic share the ModHarvestIndexPicBean type, and both must be
     * Serializable for this bean to serialize while they are set.
     */
    private ModHarvestIndexPicBean indexpic;
    private ModHarvestIndexPicBean sub_indexpic;
    /**
     * A nested ModHarvestDetailBean that is written whenever this bean is serialized, so its type
     * must be Serializable.
     */
    private ModHarvestDetailBean head_data;
    /**
     * Declared as List rather than ArrayList, so whether serialization succeeds depends on the
     * list implementation passed to setIndexpicList. An ArrayList of Serializable pictures works.
     */
    private List<ModHarvestIndexPicBean> indexpicList;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPub_time(String pub_time) {
        this.pub_time = pub_time;
    }

    public void setPics_num(String pics_num) {
        this.pics_num = pics_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    public String getHas_live() {
        return has_live;
    }

    public void setHas_live(String has_live) {
        this.has_live = has_live;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTag_color(String tag_color) {
        this.tag_color = tag_color;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public void setSub_id(String sub_id) {
        this.sub_id = sub_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLatest_content_title(String latest_content_title) {
        this.latest_content_title = latest_content_title;
    }

    public void setLatest_content_recommend(String latest_content_recommend) {
        this.latest_content_recommend = latest_content_recommend;
    }

    public void setLatest_content_time_text(String latest_content_time_text) {
        this.latest_content_time_text = latest_content_time_text;
    }

    public void setLatest_content_time(String latest_content_time) {
        this.latest_content_time = latest_content_time;
    }

    public String getBaidu_longitude() {
        return baidu_longitude;
    }

    public void setBaidu_longitude(String baidu_longitude) {
        this.baidu_longitude = baidu_longitude;
    }

    public String getBaidu_latitude() {
        return baidu_latitude;
    }

    public void setBaidu_latitude(String baidu_latitude) {
        this.baidu_latitude = baidu_latitude;
    }

    public void setIs_have_video(String is_have_video) {
        this.is_have_video = is_have_video;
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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public ModHarvestIndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ModHarvestIndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public void setSub_indexpic(ModHarvestIndexPicBean sub_indexpic) {
        this.sub_indexpic = sub_indexpic;
    }

    public void setHead_data(ModHarvestDetailBean head_data) {
        this.head_data = head_data;
    }

    public void setIndexpicList(List<ModHarvestIndexPicBean> indexpicList) {
        this.indexpicList = indexpicList;
    }


}
