/*
 * Serializable data holder for one navigator entry. It is filled by NavigatorUtil.parse, and
 * JsonUtil turns it into a TagBean using only the name and url.
 */
package com.zenbefen.android.factory.util.navigator.bean;

import com.zenbefen.android.factory.bean.IndexPicBean;
import java.io.Serializable;

/**
 * An entry of a navigator: its name, link and icon.
 */
public class NavChildBean implements Serializable {

    private String name;
    private String url;
    /**
     * Set from IndexPicBean.parse of the entry's normal_pic, which receives null when that key is
     * absent or not an object.
     */
    private IndexPicBean normal_pic;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public IndexPicBean getNormal_pic() {
        return normal_pic;
    }

    public void setNormal_pic(IndexPicBean normal_pic) {
        this.normal_pic = normal_pic;
    }
}
