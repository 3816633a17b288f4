/*
 * Collects string fragments of three kinds: bare tokens, key=value pairs, and two complete https
 * page addresses.
 */
package com.zenbefen.android.factory.constants;

public class SpecialHttpUrlConstants {
    /**
     * Bare tokens such as this one carry no =value. By contrast, each pair below fixes the exact
     * value it stands for, such as 1, 0, vr or push.
     */
    public static final String aVoidLogin = "avoidlogin";
    public static final String aVoidUserAgent = "avoid_useragent"; //不设置自定义UA
    public static final String backToPageHome = "webSpecialBack=1"; //软件后退不进历史，返回首页
    public static final String hideProgress = "showProgress=0"; //隐藏加载进度条
    public static final String hideTopView = "hideTopView=1"; //隐藏自定义头部
    public static final String showStatusBar = "showStatusBar=1"; //沉浸式状态栏
    public static final String showOutLinkMenu = "showOutlinkMenu=1"; //显示外链菜单
    public static final String isLoadVR = "webtype=vr";    //VR详情页加载
    public static final String DDPUSH_NEWPAGE = "_ddtarget=push";    //推送打开新页面
    public static final String ZHLS_PUBLIC_BUS = "https://transit.example/h5app/pages/map/bus.html";     //公交地图
    public static final String ZHLS_PUBLIC_BICYCLE = "https://transit.example/h5app/pages/map/bicycel.html";     //公共自行车地图

}
