/*
 * Serializable holder of one entry with the strings id, title, module_id and outlink plus an
 * ImageData picture, accessed only through getters and setters.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One slide of the apps module's focus slider.
 */
public class MXUDataBean implements Serializable {
    private String id;
    private String title;
    private String module_id;
    private String outlink;
    /**
     * The picture is an ImageData object held by reference and null until set, so reading
     * indexpic.url needs a null check first.
     */
    private ImageData indexpic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public ImageData getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(ImageData indexpic) {
        this.indexpic = indexpic;
    }
}
