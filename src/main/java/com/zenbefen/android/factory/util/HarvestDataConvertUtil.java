/*
 * Turns module beans into tab entries titled with each module's name, one tab per module and in
 * the same order.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ModHarvestModuleBean;
import com.zenbefen.android.factory.bean.TabData;

import java.util.ArrayList;
import java.util.List;

public class HarvestDataConvertUtil {

    public static List<TabData> modGovData2Tab(List<ModHarvestModuleBean> data){
        List<TabData> tabDatas = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            ModHarvestModuleBean module = data.get(i);
            TabData tabData = new TabData();
            // A null module still produces a tab, with an empty title, so tab indexes stay aligned
            // with the input.
            tabData.setTitle(module!=null?module.getName():"");
            tabDatas.add(tabData);
        }
        return tabDatas;
    }
}
