/*
 * A plain holder of three strings for one stored like; every field starts null, and the setters
 * take any value, null included, without checks.
 */
package com.zenbefen.android.factory.bean;

/**
 * A like that this device gave a live's topic or post (praise_id) for a user, kept in the local database.
 */
public class SpotPraiseBean implements java.io.Serializable {
    private String sign;
    /**
     * praise_id and user_id are kept as strings, so compare them with equals rather than ==.
     */
    private String praise_id;
    private String user_id;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getPraise_id() {
        return praise_id;
    }

    public void setPraise_id(String praise_id) {
        this.praise_id = praise_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
