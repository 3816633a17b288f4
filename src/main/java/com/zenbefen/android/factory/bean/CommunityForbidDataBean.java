/*
 * Stores one user's id, name and avatar together with a list of CommunityBBSBean entries, as a
 * serializable value with no logic. Getters return the stored references and setters replace them
 * without copying.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommunityForbidDataBean implements Serializable {

    private ImageData avatar;
    /**
     * Null until set, and shared rather than copied, so changes made through getBbsList's result
     * alter this bean.
     */
    private ArrayList<CommunityBBSBean> bbsList;
    private String user_id;
    private String user_name;

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public ArrayList<CommunityBBSBean> getBbsList() {
        return bbsList;
    }

    public void setBbsList(ArrayList<CommunityBBSBean> bbsList) {
        this.bbsList = bbsList;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
