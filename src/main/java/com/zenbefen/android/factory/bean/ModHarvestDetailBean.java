/*
 * Holds the strings, counters, links and two nested lists of one record, each reached through a
 * getter and setter pair. It implements Serializable with no serialVersionUID, so the runtime
 * derives one from the class shape; adding or removing a field makes copies serialized earlier
 * unreadable. Serializing succeeds only if the objects in modules, sliders and indexpicBean are
 * serializable at runtime; otherwise ObjectOutputStream throws NotSerializableException.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ModHarvestDetailBean implements Serializable {

    private String id;
    private String name;
    /**
     * A picture reference kept as a plain string. A structured picture sits separately in
     * indexpicBean, and this class never keeps the two in step.
     */
    private String indexpic;
    /**
     * current_num, subscribe_num, article_num and article_click_num are all strings. A caller
     * doing arithmetic must parse them and handle null or non-numeric text.
     */
    private String current_num;
    private String column_id;
    private String title;
    private String lastest_content;

    private String type;
    private String sort_id;
    /**
     * The getter hands back this stored list itself, so changes a caller makes to it show in this
     * object. It is null until set.
     */
    private ArrayList<ModHarvestModuleBean> modules;
    private String content;
    private String brief;
    private String css_id;
    private String app_uuid;
    private String lastest_time_text;
    /**
     * A string flag taken as given. Nothing here derives the boolean isSubscribing from it, or the
     * other way round.
     */
    private String is_subscribe;

    /**
     * Defaults to false. Its accessors use boolean bean naming, so isSubscribing() returns this
     * field, not is_subscribe.
     */
    private boolean isSubscribing;
    private String subscribe_num;
    private String article_num;
    private String article_click_num;
    private String background;
    /**
     * Same ownership as modules: null until set, and shared with any caller that fetches it.
     */
    private ArrayList<SliderDataBean> sliders;
    private String linkurl;
    private String account_name;
    private String content_url;
    private String mcrosite_url;
    private String is_outlink;
    private String seekhelp_quiz_link;

    /**
     * Structured counterpart to the string indexpic; each is set on its own.
     */
    private ModHarvestIndexPicBean indexpicBean;

    public String getMcrosite_url() {
        return mcrosite_url;
    }

    public void setMcrosite_url(String mcrosite_url) {
        this.mcrosite_url = mcrosite_url;
    }

    public String getIs_outlink() {
        return is_outlink;
    }

    public void setIs_outlink(String is_outlink) {
        this.is_outlink = is_outlink;
    }

    public String getAccount_name() {
        return account_name;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public ArrayList<SliderDataBean> getSliders() {
        return sliders;
    }

    public void setSliders(ArrayList<SliderDataBean> sliders) {
        this.sliders = sliders;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSort_id() {
        return sort_id;
    }

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public ArrayList<ModHarvestModuleBean> getModules() {
        return modules;
    }

    public void setModules(ArrayList<ModHarvestModuleBean> modules) {
        this.modules = modules;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getCss_id() {
        return css_id;
    }

    public void setCss_id(String css_id) {
        this.css_id = css_id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getCurrent_num() {
        return current_num;
    }

    public void setCurrent_num(String current_num) {
        this.current_num = current_num;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLastest_content() {
        return lastest_content;
    }

    public void setLastest_content(String lastest_content) {
        this.lastest_content = lastest_content;
    }

    public String getLastest_time_text() {
        return lastest_time_text;
    }

    public void setLastest_time_text(String lastest_time_text) {
        this.lastest_time_text = lastest_time_text;
    }

    public boolean isSubscribing() {
        return isSubscribing;
    }

    public void setSubscribing(boolean subscribing) {
        isSubscribing = subscribing;
    }

    public String getSubscribe_num() {
        return subscribe_num;
    }

    public void setSubscribe_num(String subscribe_num) {
        this.subscribe_num = subscribe_num;
    }

    public String getArticle_num() {
        return article_num;
    }

    public void setArticle_num(String article_num) {
        this.article_num = article_num;
    }

    public String getArticle_click_num() {
        return article_click_num;
    }

    public void setArticle_click_num(String article_click_num) {
        this.article_click_num = article_click_num;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getSeekhelp_quiz_link() {
        return seekhelp_quiz_link;
    }

    public void setSeekhelp_quiz_link(String seekhelp_quiz_link) {
        this.seekhelp_quiz_link = seekhelp_quiz_link;
    }

    public ModHarvestIndexPicBean getIndexpicBean() {
        return indexpicBean;
    }

    public void setIndexpicBean(ModHarvestIndexPicBean indexpicBean) {
        this.indexpicBean = indexpicBean;
    }

    public String getApp_uuid() {
        return app_uuid;
    }

    public void setApp_uuid(String app_uuid) {
        this.app_uuid = app_uuid;
    }
}
