/*
 * Sends a menu-click report for the user center or the settings screen, with a section title and
 * the clicked item's name.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;

import java.util.HashMap;

public class UserCenterReportUtil {
    /**
     * 个人中心菜单，对接大数据
     */
    public static void reportUCenterMenu(Context context, String sign, String name) {
        // The module's name, looked up by its sign, becomes the report title; an unknown sign
        // gives an empty title, and the report is still sent.
        ModuleBean moduleBean = ConfigureUtils.getModuleBeanBySign(sign);
        String title = "";
        if (moduleBean != null) {
            title = moduleBean.getName();
        }
        HashMap<String, Object> map = NewsReportDataUtil.getMenuActionParams(context, title, name);
        HGLNewsReport.sendNewsReportWithDict(map);
    }

    /**
     * 设置，对接大数据
     */
    public static void reportSettingMenu(Context context, String name) {
        // Settings clicks always use a fixed settings title instead of a module name.
        HashMap<String, Object> map = NewsReportDataUtil.getMenuActionParams(context, "设置", name);
        HGLNewsReport.sendNewsReportWithDict(map);
    }
}
