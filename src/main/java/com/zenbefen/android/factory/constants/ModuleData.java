/*
 * Each getter passes a module key and a global key to ConfigureUtils.getMultiColorByMain, or reads
 * getMultiNum, so all these colours and sizes follow one fallback path. The one-argument colour
 * forms default to white.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Colours and sizes that every module reads from its own settings, falling back to the global
 * configuration.
 */
public class ModuleData {

    public static int getButtonBgColor(Map<String, String> module_data) {
        return getButtonBgColor(module_data, "#ffffff");
    }

    public static int getButtonBgColor(Map<String, String> module_data, String defaultColor) {
        return ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/button_backgroundcolor", "attrs/colorScheme", defaultColor);
    }

    public static int getListBgColor(Map<String, String> module_data) {
        return getListBgColor(module_data, "#ffffff");
    }

    public static int getListBgColor(Map<String, String> module_data, String defaultColor) {
        return ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/listBackground", "attrs/globalBackground", defaultColor);
    }

    public static int getNavBarBackground(Map<String, String> module_data) {
        // The navigation bar colours use the same key in module data and in the global map, so a
        // module overrides the global value only by setting that key itself.
        return ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/navBarBackground", "attrs/navBarBackground", "#ffffff");
    }

    public static int getNavBarTitleColor(Map<String, String> module_data) {
        return ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map, "attrs/navBarTitleColor", "attrs/navBarTitleColor", "#000000");
    }

    /**
     * Height (dp) of the bottom tab menu: menuActualHeight wins over menuHeight.
     */
    public static int getMenuHeight() {
        // The inner lookup becomes the outer default. With menuActualHeight unset and menuHeight
        // 49 the result is 49; with neither set it is 0. Both keys are read from config_map, never
        // from module data.
        return ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight",
                ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
    }
}
