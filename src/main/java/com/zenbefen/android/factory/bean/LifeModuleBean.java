/*
 * Serializable holder of a named group: a name, an int module_style and a list of ModuleBean
 * entries, with plain accessors only.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One category of the apps grid: its name, the row style (1 grid, 2 banner) and its modules.
 */
public class LifeModuleBean implements Serializable {
    private String name;
    /**
     * module_style is 0 when unset, and this class does not restrict it to any range of values.
     */
    private int module_style;
    private ArrayList<ModuleBean> modules;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getModule_style() {
        return module_style;
    }

    public void setModule_style(int module_style) {
        this.module_style = module_style;
    }

    public ArrayList<ModuleBean> getModules() {
        return modules;
    }

    public void setModules(ArrayList<ModuleBean> modules) {
        this.modules = modules;
    }
}
