/*
 * Forwards app events to an analytics library that is reached only through reflection on a static
 * helper class. init runs the base setup, calls the helper's static initializer and then reports
 * the app version once. After that, onEvent routes each click, share or comment map by op_type and
 * content_type to one of the track methods. Each track method copies a fixed set of input keys
 * into a new map under the names the platform expects and hands it, with an event name, to
 * trackEventHelloLn. Events are dropped until init has succeeded, except the version report made
 * inside init itself.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 *  接入Jice埋点平台
 * */

public class StatisticsJiceAccess extends StatisticsAccess {


    @Override
    public boolean init(Context context, Bundle extra) {
        // The base setup runs first; trackAppInfo below reads mContext for the package lookup.
        super.init(context, extra);
        isInit = initHelloLn(context);
        // The version report is attempted even when isInit is false; any failure of that call is
        // caught and logged inside trackEventHelloLn.
        trackAppInfo();
        Log.i(platTag, "init:" + isInit);
        return isInit;
    }

    @Override
    public void onAppStart(HashMap<String, Object> map){
    }

    @Override
    public void onModuleReset() {
    }

    @Override
    public void onEvent(HashMap<String, Object> params) {
        Log.i(platTag, "onEvent");
        // Events before a successful init are dropped; past this point params must not be null,
        // since get is called on it directly.
        if (!isInit) {
            return;
        }
        // A missing or non-String op_type becomes the empty string, which matches no branch below,
        // so the event is ignored.
        Object o = params.get("op_type");
        String op_type = "";
        if(o instanceof String) {
            op_type = (String)o;
        }
        // Only click events are split further by content_type; content and live clicks share one
        // report, and a click with any other content_type, or none, sends nothing.
        if (TextUtils.equals(op_type, String.valueOf(StatsEventType.click))) {
            // Unlike op_type, content_type is cast directly, so a non-String value throws
            // ClassCastException here.
            String content_type = (String) params.get("content_type");
            //非直播---栏目
            if (TextUtils.equals(content_type, String.valueOf(StatsContentType.column))) {
                trackColumn(params);
            //搜索点击
            } else if (TextUtils.equals(content_type, String.valueOf(StatsContentType.search))) {
                trackSearch(params);
            //文稿点击统计
            } else if (TextUtils.equals(content_type, String.valueOf(StatsContentType.content)) || TextUtils.equals(content_type, String.valueOf(StatsContentType.live)) ) {
                trackNews(params);
            //菜单点击统计
            } else if (TextUtils.equals(content_type, String.valueOf(StatsContentType.menu))) {
                trackMenu(params);
            //网页打点统计
            } else if (TextUtils.equals(content_type, String.valueOf(StatsContentType.webpage))) {
                trackWebpage(params);
            } else if (TextUtils.equals(content_type, String.valueOf(StatsContentType.push))) {
                trackNotice(params);
            }
        } else if (TextUtils.equals(op_type, String.valueOf(StatsEventType.share))) {
            trackShare(params);
        } else if (TextUtils.equals(op_type, String.valueOf(StatsEventType.comment))) {
            trackComment(params);
        }
    }

    /**
     *  初始化jice sdk
     * */
    private boolean initHelloLn(Context context){
        // Every failure lands in the catch and makes init report false, including a missing helper
        // class or method and exceptions thrown inside the initializer.
        try {
            Class statisticsClass = Class.forName("com.zenbefen.android.factory.HelloLnUtils");
            Method init = statisticsClass.getMethod("initHelloLn", Context.class);
            // The null receiver means the helper's initHelloLn must be static.
            init.invoke(null, context);
        } catch (Exception e) {
            // e.getMessage() may be null, so it goes through String.valueOf before logging and a
            // failure here simply returns false.
            Log.e("StatisticsJiceAccess", String.valueOf(e.getMessage()));
            return false;
        }
        return true;
    }

    /**
     * 点击栏目事件
     * @param options  上报属性：
     *                 colid1 //栏目id
     *                 column1 //栏目名称
     */
    private void trackColumn(HashMap<String, Object> options) {
        // A null map sends nothing; the other track methods use the same guard.
        if (options == null) {
            return;
        }
        // Keys absent from the input are still put, with null values; for example, with no
        // data_column_name the report carries column1=null.
        HashMap<String, Object> categoryOptions = new HashMap<>();
        categoryOptions.put("colid1", options.get("data_column_id"));
        categoryOptions.put("column1", options.get("data_column_name"));
        trackEventHelloLn("category", categoryOptions);
        Log.i(platTag, "category：" + categoryOptions.toString());
    }

    /**
     * 搜索事件
     * @param options  上报属性：
     *                 text //搜索文本
     */
    private void trackSearch(HashMap<String, Object> options) {
        if (options == null) {
            return;
        }
        HashMap<String, Object> searchOptions = new HashMap<>();
        searchOptions.put("text", options.get("data_title"));
        trackEventHelloLn("search", searchOptions);
        Log.i(platTag, "search：" + searchOptions.toString());
    }

    /**
     * 点击新闻事件
     * @param options  上报属性：
     *                 artid //新闻id
     *                 type //新闻类型
     *                 title //新闻标题
     *                 colid1 //新闻所属栏目id
     *                 column1 //新闻所属栏目名称
     *                 sid //来源id
     */
    private void trackNews(HashMap<String, Object> options) {
        if (options == null) {
            return;
        }
        HashMap<String, Object> newsOptions = new HashMap<>();
        // artid comes from data_content_push_id and type from data_bundle_id; trackShare and
        // trackComment read the same source keys for these fields, so renaming one source key
        // means changing all three methods.
        newsOptions.put("artid", options.get("data_content_push_id"));
        newsOptions.put("type", options.get("data_bundle_id"));
        newsOptions.put("title", options.get("data_title"));
        newsOptions.put("colid1", options.get("data_column_id"));
        newsOptions.put("column1", options.get("data_column_name"));
        newsOptions.put("sid", options.get("data_content_fromid"));
        trackEventHelloLn("article", newsOptions);
        Log.i(platTag, "article：" + newsOptions.toString());
    }

    /**
     * 分享事件
     * @param options  上报属性：
     *                 method //分享方式
     *                 type //分享内容类型
     *                 title //分享内容标题
     *                 artid //分享内容id
     *                 colid1 //栏目id
     *                 column1 //栏目名称
     *                 url //分享URL
     *                 sid //来源id
     */
    private void trackShare(HashMap<String, Object> options) {
        if (options == null) {
            return;
        }
        HashMap<String, Object> shareOptions = new HashMap<>();
        // method and url come from the share-specific keys share_type and share_url; the other six
        // fields use the same mappings as trackNews.
        shareOptions.put("method", options.get("share_type"));
        shareOptions.put("type", options.get("data_bundle_id"));
        shareOptions.put("title", options.get("data_title"));
        shareOptions.put("artid", options.get("data_content_push_id"));
        shareOptions.put("colid1", options.get("data_column_id"));
        shareOptions.put("column1", options.get("data_column_name"));
        shareOptions.put("url", options.get("share_url"));
        shareOptions.put("sid", options.get("data_content_fromid"));
        trackEventHelloLn("share", shareOptions);
        Log.i(platTag, "share：" + shareOptions.toString());
    }

    /**
     * 评论事件
     * @param options  上报属性：
     *                 artid //内容id
     *                 title //内容标题
     *                 text //评论内容
     *                 sid //来源id
     */
    private void trackComment(HashMap<String, Object> options) {
        if (options == null) {
            return;
        }
        HashMap<String, Object> commentOptions = new HashMap<>();
        commentOptions.put("artid", options.get("data_content_push_id"));
        commentOptions.put("title", options.get("data_title"));
        commentOptions.put("text", options.get("data_comment_content"));
        commentOptions.put("sid", options.get("data_content_fromid"));
        trackEventHelloLn("comment", commentOptions);
        Log.i(platTag, "comment：" + commentOptions.toString());
    }

    /**
     * 点击菜单事件
     * @param options  上报属性：
     *                 title //菜单标题
     *                 url //菜单链接
     */
    private void trackMenu(HashMap<String, Object> options) {
        if (options == null) {
            return;
        }
        HashMap<String, Object> menuOptions = new HashMap<>();
        // Menu and webpage reports use the same two mappings, data_title to title and web_url to
        // url, and differ only in the event name.
        menuOptions.put("title", options.get("data_title"));
        menuOptions.put("url", options.get("web_url"));
        trackEventHelloLn("menu", menuOptions);
        Log.i(platTag, "menu：" + menuOptions.toString());
    }

    /**
     * 网页跳转事件
     * @param options  上报属性：
     *                 title //网页标题
     *                 url //URL地址
     */
    private void trackWebpage(HashMap<String, Object> options) {
        if (options == null) {
            return;
        }
        HashMap<String, Object> webOptions = new HashMap<>();
        webOptions.put("title", options.get("data_title"));
        webOptions.put("url", options.get("web_url"));
        trackEventHelloLn("webpage", webOptions);
        Log.i(platTag, "webpage：" + webOptions.toString());
    }

    /**
     * 通知事件
     * @param options  上报属性：
     *                 artid //文稿id
     *                 title //标题
     *                 content //内容
     */
    private void trackNotice(HashMap<String, Object> options) {
        if (options == null) {
            return;
        }
        HashMap<String, Object> noticeOptions = new HashMap<>();
        // Push reports are the only ones that forward data_content, sent here as content.
        noticeOptions.put("artid", options.get("data_content_push_id"));
        noticeOptions.put("title", options.get("data_title"));
        noticeOptions.put("content", options.get("data_content"));
        trackEventHelloLn("push", noticeOptions);
        Log.i(platTag, "push：" + noticeOptions.toString());
    }

    /**
     * 数据新增事件
     *                 options.put("adid", "**");//广告ID
     *                 options.put("appversion", "**");//app版本
     */
    private void trackAppInfo() {
        // Stays Unknown when the package lookup throws or the version name is null.
        String versionName = "Unknown";
        HashMap<String, Object> moreOptions = new HashMap<>();
        moreOptions.put("adid", "/*value*/");
        // Any lookup error is swallowed, so the report is still sent with the fallback version.
        try {
            PackageInfo pi = mContext.getPackageManager()
                    .getPackageInfo(mContext.getPackageName(), 0);
            if (null != pi.versionName)
                versionName = pi.versionName;
        } catch (Exception e) {
            // do nothing
        }
        moreOptions.put("appversion", versionName);
        trackEventHelloLn("data", moreOptions);
        Log.i(platTag, "trackAppInfo-data：" + moreOptions.toString());
    }

    /**@param eventName  事件ID
     * 自动创建事件
     */
    private void trackEventHelloLn(String eventName) {
        try {
            Class statisticsClass = Class.forName("com.zenbefen.android.factory.HelloLnUtils");
            Method trackEvent = statisticsClass.getMethod("trackEventHelloLn", String.class);
            // The lookup needs a static one-argument trackEventHelloLn(String) on the helper.
            trackEvent.invoke(null, eventName);
        } catch (Exception e) {
            Log.e("StatisticsJiceAccess", e.getMessage());
        }
    }

    /**@param eventName  事件ID
     * @param options   更多属性 new HashMap<String,Object>();
     *                 例子： options.put("adid","value");
     * 带额外参数的自动创建事件
     */
    private static void trackEventHelloLn(String eventName, HashMap<String, ?> options) {
        try {
            // Nothing is cached, so every event repeats the class and method lookup.
            Class statisticsClass = Class.forName("com.zenbefen.android.factory.HelloLnUtils");
            // getMethod matches parameter types exactly, using the runtime class of options. For a
            // plain HashMap it finds trackEventHelloLn(String, HashMap); a HashMap subclass would
            // not match, and the event would only be logged. A null options throws before the
            // lookup and is caught below.
            Method trackEvent = statisticsClass.getMethod("trackEventHelloLn", String.class, options.getClass());
            trackEvent.invoke(null, eventName, options);
        } catch (Exception e) {
            Log.e("StatisticsJiceAccess", String.valueOf(e.getMessage()));
        }
    }

    @Override
    public String getPlatTag() {
        return "jice_statistics";
    }
}
