/*
 * Extends NewsDetailBean with a picture list and text fields, so a photo set carries every detail
 * field plus these. imgs starts as an empty list, so getImgs returns a list that can be read or
 * added to until setImgs replaces it, possibly with null. Serialization writes the inherited
 * fields, the list and each PhotoItem in turn.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A photo set: the news fields, its pictures (each with its own text), the people named under the
 * text (author, editor, auditor, each with the label the server gives) and the subscribed
 * channel's state, picture and time.
 */
public class PhotosBean extends NewsDetailBean {

    /** One picture of the set. */
    public static class PhotoItem implements Serializable {
        /**
         * There are no setters: url and brief are fixed by the constructor, so changing a picture
         * means building a new PhotoItem.
         */
        private String url;
        private String brief;

        /**
         * Takes url first and then brief; nulls are stored as given, and there is no no-argument
         * constructor.
         */
        public PhotoItem(String url, String brief) {
            this.url = url;
            this.brief = brief;
        }

        public String getUrl() {
            return url;
        }

        public String getBrief() {
            return brief;
        }
    }

    /**
     * Initialised here, so a new PhotosBean never starts with a null list. setImgs can swap in
     * another list or null, and the bean then holds that exact reference.
     */
    private ArrayList<PhotoItem> imgs = new ArrayList<>();
    /**
     * These three subscribe_ fields add the subscription's state, picture and time beside the
     * inherited subscribe_ fields; they are set separately and not derived from those.
     */
    private String subscribe_is_subscribe;
    private String subscribe_indexpic_url;
    private String subscribe_publish_time;
    /**
     * Each name and its prefix are independent strings, so a reader joining them must handle
     * either one being null.
     */
    private String author;
    private String author_prefix;
    private String editor;
    private String editor_prefix;
    private String audit_prefix;
    /**
     * audit_user_name pairs with audit_prefix, while publish_user_name has no prefix field of its
     * own.
     */
    private String audit_user_name;
    private String publish_user_name;
    private String original_statement;

    public ArrayList<PhotoItem> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<PhotoItem> imgs) {
        this.imgs = imgs;
    }

    public String getSubscribe_is_subscribe() {
        return subscribe_is_subscribe;
    }

    public void setSubscribe_is_subscribe(String subscribe_is_subscribe) {
        this.subscribe_is_subscribe = subscribe_is_subscribe;
    }

    public String getSubscribe_indexpic_url() {
        return subscribe_indexpic_url;
    }

    public void setSubscribe_indexpic_url(String subscribe_indexpic_url) {
        this.subscribe_indexpic_url = subscribe_indexpic_url;
    }

    public String getSubscribe_publish_time() {
        return subscribe_publish_time;
    }

    public void setSubscribe_publish_time(String subscribe_publish_time) {
        this.subscribe_publish_time = subscribe_publish_time;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthor_prefix() {
        return author_prefix;
    }

    public void setAuthor_prefix(String author_prefix) {
        this.author_prefix = author_prefix;
    }

    public String getEditor() {
        return editor;
    }

    public void setEditor(String editor) {
        this.editor = editor;
    }

    public String getEditor_prefix() {
        return editor_prefix;
    }

    public void setEditor_prefix(String editor_prefix) {
        this.editor_prefix = editor_prefix;
    }

    public String getAudit_prefix() {
        return audit_prefix;
    }

    public void setAudit_prefix(String audit_prefix) {
        this.audit_prefix = audit_prefix;
    }

    public String getAudit_user_name() {
        return audit_user_name;
    }

    public void setAudit_user_name(String audit_user_name) {
        this.audit_user_name = audit_user_name;
    }

    public String getPublish_user_name() {
        return publish_user_name;
    }

    public void setPublish_user_name(String publish_user_name) {
        this.publish_user_name = publish_user_name;
    }

    public String getOriginal_statement() {
        return original_statement;
    }

    public void setOriginal_statement(String original_statement) {
        this.original_statement = original_statement;
    }
}
