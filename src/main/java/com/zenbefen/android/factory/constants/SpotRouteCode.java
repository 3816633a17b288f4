/*
 * String constants whose values are the class names of spot screens: default and live detail
 * pages, comments, reports, the image viewer, style-specific pages for styles 1 to 8, push and
 * play pages and a recharge dialog. Other code can refer to a target by its constant instead of
 * repeating the text.
 */
package com.zenbefen.android.factory.constants;

public class SpotRouteCode  {
    //首页
    public static final String  className_detail = "ModSpotDefaultDetail"; // 模块详情页
    /**
     * There are two live-detail targets, this one for intercom mode and liveDetail2 for
     * question-and-answer mode; their values differ only by the trailing 2.
     */
    public static final String  className_liveDetail ="ModSpotDefaultLiveDetail"; //直播详情页对讲模式
    public static final String  className_liveDetail2 ="ModSpotDefaultLiveDetail2"; //直播详情页问答模式
    //评论列表
    public static final String  className_SpotCommentDetail = "SpotCommentDetail";  //评论列表
    /**
     * Viewing the comment list and writing a comment are separate targets.
     */
    public static final String  className_SpotCreateComment = "SpotCreateComment";  //发评论
    //个人主页
    public static final String  className_SpotPersonalHomePage = "SpotPersonalHomePage";  //个人主页
    //播主举报页
    public static final String  className_SpotCreateReport= "SpotCreateReport";
    //图片预览
    public static final String  className_ImageViewer= "ImageViewer";
    //投票发起
    public static final String  className_Spot4CreateComment= "Spot4CreateComment";
    //预告
    public static final String  className_ModSpotStyle5Forecast= "ModSpotStyle5Forecast";
    /**
     * Live detail opened from inside the style 5 live list, separate from the style 5 forecast
     * page.
     */
    public static final String  className_ModSpotStyle5LiveDetail= "ModSpotStyle5LiveDetail";   // 风格直播列表里面的直播详情
    //风格6
    public static final String  className_ModSpotStyle6Search= "ModSpotStyle6Search";   //风格6搜索页
    public static final String  className_ModSpotStyle6CreateAnonymous= "ModSpotStyle6CreateAnonymous";   //风格6匿名评论
    /**
     * Style 6 counterpart of the question-and-answer live detail.
     */
    public static final String  className_ModSpotStyle6LiveDetail2= "ModSpotStyle6LiveDetail2";   //风格6 问答模式直播详情页
    //风格7
    public static final String  className_ModSpotStyle7LivePush= "ModSpotStyle7LivePush";   //推流
    /**
     * Style 7 keeps streaming out (push) and playback as two separate targets.
     */
    public static final String  className_ModSpotStyle7LivePlay= "ModSpotStyle7LivePlay";   //播放
    //视频全站播放
    public static final String  className_VideoFullPlay= "VideoFullPlay";//全站
    //风格8
    public static final String  className_ModSpotStyle8LiveDetail= "ModSpotStyle8LiveDetail";
    public static final String  className_ModSpotStyle8LivePlay= "ModSpotStyle8LivePlay";
    public static final String  className_ModSpotStyle1Detail= "ModSpotStyle1Detail"; // 风格1的直播详情
    public static final String  className_ModSpotStyle2Detail= "ModSpotStyle2Detail"; // 风格2的直播详情
    /**
     * Merged live detail for style 2, an Activity-named target next to the plain style 2 detail.
     */
    public static final String  className_ModSpotStyle2MergerDetailActivity= "ModSpotStyle2MergerDetailActivity"; // 风格2的合并直播详情
    public static final String  className_ModSpotStyle3Detail= "ModSpotStyle3Detail"; // 风格3的直播详情
    public static final String  className_ModSpotStyle4Detail= "ModSpotStyle4Detail"; // 风格4的直播详情

    /**
     * Report target distinct from SpotCreateReport, the streamer report page.
     */
    public static final String  className_SpotReport="SpotReport"; //举报
    public static final String  className_SpotLiveMixList="SpotLiveMixList"; //链接

    public static final String  className_SpotCreateScene="SpotCreateScene"; //场景
    public static final String  className_ModSpotPreview="ModSpotPreview" ; //视频编辑

    public static final String  className_ModUserCenterRechargeDialog="ModUserCenterRechargeDialog"; //充值
    public static final String  className_ModSpotCreateSpot="ModSpotCreateSpot"; //视频编辑


    /**
     * Generic push and play targets, separate from the style 7 and style 8 ones.
     */
    public static final String  className_ModSpotLivePush="ModSpotLivePush"; //直播推流
    public static final String  className_ModSpotLivePlay="ModSpotLivePlay";   //直播播放

    /**
     * Holds the same value as className_SpotCreateReport, so both constants name the same page.
     */
    public static final String  className_CreateReport="SpotCreateReport"; //播主举报页
}
