/*
 * Maps app events onto calls of a static helper class, all made through StatsReflectUtil. init
 * calls the helper's no-argument init and marks the platform ready only if that call does not
 * throw. onEvent then passes each map to doRealEvent, which reads event_type, op_type and
 * content_type and picks at most one helper method. The login, app start and app exit events match
 * on event_type alone, while collect, comment, share and like match on either event_type or
 * op_type. Menu and page events need event_type plus a specific content_type.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.StatsReflectUtil;

import java.util.HashMap;

/**
 * 接入SC统计平台
 * */
public class StatisticsSCAccess extends StatisticsAccess {

    @Override
    protected boolean init(Context context, Bundle extra) {
        super.init(context, extra);
        //init sc
        try {
            // Any exception that escapes invokeByStaticMethod leaves isInit false.
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "init", new Class[]{}, new Object[]{});
            isInit = true;
        } catch (Exception e) {
            isInit = false;
        }

        return isInit;
    }

    @Override
    public void onAppStart(HashMap<String, Object> map){
    }

    @Override
    public void onModuleReset() {}

    @Override
    public void onEvent(HashMap<String, Object> params) {
        if (!isInit) {
            return;
        }

        doRealEvent(params);
    }

    private void doRealEvent(HashMap<String, Object> params) {
        // Null or empty maps send nothing.
        if(params == null || params.isEmpty()) return;

        String contentType = "";
        String eventType = "";
        String opType = "";
        if (params.containsKey("content_type")) {
            // A non-String value throws ClassCastException.
            contentType = (String) params.get("content_type");
        }
        if (params.containsKey("event_type")) {
            eventType = (String) params.get("event_type");
        }
        if (params.containsKey("op_type")) {
            opType = (String) params.get("op_type");
        }

        // Absent keys leave empty strings, and an event with none of the three fields set is
        // dropped.
        if(TextUtils.isEmpty(contentType) && TextUtils.isEmpty(eventType) && TextUtils.isEmpty(opType)) {
            return;
        }

        // Branches are tested in order and only the first match runs; for example, an event with
        // the login event_type and a share op_type is reported only as a login.
        if (TextUtils.equals(eventType, String.valueOf(StatsActionType.login))) {//登录
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "login", new Class[]{}, new Object[]{});
        } else if (TextUtils.equals(eventType, String.valueOf(StatsEventType.appstart))) {//冷启动
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "appStart", new Class[]{}, new Object[]{});
        } else if (TextUtils.equals(eventType, String.valueOf(StatsEventType.appexit))) {//退出
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "appStop", new Class[]{}, new Object[]{});
        } else if (TextUtils.equals(eventType, String.valueOf(StatsEventType.collect)) || TextUtils.equals(opType, String.valueOf(StatsEventType.collect))) {//点击收藏
            String type = "";
            // Collect type is content 0, subject 1, live 2, and 3 for any other content_type; the
            // string is parsed back to an int for the helper's int parameter.
            type = TextUtils.equals(contentType, String.valueOf(StatsContentType.content))
                    ? "0"
                    : TextUtils.equals(contentType, String.valueOf(StatsContentType.subject))
                    ? "1"
                    : TextUtils.equals(contentType, String.valueOf(StatsContentType.live))
                    ? "2"
                    : "3";
            // The Class array selects the helper overload, while the params values are passed as
            // they are, without conversion to the declared types.
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "newsInfoCollect", new Class[]{String.class, String.class, int.class}, new Object[]{params.get("data_content_id"), params.get("data_title"), Integer.parseInt(type)});
        } else if (TextUtils.equals(eventType, String.valueOf(StatsEventType.comment)) || TextUtils.equals(opType, String.valueOf(StatsEventType.comment))) {//点击评论
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "commentaryLog", new Class[]{String.class, String.class, String.class}, new Object[]{params.get("data_content_id"), params.get("data_title"), params.get("data_comment_content")});
        } else if (TextUtils.equals(eventType, String.valueOf(StatsEventType.share)) || TextUtils.equals(opType, String.valueOf(StatsEventType.share))) {//点击分享
            // A non-String share_type throws ClassCastException, and an empty one stops the event
            // without any report.
            String type = (String) params.get("share_type");
            if(TextUtils.isEmpty(type))
                return;
            // These are case-sensitive substring checks in this order: for example, weiXinCircle
            // gives 0, qqZone gives 2, and a value containing none of the three gives 3.
            type = type.contains("weiXin")
                    ? "0"
                    : type.contains("sina")
                    ? "1"
                    : type.contains("qq")
                   ? "2"
                    : "3";

            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "shareLog", new Class[]{String.class, String.class, int.class}, new Object[]{params.get("data_content_id"), params.get("data_title"), Integer.parseInt(type)});
        } else if (TextUtils.equals(eventType, String.valueOf(StatsEventType.like)) || TextUtils.equals(opType, String.valueOf(StatsEventType.like))) {//点击赞
            // Likes always pass the fixed int 1 as the third argument.
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "thumbsUpLog", new Class[]{String.class, String.class, int.class}, new Object[]{params.get("data_content_id"), params.get("data_title"), 1});
        } else if (TextUtils.equals(eventType, String.valueOf(StatsActionType.menu_click))) {//点击菜单
            // Only the search content_type produces a call; other menu clicks send nothing.
            if (TextUtils.equals(contentType, String.valueOf(StatsContentType.search))) {//点击搜索入口
                StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "searchLog", new Class[]{String.class}, new Object[]{params.get("data_title")});
            }
        } else if (TextUtils.equals(eventType, String.valueOf(StatsActionType.page))) {//进入或退出页面
            if (TextUtils.equals(contentType, String.valueOf(StatsContentType.vod))) {//进入视频播放页面
                // data_video_duration and data_video_play_over go to int parameters but are passed
                // as stored, without conversion.
                StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "newsVideoPlay", new Class[]{String.class, String.class, int.class, int.class}, new Object[]{params.get("data_content_id"), params.get("data_title"), params.get("data_video_duration"), params.get("data_video_play_over")});
            } else if (TextUtils.equals(contentType, String.valueOf(StatsContentType.channel_live))) {//进入直播页面
                // Channel and activity live pages pass the same three fields, including
                // data_heart_len, to different helper methods.
                StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "tvPlay", new Class[]{String.class, String.class, String.class}, new Object[]{params.get("data_content_id"), params.get("data_title"), params.get("data_heart_len")});
            } else if(TextUtils.equals(contentType, String.valueOf(StatsContentType.activity_live))){//进入活动直播页面
                StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "livePlay", new Class[]{String.class, String.class, String.class}, new Object[]{params.get("data_content_id"), params.get("data_title"), params.get("data_heart_len")});
            } else if (TextUtils.equals(contentType, String.valueOf(StatsContentType.contribute))) {//进入爆料页面
                StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "reportLog", new Class[]{String.class, String.class}, new Object[]{params.get("data_content_id"), params.get("data_title")});
            } else if (TextUtils.equals(contentType, String.valueOf(StatsContentType.content))) {//文稿统计
                // Content pages also forward data_column_name and data_enter_exit_page as String
                // arguments.
                StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "newsInfoVisit", new Class[]{String.class, String.class, String.class, String.class}, new Object[]{params.get("data_content_id"), params.get("data_title"), params.get("data_column_name"), params.get("data_enter_exit_page")});
            } else if(TextUtils.equals(contentType, String.valueOf(StatsContentType.exit_play))){ //退出播放
                // Leaving playback calls a no-argument helper method, so no fields from params are
                // sent.
                StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "releaseSheduleService", new Class[]{}, new Object[]{});
            }
        }
    }

    @Override
    public String getPlatTag() {
        return "SC_statistics";
    }
}
