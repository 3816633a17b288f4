/*
 * Lists final attrs/ path strings for settings; the class adds no methods or state of its own. For
 * most fields the name equals the last path segment, but several differ. Wherever they differ, the
 * string value, not the field name, is what any reader of the constant receives. Some fields share
 * similar comments yet point at separate paths, so each constant should be treated as its own key.
 */
package com.zenbefen.android.factory.constants;

/**
 * Because the class extends ModuleData, any static constants declared there can also be reached as
 * SpotModuleData.NAME.
 */
public class SpotModuleData extends ModuleData {

    // 自定义appid
    public static final String custom_appid = "attrs/custom_appid";


    public static final String cellImgCornerRadius = "attrs/cellImgCornerRadius";

    /**
     * 是否使用新版详情
     */
    public static final String useSpotDetails = "attrs/useSpotDetails";

    /**
     * 是否为图文直播详情
     */
    public static final String isTextAndLiveDetail = "attrs/isTextAndLiveDetail";

    /**
     * 是否显示云直播LOGO
     */
    public static final String isShowCloudLiveLogo = "attrs/isShowCloudLiveLogo";

    //是否可打赏
    public static final String isShowReward = "attrs/isShowReward";

    //悬浮按钮位置
    public static final String spotVisualePosition = "attrs/spotVisualePosition";



    /**
     * giftDefaultState and playerBack have no comment of their own; each value is attrs/ followed
     * by the field name.
     */
    public static final String giftDefaultState = "attrs/giftDefaultState";

    public static final String playerBack = "attrs/playerBack";

    //比赛时间类型
    public static final String spotTimeType = "attrs/spotTimeType";

    // 倒计时字体
    public static final String count_downTime_font = "attrs/count_downTime_font";
    /**
     * countdownDisplayFormat is camelCase, while the count_downTime_font value just above mixes an
     * underscore into camelCase; both strings are kept exactly as written.
     */
    public static final String countdownDisplayFormat = "attrs/countdownDisplayFormat";
    public static final String isShowVisitNum = "attrs/isShowVisitNum";

    public static final String newSpotCameraBgColor = "attrs/newSpotCameraBgColor";
    public static final String newSpotCommentBgColor = "attrs/newSpotCommentBgColor";
    public static final String newSpotChatBgColor = "attrs/newSpotChatBgColor";
    public static final String newSpotTextColor = "attrs/newSpotTextColor";
    public static final String newSpotCommentColor = "attrs/newSpotCommentColor";
    public static final String newSpotChatOrder = "attrs/newSpotChatOrder";

    public static final String liveColumnsType = "attrs/liveColumnsType";

    //是否隐藏评论视图
    public static final String isHiddenCommentView = "attrs/isHiddenCommentView";

    //是否重复录制
    public static final String recordIsRepeat = "attrs/recordIsRepeat";

    //分享标题是否显示状态
    public static final String shareTitleIsShowStatus = "attrs/shareTitleIsShowStatus";

    //全部栏目id
    public static final String allColumnId = "attrs/all_column_id";

    //图文直播是否可创建
    public static final String tuwenol_should_establish = "attrs/tuwenol_should_establish";

    /**
     * leftRightSpace and topBottomSpace are two separate paths, one per direction, so each is read
     * on its own.
     */
    public static final String leftRightSpace = "attrs/leftRightSpace";

    public static final String topBottomSpace = "attrs/topBottomSpace";

    /**
     * The camelCase field isJilinSpot maps to the snake_case segment is_jilin_spot, so searching
     * for the path needs the snake_case form.
     */
    public static final String isJilinSpot = "attrs/is_jilin_spot";

    //栏目下方是否显示排序功能
    public static final String showOrderFuncBelowColumn = "attrs/showOrderFuncBelowColumn";


    //底部自定义按钮占位
    public static final String spotButtonPlaceholder = "attrs/spotButtonPlaceholder";

    //栏目标题内容颜色
    public static final String itemTitleContentColors = "attrs/itemTitleContentColors";

    //列表图片比例
    public static final String spotListPicScale = "attrs/spotListPicScale";
    /**
     * spotListSideMargin sits under the list-image-scale comment but is a separate path from
     * spotListPicScale.
     */
    public static final String spotListSideMargin = "attrs/spotListSideMargin";

    //列表是否显示标题
    public static final String showSpotListTitle = "attrs/showSpotListTitle";

    //是否允许播主选择
    public static final String isHavePusherSelection = "attrs/isHavePusherSelection";

    //详情配置标题
    public static final String newSpotDetailConfigTitle = "attrs/newSpotDetailConfigTitle";

    // 是否显示直播详情预告
    public static final String showLiveDetailNotice = "attrs/showLiveDetailNotice";

    //指定通知人数背景色和标题颜色
    public static final String noticePlaceNumBGColor = "attrs/noticePlaceNumBGColor";
    public static final String noticePlaceNumTitleColor = "attrs/noticePlaceNumTitleColor";
    public static final String spot_detail_show_name = "attrs/spot_detail_show_name";
    /**
     * The field is spelled contenSortType while its value reads contentSortType; only the value is
     * seen by whoever reads the path.
     */
    public static final String contenSortType = "attrs/contentSortType";
    //是否开启举报
    public static final String hasReportFunction = "attrs/hasReportFunction";
    public static final String ignoreImageHeight = "attrs/ignoreImageHeight";
    public static final String liveShouldPay = "attrs/liveShouldPay";
    //是否允许匿名发言
    public static final String isShowAnonymousButton = "attrs/isShowAnonymousButton";

    //右侧按钮显示样式
    public static final String rightTabBtnDisplayStyle = "attrs/rightTabBtnDisplayStyle";

    //是否显示悬浮按钮
    public static final String showSuspensionBtn = "attrs/showSuspensionBtn";

    //是否显示主持人
    public static final String showSpotCompere = "attrs/showSpotCompere";

    //自定义列表样式
    public static final String spotMoreListStyle = "attrs/spot2MoreListStyle";

    //是否显示聊天
    public static final String isShowChat = "attrs/isShowChat";
    //直播搜索外链
    public static final String liveSearchOutlink = "attrs/liveSearchOutlink";
    //视频渲染模式
    public static final String videoRendMode = "attrs/videoRendMode";
    //是否显示搜索按钮
    public static final String isShowSearch = "attrs/isShowSearch";

    // 图文直播积分延迟秒数
    public static final String twliveCreditAfterSeconds = "attrs/twliveCreditAfterSeconds";
    //是否显示直播类型标签
    public static final String isShowLiveType = "attrs/isShowLiveType";

    //是否显示地图入口
    public static final String showMapEnter = "attrs/showMapEnter";

    //是否显示蒙层
    public static final String showMask = "attrs/showMask";

    //电视频道与内容的更多链接
    public static final String spotTVContentMoreLink = "attrs/Spot_TV_Content_More";
    /**
     * These three values start with an upper-case Spot_TV_ segment, unlike their camelCase field
     * names, so the strings must be matched as written.
     */
    public static final String spotTVChannelMoreLink = "attrs/Spot_TV_Channel_More";
    public static final String spotTVHotChannelLink = "attrs/Spot_TV_Hot_Channel_Link";

    //是否开启举报
    public static final String isOpenReport = "attrs/tuwenol_should_report";
    //直播详情样式
    public static final String spotLiveDetailStyle = "attrs/spotLiveDetailStyle";

    /**
     * showVisual is a separate path from spotVisualePosition above, whose value spells Visuale.
     */
    public static final String showVisual = "attrs/showVisual";

    //是否存在摇一摇礼物
    public static final String isExistShakeGift = "attrs/isExistShakeGift";

    //是否开启分享
    public static final String isOpenShare = "attrs/isOpenShare";
    //是否显示视频水印
    public static final String showWatermark = "attrs/showWatermark";
    //直播是否全屏
    public static final String spotLiveIsFull = "attrs/spotLiveIsFull";
    /**
     * reportDefaultStatus and reportIsNeedPermission are separate paths from hasReportFunction and
     * isOpenReport. isOpenReport's value is attrs/tuwenol_should_report, so the two identical
     * open-report comments in this class name different keys.
     */
    public static final String reportDefaultStatus = "attrs/reportDefaultStatus";
    public static final String reportIsNeedPermission = "attrs/reportIsNeedPermission";
    public static final String is_show_toolbar_share_btn = "attrs/is_show_toolbar_share_btn";

    //是否显示底部举报
    public static final String isShowBootomReport = "attrs/isShowBootomReport";

    //是否显示相关视频
    public static final String isShowCorrelationVideo = "attrs/isShowCorrelationVideo";
    /**
     * The next two constants, isNotShowRecharge and isShowRecharge, are distinct paths; nothing in
     * this class derives one from the other.
     */
    public static final String isShowOrderButton = "attrs/isShowOrderButton";

    //是否不显示充值
    public static final String isNotShowRecharge = "attrs/isNotShowRecharge";

    //是否显示充值按钮
    public static final String isShowRecharge = "attrs/isShowRecharge";
    /**
     * The field name reorders the words of its value: shareFirstSuffix maps to
     * spot_share_suffix_first.
     */
    public static final String shareFirstSuffix = "attrs/spot_share_suffix_first";
    //按钮是否常驻悬浮
    public static final String isPersistFloat = "attrs/isPersistFloat";

    //直播报备
    public static final String spotReport = "attrs/spotReport";

    //是否隐藏报备按钮
    public static final String isHideReportButton = "attrs/isHideReportButton";

    //是否显示打开设备按钮
    public static final String showOpenDevice = "attrs/showOpenDevice";

    //是否显示打开评论
    public static final String showOpenComment = "attrs/showOpenComment";

    /**
     * footerType maps to spot_detail_foot_type, so looking up the field name itself as a path
     * would miss this entry.
     */
    public static final String footerType = "attrs/spot_detail_foot_type";
    public static final String higher_priority_tab = "attrs/higher_priority_tab";
    public static final String isHiddenLiveTitle = "attrs/isHiddenLiveTitle";
    public static final String isShowBrief = "attrs/isShowBrief";
    public static final String showListBuyNew = "attrs/showListBuyNew";
    /**
     * The two create_spot_ keys differ only in their middle word, activity versus hostlive.
     */
    public static final String createSpotActivityTv = "attrs/create_spot_activity_tv";
    public static final String createSpotHostliveTv = "attrs/create_spot_hostlive_tv";

    /**
     * 直播互动标题及详情标签
     */
    public static final String liveInteractionTitles = "attrs/liveInteractionTitles";
    /**
     * liveHasDetailTab and liveChat fall under the interaction comment above, but each is its own
     * path, separate from liveInteractionTitles.
     */
    public static final String liveHasDetailTab = "attrs/liveHasDetailTab";
    public static final String liveChat = "attrs/liveChat";

}
