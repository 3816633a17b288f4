/*
 * Keeps the member's community profile as six strings and one list. isVerify and is_manager are
 * flags held as text, and fans_num and care_num are counts held as text, so the caller must
 * compare or parse each of them, and null means it was never set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The member as the community knows it: name, avatar, whether verified or a manager, fans and
 * followed counts, and the forums the member manages.
 */
public class User19CommunityForumBean implements Serializable {

    private String user_name;
    private String avatar;
    private String isVerify;
    private String is_manager;
    private String fans_num;
    private String care_num;
    /**
     * forum_ids is shared by reference: getForum_ids hands back this list itself and setForum_ids
     * stores the caller's list, so edits on either side show up in the bean; it is null until set.
     */
    private ArrayList<String> forum_ids;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIsVerify() {
        return isVerify;
    }

    public void setIsVerify(String isVerify) {
        this.isVerify = isVerify;
    }

    public String getIs_manager() {
        return is_manager;
    }

    public void setIs_manager(String is_manager) {
        this.is_manager = is_manager;
    }

    public String getFans_num() {
        return fans_num;
    }

    public void setFans_num(String fans_num) {
        this.fans_num = fans_num;
    }

    public String getCare_num() {
        return care_num;
    }

    public void setCare_num(String care_num) {
        this.care_num = care_num;
    }

    public ArrayList<String> getForum_ids() {
        return forum_ids;
    }

    public void setForum_ids(ArrayList<String> forum_ids) {
        this.forum_ids = forum_ids;
    }
}
