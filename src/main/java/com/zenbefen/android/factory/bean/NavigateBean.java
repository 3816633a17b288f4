/*
 * Exposes three button lists through getters only. With private fields and no setters, code
 * outside the class cannot change them, so they can be filled only by reflection on the fields or
 * else stay null.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * The quick-navigation buttons of a web module ("attrs/navigate"): left, center and right lists.
 */
public class NavigateBean {
    private List<ButtonBean> left;
    private List<ButtonBean> center;
    private List<ButtonBean> right;

    public List<ButtonBean> getLeft() {
        return left;
    }

    public List<ButtonBean> getCenter() {
        return center;
    }

    public List<ButtonBean> getRight() {
        return right;
    }

    /**
     * Static, so a button exists without a NavigateBean; it holds only an icon and a link, and
     * both can only be read.
     */
    public static class ButtonBean {
        private String button_icon;
        private String button_link;

        public String getButton_icon() {
            return button_icon;
        }

        public String getButton_link() {
            return button_link;
        }
    }
}
