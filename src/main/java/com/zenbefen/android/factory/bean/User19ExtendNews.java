/*
 * Holds a linked news item as three strings and a picture object, all null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The news that a topic links to: title, brief, address and picture.
 */
public class User19ExtendNews implements Serializable {

    private String title;
    private String brief;
    private String link_url;
    /**
     * indexpic is an IndexPicBean rather than a string, so serializing this object also writes it,
     * which works only if IndexPicBean can be serialized itself.
     */
    private IndexPicBean indexpic;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }
}
