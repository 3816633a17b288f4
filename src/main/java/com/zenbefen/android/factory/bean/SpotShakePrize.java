/*
 * Keeps the four strings shown for a won prize, each null until its setter runs.
 */
package com.zenbefen.android.factory.bean;

/**
 * The prize a shake won.
 */
public class SpotShakePrize implements java.io.Serializable {
    private String icon;
    private String start_tip;
    private String win_text;
    /**
     * win_url is stored as given, and nothing here checks that it is a well-formed address, so the
     * code that opens it must handle null or malformed text.
     */
    private String win_url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getStart_tip() {
        return start_tip;
    }

    public void setStart_tip(String start_tip) {
        this.start_tip = start_tip;
    }

    public String getWin_text() {
        return win_text;
    }

    public void setWin_text(String win_text) {
        this.win_text = win_text;
    }

    public String getWin_url() {
        return win_url;
    }

    public void setWin_url(String win_url) {
        this.win_url = win_url;
    }
}
