/*
 * A named group of Harvest5ModuleItemBean entries, both Serializable. The group can be written
 * whole with Java serialization when the list set is itself serializable, as ArrayList is.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Harvest5ModuleBean implements Serializable {
    private String name;
    /**
     * This is null when never set and may be empty, so check it before iterating.
     */
    private List<Harvest5ModuleItemBean> modules;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Harvest5ModuleItemBean> getModules() {
        return modules;
    }

    public void setModules(List<Harvest5ModuleItemBean> modules) {
        this.modules = modules;
    }


}
