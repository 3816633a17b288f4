/*
 * Keeps program reservations as system calendar events tied to the signed-in user, mirrored as
 * network favorites through FavoriteUtil. Each event's description is the item's brief, then "@",
 * then the user id, and that suffix is how events are matched back to a user. A static map from
 * data_id to event id caches lookups and is valid only for the token in currentUserToken. Checks
 * and cancellations try that map first, then query the calendar by title, description and the
 * start time taken from update_time.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.calendarprovider.CalendarEvent;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AppointmentUtil {
    /**
     * The token the cache was filled under; it stays null until the first addEventData call, so
     * the cache is never used before that.
     */
    private static String currentUserToken;
    /**
     * Stored in mod_uniqueid and app_uniqueid of every favorite this class adds or removes, while
     * content_id carries the event id.
     */
    private static final String UNIQUE_ID = "program_order";
    private static final String DATA_CONNECT = "@";
    //储存data_id和日历eventID的对应关系
    private static HashMap<String, Long> eventMap = new HashMap<>();

    /**
     * 添加预约
     */
    public static boolean setOrder(Context context, String site_id, FavorBean bean) {
        // 判空处理
        if (bean == null) {
            return false;
        }

        //判断用户登录状态
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN))
            return false;

        //写入日历
        boolean addSucess = false;
        long eventID = 0;

        try {
            // update_time is parsed as the event start; a null or non-numeric value throws
            // NumberFormatException and the method returns false without touching the calendar.
            long start = Long.parseLong(bean.getUpdate_time());
            eventID = CalendarProviderUtil.addCalendarEventWithReminder(context, bean.getTitle(), getDescription(bean), start);
            // 大于等于0 即为成功
            if (eventID >= 0) {
                addSucess = true;

                //存储mod_uniqueid、app_uniqueid和eventID
                bean.setMod_uniqueid(UNIQUE_ID);
                bean.setApp_uniqueid(UNIQUE_ID);
                bean.setContent_id(eventID + "");
                // 添加网络收藏
                FavoriteUtil.addNetFavor(context, site_id, bean, null);

                //储存data_id和eventID的映射
                addEventData(bean.getData_id(), eventID);

            } else {
                addSucess = false;
            }
        } catch (NumberFormatException e) {
            // time转换为long的异常
            addSucess = false;
        }

        return addSucess;

    }

    /**
     * 添加带结束时间的预约
     */
    public static boolean setOrderWithEndTime(Context context, String site_id, FavorBean bean) {
        // 判空处理
        if (bean == null) {
            return false;
        }

        //判断用户登录状态
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) return false;

        //写入日历
        boolean addSuccess = false;
        long eventID = 0;

        try {
            long start = Long.parseLong(bean.getUpdate_time());
            // Both times must parse, update_time as the start and getEndTime as the end, or the
            // method returns false.
            long end = Long.parseLong(bean.getEndTime());
            eventID = CalendarProviderUtil.addCalendarEventWithReminder(context, bean.getTitle(), getDescription(bean), start, end);
            // 大于等于0 即为成功
            if (eventID >= 0) {
                addSuccess = true;

                //存储mod_uniqueid、app_uniqueid和eventID
                bean.setMod_uniqueid(UNIQUE_ID);
                bean.setApp_uniqueid(UNIQUE_ID);
                bean.setContent_id(eventID + "");
                // 添加网络收藏
                FavoriteUtil.addNetFavor(context, site_id, bean, null);

                //储存data_id和eventID的映射
                addEventData(bean.getData_id(), eventID);

            } else {
                addSuccess = false;
            }
        } catch (NumberFormatException e) {
            // time转换为long的异常
            addSuccess = false;
        }

        return addSuccess;

    }

    /**
     * 取消预约
     */
    public static boolean cancelOrder(Context context, long eventID) {
        // 销毁内存映射
        if (eventMap != null) {
            // Clears every cached mapping, not just this event's, so later isOrder and cancelOrder
            // calls fall back to querying the calendar.
            eventMap.clear();
        }

        return CalendarProviderUtil.removeCalendarEvent(context, eventID);

    }

    /**
     * 取消预约
     */
    public static boolean cancelOrder(Context context, String site_id, FavorBean bean) {
        // 判空处理
        if (bean == null)
            return false;

        //判断用户登录状态
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN))
            return false;

        //删除日历
        long eventID = -1;
        boolean removeSuccess = false;
        // The cache is used only when the current token is the one it was filled under, so a
        // mapping made under another account is never used.
        if (TextUtils.equals(Variable.SETTING_USER_TOKEN, currentUserToken) && eventMap.containsKey(bean.getData_id())) {
            eventID = eventMap.get(bean.getData_id());
            //删除储存的内存映射
            eventMap.remove(bean.getData_id());
            removeSuccess = CalendarProviderUtil.removeCalendarEvent(context, eventID);
        } else {
            //内存中找不到时查询日历
            try {
                List<CalendarEvent> events = CalendarProviderUtil.queryEventsByParams(context, bean.getTitle(), getDescription(bean), Long.parseLong(bean.getUpdate_time()));
                if (events != null && events.size() > 0) {
                    try {
                        // Every matching event for this user is removed; removeSuccess and eventID
                        // come from the last match, so a later failure overwrites an earlier
                        // success.
                        for (CalendarEvent event : events) {
                            String uniqueId = event.getDescription();
                            if (!TextUtils.isEmpty(uniqueId)) {
                                String[] infoArray = uniqueId.split(DATA_CONNECT);
                                //查询到此账号下日历
                                if (infoArray.length > 1 && TextUtils.equals(infoArray[infoArray.length - 1], Variable.SETTING_USER_ID)) {
                                    eventID = event.getId();
                                    removeSuccess = CalendarProviderUtil.removeCalendarEvent(context, eventID);
                                }
                            }

                        }
                    } catch (NumberFormatException e) {
                        // 保留已删除的结果
                    }
                } else {
                    eventID = -1;
                    removeSuccess = false;
                }
            } catch (NumberFormatException e) {
                // time转换为long的异常
                eventID = -1;
                removeSuccess = false;
            }


        }
        //删除成功
        if (removeSuccess) {
            // The bean gets the same identifiers setOrder stored, with content_id holding the
            // removed event id, before the favorite is removed.
            bean.setMod_uniqueid(UNIQUE_ID);
            bean.setApp_uniqueid(UNIQUE_ID);
            bean.setContent_id(eventID + "");
            //删除网络收藏
            FavoriteUtil.removeNetFavor(context, site_id, bean, null);
        }
        return removeSuccess;
    }


    /**
     * 判断是否预约
     */
    public static boolean isOrder(Context context, FavorBean bean) {
        // 判空返回false
        if (bean == null) {
            return false;
        }

        //判断用户登录状态
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) return false;

        boolean isOrder = false;// 默认是未预约
        //先从内存映射找
        if (TextUtils.equals(Variable.SETTING_USER_TOKEN, currentUserToken) && eventMap.containsKey(bean.getData_id()))
            return true;

        try {
            List<CalendarEvent> events = CalendarProviderUtil.queryEventsByParams(context, bean.getTitle(), getDescription(bean), Long.parseLong(bean.getUpdate_time()));
            if (events != null && events.size() > 0) {
                try {
                    for (CalendarEvent event : events) {
                        if (isUserEvent(event)) {
                            // Every matching event is cached under the same data_id, so the last
                            // match wins; this also resets the map if the token has changed.
                            addEventData(bean.getData_id(), event.getId());
                            isOrder = true;
                        }
                    }
                } catch (NumberFormatException e) {
                    // 保留已查到的结果
                }
            } else {
                isOrder = false;
            }
        } catch (NumberFormatException e) {
            // time转换为long的异常
            isOrder = false;
        }
        return isOrder;
    }


    /**
     * 获取用户所有预约
     */
    public static ArrayList<CalendarEvent> getUserEventList(Context context) {
        // Returns null when signed out but an empty list when signed in with no matching events,
        // so callers must handle both.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return null;
        }
        ArrayList<CalendarEvent> userEvents = new ArrayList<>();
        //获取所有预约event
        List<CalendarEvent> allEvents = CalendarProviderUtil.queryEvents(context);
        if (allEvents != null) {
            for (CalendarEvent event : allEvents) {
                //判断是否是本账号下的预约
                if (isUserEvent(event)) {
                    userEvents.add(event);
                }
            }
        }
        return userEvents;
    }

    /**
     * 关联data_id和日历Event数据
     */
    private static void addEventData(String dataID, long eventID) {
        //token不同，清空映射
        if (!TextUtils.equals(Variable.SETTING_USER_TOKEN, currentUserToken)) {
            eventMap.clear();
            currentUserToken = Variable.SETTING_USER_TOKEN;
        }
        eventMap.put(dataID, eventID);
    }

    /**
     * Used both to write and to query events, so a reservation is found only while the brief and
     * user id are the same as when it was written.
     */
    private static String getDescription(FavorBean bean) {
        return bean.getBrief() + DATA_CONNECT + Variable.SETTING_USER_ID;
    }

    /**
     * 针对Event内容，筛选user字段
     */
    private static boolean isUserEvent(CalendarEvent event) {
        //没有登录
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return false;
        }
        boolean isUserEvent = false;
        String descriptionInfo = event.getDescription();
        if (!TextUtils.isEmpty(descriptionInfo)) {
            // "@" has no special meaning in the split regex; the last part is taken, so a brief
            // containing "@" still yields the user id.
            String[] infoArray = descriptionInfo.split(DATA_CONNECT);
            if (infoArray.length > 1) {
                String userInfo = infoArray[infoArray.length - 1];
                if (TextUtils.equals(userInfo, Variable.SETTING_USER_ID)) {
                    isUserEvent = true;
                }

            }
        }
        return isUserEvent;
    }


}
