/*
 * Reads goldMallCurrencyUnit from the given module data through ConfigureUtils.getMultiValue. The
 * key is public, so other code can read the same setting directly.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * Settings of the gold mall module read from its module data.
 */
public class ModGoldMallModuleData {

    public static final String goldMallCurrencyUnit = "attrs/goldMallCurrencyUnit";

    /**
     * The name of the mall's currency (what the goods cost is counted in), "金币" when the module
     * sets none.
     */
    public static String getGoldMallCurrencyUnit(Map<String, String> module_data) {
        return ConfigureUtils.getMultiValue(module_data, goldMallCurrencyUnit, "金币");
    }
}
