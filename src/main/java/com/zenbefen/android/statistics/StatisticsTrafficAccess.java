/*
 * Translates app statistics events into screen-path, detail-page and user calls on a traffic
 * library that is reached only by reflection. init points the library at a fixed endpoint and site
 * id, and succeeds only when the library class loads. onEvent reads a few String fields from the
 * event map and builds a slash-separated path from the tab name, column name and title. It then
 * picks a call by event_type. Menu clicks and channel entries become screens, content and web page
 * loads become detail pages, and a login sends the user id plus screens for location, device id
 * and version.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.StatsConstants;
import com.zenbefen.android.statistics.util.StatsReflectUtil;

import java.util.HashMap;

public class StatisticsTrafficAccess extends StatisticsAccess {

    @Override
    public boolean init(Context context, Bundle bundle) {
        super.init(context, bundle);

        // No bundle settings are read; the result depends only on whether the library class loads
        // and its init does not throw.
        isInit = initTracker(context,"https://gl.example/traffic.php", "YOUR_SITE_ID");
        Log.i(platTag, "init:"+isInit);
        return isInit;
    }

    @Override
    public void onAppStart(HashMap<String, Object> map) {
    }

    @Override
    public void onEvent(HashMap<String, Object> map) {
        Log.i(platTag, "onEvent");
        if (!isInit) {
            return;
        }

        // Every value read here must be a String or null, since the casts throw ClassCastException
        // otherwise; map itself must be non-null.
        String data_tab_name = (String) map.get("data_tab_name");
        String data_column_name = (String) map.get("data_column_name");
        String content_type = (String) map.get("content_type");
        String op_type = (String) map.get("op_type");
        String event_type = (String) map.get("event_type");
        // Example: tab "News" and column "Local" give "News/Local"; an empty column, or a column
        // also named "News", gives just "News", so the tab is not repeated.
        String column_path = TextUtils.isEmpty(data_column_name) || TextUtils.equals(data_tab_name, data_column_name) ? data_tab_name : (data_tab_name + "/" + data_column_name);

        //(点击页面)--点击发起
        if(TextUtils.equals(event_type, String.valueOf(StatsActionType.menu_click))){
            //点击上级菜单（无子级不带过程）
            if(TextUtils.equals(content_type, String.valueOf(StatsContentType.column))){
                // This branch joins tab and column directly rather than using column_path, so
                // equal names give "News/News"; nothing is sent when the column is empty.
                if(!TextUtils.isEmpty(data_column_name)){
                    trackScreen(data_tab_name + "/" + data_column_name);
                }
            }
            //点击子集菜单（拼接点击发起栏目path）-- 别名/上级栏目/点击菜单
            else if(TextUtils.equals(content_type, String.valueOf(StatsContentType.menu))){
                String media_name = (String) map.get("data_title");
                trackScreen(column_path + "/" + media_name);
            }
            else{
                // For other content types nothing is sent without a tab, and a tab alone yields
                // "News/", which trackScreen trims to "News".
                if(!TextUtils.isEmpty(data_tab_name)) {
                    if (TextUtils.isEmpty(data_column_name)) {
                        trackScreen(data_tab_name + "/");
                    } else {
                        String media_name = (String) map.get("data_title");
                        if (TextUtils.isEmpty(media_name)) {
                            trackScreen(data_tab_name + "/" + data_column_name);
                        } else {
                            trackScreen(column_path + "/" + media_name);
                        }
                    }
                }
            }
        }
        //栏目列表或进入频道--加载详情  统计页面：链接地址 + 别名/上级栏目/标题
        else if(TextUtils.equals(event_type, String.valueOf(StatsActionType.page))){
            // Only content and web page loads become detail pages, keyed by share_url with a
            // column_path/title path.
            if (TextUtils.equals(content_type, String.valueOf(StatsContentType.content)) || TextUtils.equals(content_type, String.valueOf(StatsContentType.webpage))) {
                // A missing op_type is treated as a non-duration event and is reported.
                if(!StatsEventType.duration.toString().equals(op_type)) //停留时长事件不上报
                    trackNewsPage((String) map.get("share_url"), column_path + "/" + (String) map.get("data_title"));
            } else if (TextUtils.isEmpty(data_tab_name) && !TextUtils.isEmpty(data_column_name)) { //进入频道
                String media_name = (String) map.get("data_title");
                trackScreen(data_column_name);
                if(!TextUtils.isEmpty(media_name)) {
                    trackScreen(media_name);
                }
            }
        }
        //login事件处理
        else if(TextUtils.equals(event_type, String.valueOf(StatsActionType.login))){
            //用户识别码和自定义维度
            String user_id = (String) map.get("user_id");
            // Called even when user_id is null or empty.
            trackUser(user_id);
            //启动事件带有程序版本号和UUID、经纬度读取
            String version_name = (String) map.get("version_name");
            String uuid = (String) map.get("uuid");

            String lat = (String) map.get(StatsConstants.KEY_DATA_LAT);
            String lng = (String) map.get(StatsConstants.KEY_DATA_LNG);
            // Both coordinates must be present, and longitude comes first in the path.
            if(!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat))
                trackScreen(String.format("经纬度/%s,%s",lng,lat));

            if(uuid!=null && uuid.length()>0)
                trackScreen("UUID/"+uuid);
            // The launch-count screen is sent together with the version screen, so a login without
            // version_name counts no launch.
            if(!TextUtils.isEmpty(version_name)) {
                trackScreen("版本号/" + version_name);
                trackScreen("启动次数");
            }
        }
    }

    private boolean initTracker(Context context, String api_url, String site_id) {
        boolean isJiceInit;
        try {
            // Loading the class first makes an absent library end in the catch, which returns
            // false.
            Class.forName("com.zenbefen.android.library.traffic.HGTrafficStatisticsUtil");
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.traffic.HGTrafficStatisticsUtil", "init", new Class[]{Context.class, String.class, String.class}, new Object[]{context, api_url, site_id});
            isJiceInit = true;
        } catch (Exception e) {
            isJiceInit = false;
            Log.e("StatisticsJiceAccess", e.getMessage());
        }
        return isJiceInit;
    }

    private void trackUser(String user_id){
        StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.traffic.HGTrafficStatisticsUtil", "trackUser", new Class[]{String.class}, new Object[]{user_id});
        Log.i(platTag, "trackUser："+user_id);
    }

    private void trackScreen(String path){
        // Only one trailing slash is removed: "a/" becomes "a", while "a//" becomes "a/".
        if(!TextUtils.isEmpty(path) && path.endsWith("/") )
            path = path.substring(0, path.length()-1);
        StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.traffic.HGTrafficStatisticsUtil", "trackScreen", new Class[]{String.class}, new Object[]{path});
        Log.i(platTag, "trackScreen："+path);
    }

    /**
     * Used for detail pages: api is the page's share URL, and path is the column path with the
     * title.
     */
    public void trackNewsPage(String api, String path){
        StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.traffic.HGTrafficStatisticsUtil", "trackDetailPage", new Class[]{String.class, String.class}, new Object[]{api, path});
        Log.i(platTag, "trackScreen："+path +"---"+api);
    }

    private void trackEvent(String event, String path){
        StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.library.traffic.HGTrafficStatisticsUtil", "trackEvent", new Class[]{String.class, String.class}, new Object[]{event, path});
        Log.i(platTag, "trackEvent："+event +"---"+path);
    }

    @Override
    public String getPlatTag() {
        return "traffic_statistics";
    }

    @Override
    public void onModuleReset() {
    }
}
