/*
 * Holds one stored shop sign-in as plain fields with accessors: an int id that reads 0 until set,
 * a token, and a cookie split into a key and a value. The key and the value are set separately, so
 * a caller that builds a cookie must check that both are present. The class is Serializable with
 * no declared serialVersionUID, so changing its fields changes the derived id.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The Youzan shop sign-in kept on the device (one row): the shop's access token and the cookie
 * that its pages take.
 */
public class YouZanBean implements Serializable {

    private int id;
    private String youzan_access_token;
    private String youzan_cookie_key;
    private String youzan_cookie_value;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getYouzan_access_token() {
        return youzan_access_token;
    }

    public void setYouzan_access_token(String youzan_access_token) {
        this.youzan_access_token = youzan_access_token;
    }

    public String getYouzan_cookie_key() {
        return youzan_cookie_key;
    }

    public void setYouzan_cookie_key(String youzan_cookie_key) {
        this.youzan_cookie_key = youzan_cookie_key;
    }

    public String getYouzan_cookie_value() {
        return youzan_cookie_value;
    }

    public void setYouzan_cookie_value(String youzan_cookie_value) {
        this.youzan_cookie_value = youzan_cookie_value;
    }
}
