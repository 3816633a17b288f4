/*
 * Groups integer codes for community posts: list flags, post types, vote modes, activity filter
 * dimensions with their option values, and charge types.
 */
package com.zenbefen.android.factory.constant;

/**
 * Several codes in different groups share a value. IS_HOT_POST, IS_ACTIVITY, TYPES_ORDINARY_POST,
 * VOTE_IS_SINGLE, DISTANCE_1KM and CHARGE_TYPE_CHARGE are all 1, so a raw value only has meaning
 * next to the field it is compared with. The filter dimension codes TYPE_TYPE through
 * TYPE_VOTING_TYPE take the values 1 to 7 with no repeats.
 */
public class CommunityPostConstant {

    /**
     * 默认或不限
     */
    public static final int DEFAULT_OR_NOT_LIMITED = 0;

    /**
     * 精品帖
     */
    public static final int IS_ESSENCE_POST = 2;

    /**
     * 热帖
     */
    public static final int IS_HOT_POST = 1;

    /**
     * 活动帖子
     */
    public static final int IS_ACTIVITY = 1;


    /**
     * 默认条数 15
     */
    public static final int DEFAULT_COUNT = 15;

    /**
     * 需要发布求助，1，表示不需要， 2 表示需要
     */
    public static final int IS_PUBLISH_HELP = 2;

    /**
     * 普通帖
     */
    public static final int TYPES_ORDINARY_POST = 1;

    /**
     * 活动帖
     */
    public static final int TYPES_ACTIVITY_POST = 2;

    /**
     * 投票帖
     */
    public static final int TYPES_VOTE_POST = 3;


    // 支持投票类型

    /**
     * 单选
     */
    public static final int VOTE_IS_SINGLE = 1;

    /**
     * 多选
     */
    public static final int VOTE_IS_DOUBLE = 2;


    // 活动筛选


    /**
     * 距离类型
     */
    public static final int TYPE_DISTANCE = 2;

    /**
     * 分类类型
     */
    public static final int TYPE_TYPE = 1;

    /**
     * 1 km 内
     */
    public static final int DISTANCE_1KM = 1;

    /**
     * 5km 内
     */
    public static final int DISTANCE_5KM = 2;

    /**
     * 10km 内
     */
    public static final int DISTANCE_10KM = 3;

    //费用类型

    /**
     * 收费
     */
    public static final int CHARGE_TYPE_CHARGE = 1;

    /**
     * 免费
     */
    public static final int CHARGE_TYPE_FREE = 2;


    //活动分类类型

    /**
     * 活动分类
     */
    public static final int TYPE_ACTIVITY_CLASSIFICATION = 3;


    /**
     * 活动费用
     */
    public static final int TYPE_ACTIVITY_COSTS = 4;


    /**
     * 活动时间
     */
    public static final int TYPE_ACTIVITY_TIME = 5;

    /**
     * 活动状态
     */
    public static final int TYPE_ACTIVITY_STATUS = 6;


    //投票筛选

    public static final int TYPE_VOTING_TYPE = 7;


}
