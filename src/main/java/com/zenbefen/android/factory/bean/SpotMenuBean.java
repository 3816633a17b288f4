/*
 * Holds an on flag and a title for each of the two tabs; the flags are primitive booleans, so each
 * tab counts as off until its setter runs, while each title stays null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * The two tabs of a live's detail (live posts, chat): whether each is on and its title.
 */
public class SpotMenuBean implements java.io.Serializable {
    /**
     * Each flag pairs with the title that follows it, but nothing links them, so a title can be
     * set while its tab stays off.
     */
    private boolean live_open;
    private String live_menu;
    private boolean chat_open;
    private String chat_menu;

    public boolean isLive_open() {
        return live_open;
    }

    public void setLive_open(boolean live_open) {
        this.live_open = live_open;
    }

    public String getLive_menu() {
        return live_menu;
    }

    public void setLive_menu(String live_menu) {
        this.live_menu = live_menu;
    }

    public boolean isChat_open() {
        return chat_open;
    }

    public void setChat_open(boolean chat_open) {
        this.chat_open = chat_open;
    }

    public String getChat_menu() {
        return chat_menu;
    }

    public void setChat_menu(String chat_menu) {
        this.chat_menu = chat_menu;
    }
}
