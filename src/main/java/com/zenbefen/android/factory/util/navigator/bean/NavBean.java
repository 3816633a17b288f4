/*
 * Serializable holder of a navigator's entry list, filled by NavigatorUtil and read by
 * JsonUtil.convertNavList2TagList.
 */
package com.zenbefen.android.factory.util.navigator.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A navigator: its entries.
 */
public class NavBean implements Serializable {

    /**
     * Null until set; NavigatorUtil always sets a list, which may be empty.
     */
    private List<NavChildBean> nav_urls;

    public List<NavChildBean> getNav_urls() {
        return nav_urls;
    }

    public void setNav_urls(List<NavChildBean> nav_urls) {
        this.nav_urls = nav_urls;
    }
}
