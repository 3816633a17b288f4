/*
 * Plain holder for one community member's profile: identity and display text, an avatar image,
 * activity counters and a few flags. Each is stored and returned through a getter and setter pair,
 * with no checks, conversion or defaults beyond null.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole profile be written with Java serialization, which only
 * succeeds while the avatar's ImageData is itself serializable or the avatar is null.
 */
public class CommunityPeopleBean implements Serializable {

    private String user_id;
    private String sign;
    private String user_name;
    private ImageData avatar;
    private String brief;
    /**
     * The five counters below are kept as strings, so any code that needs a number must parse them
     * itself and cope with null, empty or non-numeric text; nothing here checks them.
     */
    private String cares_num;
    private String post_num;
    private String reply_post_num;
    private String fans_num;
    private String friends_num;
    /**
     * Flags are strings as well, and which value counts as set is decided by whatever reads them,
     * not by this class.
     */
    private String isMyCare;

    private String is_manager;
    private String is_manager_show;

    public String getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(String is_manager) {
        this.is_manager = is_manager;
    }

    public String getIs_manager_show() {
        return is_manager_show;
    }

    public void setIs_manager_show(String is_manager_show) {
        this.is_manager_show = is_manager_show;
    }

    public String getFans_num() {
        return fans_num;
    }

    public void setFans_num(String fans_num) {
        this.fans_num = fans_num;
    }

    public String getPost_num() {
        return post_num;
    }

    public void setPost_num(String post_num) {
        this.post_num = post_num;
    }

    public String getCares_num() {
        return cares_num;
    }

    public void setCares_num(String cares_num) {
        this.cares_num = cares_num;
    }

    public String getReply_post_num() {
        return reply_post_num;
    }

    public void setReply_post_num(String reply_post_num) {
        this.reply_post_num = reply_post_num;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getIsMyCare() {
        return isMyCare;
    }

    public void setIsMyCare(String isMyCare) {
        this.isMyCare = isMyCare;
    }

    public String getFriends_num() {
        return friends_num;
    }

    public void setFriends_num(String friends_num) {
        this.friends_num = friends_num;
    }

}
