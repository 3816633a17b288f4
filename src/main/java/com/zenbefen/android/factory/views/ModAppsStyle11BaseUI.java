/*
 * Base view holder for one style-11 row: setModule_data parses the row's settings from the
 * module's config map, and setData keeps the bound bean and position. assignView, setImageSize and
 * setListener are empty hooks that subclasses fill in. Subclasses read the parsed fields, so
 * setModule_data has to run before any hook that uses them.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

public class ModAppsStyle11BaseUI extends RVBaseViewHolder {
    protected Map<String, String> module_data;
    protected Context mContext;
    protected LifeModuleBean lifeModuleBean;
    protected int position;
    protected int imgWidth;
    protected int imgHeight;
    protected int appLines;
    protected boolean showModuleSort;
    protected int columnTitileColor;
    protected String sign;

    public ModAppsStyle11BaseUI(Context mContext, View itemView) {
        super(itemView);
        this.mContext = mContext;
    }

    public void setModule_data(String sign,Map<String, String> module_data) {
        this.sign=sign;
        this.module_data = module_data;
        // Falls back to 5 when the key is absent; subclasses use this value as a grid column
        // count.
        appLines = ConvertUtils.toInt(
                ConfigureUtils.getMultiValue(module_data, "attrs/appModelListNumberOfLines", "5"));
        // The default "0" gives false, so the row title stays hidden unless the config turns it
        // on.
        showModuleSort=ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/showModuleSort","0"),false);
        columnTitileColor=ConfigureUtils.getMultiColor(module_data,"attrs/columnTitleColor","#333333");
    }


    public void assignView() {

    }

    public void setImageSize() {

    }

    public void setData(LifeModuleBean info, int position) {
        this.lifeModuleBean = info;
        this.position = position;
    }

    public void setListener() {

    }
}
