/*
 * Holds path strings under attrs/ for news detail settings, one public static field per setting.
 * The fields are not final, so any code can reassign one at runtime, and every later reader of
 * that field then gets the new path instead of the one written here. All values begin with attrs/,
 * and the class has no methods.
 */
package com.zenbefen.android.factory.constants;

/**
 * Each field name equals the last segment of its value, except CAN_LEFT_TO_RIGHT. Its value is
 * attrs/CompNewsDetail/canLeftToRight, which places it one level deeper than every other path in
 * this class.
 */
public class NewsDetailModuleData {
    //新闻隐藏作者
    public static String newsHideAuthor = "attrs/newsHideAuthor";

    /**
     * 内容点赞数是否为动态数
     */
    public static String draftPraise = "attrs/draftPraise";

    //图集意见提示
    public static String tujiOpinionTip = "attrs/tujiOpinionTip";

    //导航标题字号
    public static String naviTitleSize = "attrs/naviTitleSize";

    /**
     * The value reuses the field name exactly as its segment, capital letters included, so
     * changing either case alters the path.
     */
    public static String GoogleAdUnid = "attrs/GoogleAdUnid";

    //是否支持左右滑动
    public static String CAN_LEFT_TO_RIGHT = "attrs/CompNewsDetail/canLeftToRight";

    //新闻错误码处理
    public static String SolveNewsErrorCode = "attrs/SolveNewsErrorCode";

    //11模板自定义作者
    public static String news11CustomAuthor = "attrs/news11CustomAuthor";

    /**
     * 是否显示新闻截图按钮
     */
    public static String hasNewsScreenshot = "attrs/hasNewsScreenshot";

    //新闻只看正文
    public static String isOnlyReadContent = "attrs/isOnlyReadContent";

    //是否显示评论数
    public static String commentNumber = "attrs/commentNumber";

    //视频播放器全屏时忽略高度限制
    public static String videoPlayerOfFullScreenIgnoreHeightForAndroid = "attrs/videoPlayerOfFullScreenIgnoreHeightForAndroid";

    //是否显示复制链接功能
    public static String showCopyLink = "attrs/showCopyLink";

    //推荐组件是否显示播放按钮
    public static String isShowWidgetPlayBtn = "attrs/isShowWidgetPlayBtn";

    //自定义顶部title
    public static String navCustomTitle = "attrs/navCustomTitle";

    //阅读新闻计时
    public static String watchNewsTime = "attrs/watchNewsTime";

    //分享是否跟随评论
    public static String shareFollowIsComment = "attrs/shareFollowIsComment";

    //底部评论栏样式2
    public static String buttom_comment_style2 = "attrs/buttom_comment_style2";

    //开启夜间模式
    public static String openNightMode = "attrs/openNightMode";

    //是否移除点击数
    public static String newsRemoveClickNum = "attrs/newsRemoveClickNum";

    //11模板是否显示浮动窗口
    public static String newsDetailStyle11HaveFloatWindow = "attrs/newsDetailStyle11HaveFloatWindow";

    //栏目是否显示标题
    public static String columnShouldShowTitle = "attrs/columnShouldShowTitle";

    //在13模板大图，自定义评论框的颜色
    public static String news13CommentBackgroundColor = "attrs/news13CommentBackgroundColor";

    //在13模板大图，设置placeholder
    public static String news13BottomPlaceholder = "attrs/news13BottomPlaceholder";

    //在13模板显示分享
    public static String news13BottomShowShare = "attrs/news13BottomShowShare";

    //13模板是否隐藏底部点赞
    public static String news13BottomHiddenPraise = "attrs/news13BottomHiddenPraise";

    //音频详情页面样式
    public static String newsAudioStyle = "attrs/newsAudioStyle";

    //是否有举报
    public static String newsHasReport = "attrs/newsHasReport";

    //回看视频详情右上角是否显示收藏、分享
    public static String vodDetailTopRightIsCollect = "attrs/vodDetailTopRightIsCollect";
    /**
     * The share setting has its own path, separate from vodDetailTopRightIsCollect above, so the
     * collect and share values are read independently.
     */
    public static String vodDetailTopRightIsShare = "attrs/vodDetailTopRightIsShare";

    //图文评论显示样式
    public static String textCommentType = "attrs/textCommentType";

    //新闻详情分享文字是否有后缀
    public static String shareTitleSuffix = "attrs/shareTitleSuffix";

}
