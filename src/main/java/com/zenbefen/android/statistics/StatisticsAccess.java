/*
 * Base type for a statistics platform that HGLNewsReport registers and feeds event maps;
 * subclasses supply a tag and event handling and set isInit during their init.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class StatisticsAccess {

    protected Context mContext;

    protected Bundle params;

    protected String platTag = "";

    /**
     * Stays false unless a subclass sets it; init here returns it unchanged, so a subclass that
     * never sets it is never registered by initStatistics.
     */
    protected boolean isInit = false;

    protected HashMap<String, Object> extraDatas;

    protected boolean init(Context context, Bundle params) {
        this.mContext = context;
        this.params = params;
        this.platTag = getPlatTag();
        return isInitSucc();
    }

    /**
     * @return 获取平台初始化状态
     */
    public boolean isInitSucc() {
        return isInit;
    }

    /**
     * @param extraDatas 设置不同平台的不同新闻字段
     */
    public void setExtraDatas(HashMap<String, Object> extraDatas) {
        this.extraDatas = extraDatas;
    }

    /**
     * @return 获取平台标签
     */
    public abstract String getPlatTag();

    /**
     * 上报数据
     *
     * @param params 上报参数
     */
    public abstract void onEvent(HashMap<String, Object> params);

    /**
     * 模块重置
     */
    public abstract void onModuleReset();

    /**
     * @param params 应用启动参数
     */
    public abstract void onAppStart(HashMap<String, Object> params);

    /**
     * 可以忽略的
     *
     * @param pageName
     */
    public void onPageStart(String pageName) {

    }

    /**
     * 可以忽略的
     *
     * @param pageName
     */
    public void onPageEnd(String pageName, Map<String, Object> params) {

    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof StatisticsAccess) {
            // Compares this object's getPlatTag() with the other's platTag field, which holds ""
            // until the other's init has run, so matching by tag needs the other one initialized.
            return TextUtils.equals(getPlatTag(), ((StatisticsAccess) obj).platTag);
        }
        return false;
    }
}
