/*
 * A plain mutable holder set through its setters: nothing is derived, the text flags stay strings,
 * and the two pictures are nested ImageData objects.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A module of the app's configuration (a main tab, a floating entry or an entry of an apps list):
 * its id, name, sign (module_id), link and icons.
 */
public class ModuleBean implements Serializable {

    private String id;
    private String name;
    /**
     * module_id is separate from id; the two are set independently, and this class never derives
     * one from the other.
     */
    private String module_id;
    private String outlink;
    private String brief;
    private String icon;
    /**
     * icon and icon2 are two independent image fields; nothing here chooses between them.
     */
    private String icon2;
    /**
     * force and is_open are text flags rather than booleans, so callers compare their string
     * values; both are null until set.
     */
    private String force;
    private String is_open;
    /**
     * While they are set, normal_pic and press_pic must be Serializable ImageData objects, or
     * serializing this bean fails with NotSerializableException. Null pictures serialize fine.
     */
    private ImageData normal_pic;
    private ImageData press_pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon2() {
        return icon2;
    }

    public void setIcon2(String icon2) {
        this.icon2 = icon2;
    }

    public String getForce() {
        return force;
    }

    public void setForce(String force) {
        this.force = force;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }

    public ImageData getNormal_pic() {
        return normal_pic;
    }

    public void setNormal_pic(ImageData normal_pic) {
        this.normal_pic = normal_pic;
    }

    public ImageData getPress_pic() {
        return press_pic;
    }

    public void setPress_pic(ImageData press_pic) {
        this.press_pic = press_pic;
    }
}
