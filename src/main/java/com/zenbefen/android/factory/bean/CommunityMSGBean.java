/*
 * Stores an int id, a user_id, a total and a noticetype. All but id are strings, and the class
 * only holds and returns them.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

public class CommunityMSGBean implements Serializable {

    private int id;
    private String user_id;
    /**
     * total is a String, so any arithmetic on it needs the caller to parse it first. id alone is
     * an int and reads 0 when unset.
     */
    private String total;
    private String noticetype;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getNoticetype() {
        return noticetype;
    }

    public void setNoticetype(String noticetype) {
        this.noticetype = noticetype;
    }
}
