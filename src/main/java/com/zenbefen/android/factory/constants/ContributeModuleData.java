/*
 * Lists attribute keys for contribution and posting modules: publish options, list and detail
 * display switches, labels, links and colours. Some fields are final, but many are plain public
 * static Strings that any code can reassign at runtime. A read of one of those returns its current
 * value, not necessarily the literal shown.
 */
package com.zenbefen.android.factory.constants;

public class ContributeModuleData {

    //是否开启模块化发布多媒体位置与设备信息功能
    public final static String LocationAndEquipment_Show = "attrs/LocationAndEquipment_Show";
    //设置发布协议标题
    public final static String ContributeProtocolTitle = "attrs/ContributeProtocolTitle";
    //显示报错协议
    public final static String showReportingProtocol = "attrs/showReportingProtocol";
    //圈子专属
    public final static String Contribute_RightBtn_Share = "attrs/Contribute_RightBtn_Share";
    /**
     * This field and the others declared without final are not compile-time constants. They are
     * therefore not inlined, and other classes read the live field, which may have been
     * reassigned.
     */
    public static String create_content_hint = "attrs/create_content_hint";
    public static String contributeEditNavbarTitle = "attrs/contributeEditNavbarTitle";
    public static String showReport = "attrs/showReport";
    //是否显示全图
    public static final String show_full_picture = "attrs/show_full_picture";
    //问答
    public static String needShowProcessTag = "attrs/needShowProcessTag";

    public static String rightButtonTitle = "attrs/rightButtonTitle";
    public static String navBarTitle = "attrs/navBarTitle";
    public static String rightButtonOutLink = "attrs/rightButtonOutLink";
    public static String sendStyle = "attrs/sendStyle";
    public static String contributeBottomStyle = "attrs/contributeBottomStyle";
    public static String isOpenCloudStatisticsLike = "attrs/isOpenCloudStatisticsLike";
    public static String showStatus = "attrs/showStatus";
    public static String revise_official_reply = "attrs/revise_official_reply";
    public static String contributeModuleViewTitle = "attrs/contributeModuleViewTitle";
    public static String contributeLabels = "attrs/contributeLabels";
    //全栏目隐藏
    public static String columnHiddenAll = "attrs/columnHiddenAll";
    /**
     * This field is final again, so its value is a compile-time constant and gets copied into the
     * classes that read it.
     */
    public static final String contributeEditShowTag = "attrs/contributeEditShowTag";
    public static final String defaultHint = "attrs/defaultHint";
    public static String contributeBottomTextColor = "attrs/contributeBottomTextColor";
    public static String contributeMoreLink = "attrs/contributeMoreLink";
    public static String hiddenComment = "attrs/hiddenComment";
    public static String showAnonymous = "attrs/showAnonymous";
    public static String showAddress = "attrs/showAddress";
    /**
     * showClickNum through needShowAcceptTag are final, while neighbouring show keys such as
     * showAnonymous and showAcceptStatus are not. Mutability therefore varies field by field.
     */
    public static final String showClickNum = "attrs/showClickNum";
    public static final String showLike = "attrs/showLike";
    public static final String showListReplyState = "attrs/showListReplyState";
    public static final String needShowAcceptTag = "attrs/needShowAcceptTag";
    public static String showAcceptStatus = "attrs/showAcceptStatus";
    public static String isNeedPhoneNum = "attrs/isNeedPhoneNum";
    public static String listSupport2ImagerViewer = "attrs/listSupport2ImagerViewer";
    public static String postContentTextMinLength = "attrs/postContentTextMinLength";
    public static String userNameBackgroundColor = "attrs/userNameBackgroundColor";
    public static String myListGeneralColor = "attrs/myListGeneralColor";
    public static String levitateLink = "attrs/levitateLink";
    public static String isRequestAuth = "attrs/isRequestAuth";
    public static String moduleIsLevel2 = "attrs/moduleIsLevel2";

    /**
     * This holds the same key text as CommunityModuleData.hotShotRecordTime, and showAudioButton
     * below repeats CommunityModuleData's value too, so each pair names one attribute.
     */
    public static String hotShotRecordTime = "attrs/hotShotRecordTime";
    /**
     * 是否开启声音功能
     */
    public static final String showAudioButton = "attrs/showAudioButton";


    /**
     * 圆角半径
     */
    public static final String imageRadius = "attrs/imageRadius";


    /**
     * 分享图片是否使用应用图标
     */
    public static final String shareImageIsAppIcon = "attrs/shareImageIsAppIcon";


    /**
     * 是否开启左上角状态显示
     */
    public static final String list_show_left_state = "attrs/list_show_left_state";



    //发布页底部位置功能按钮
    public static final String isShowLocation = "attrs/isShowLocation";

    /**
     * 详情右上角分享按钮
     */
    public static final String detailShowRightShare = "attrs/detailShowRightShare";

    /**
     * 列表搜索框是否展示边框
     */
    public static final String isShowSearchBorder = "attrs/isShowSearchBorder";


    /**
     * 是否显示分享按钮
     */
    public static final String isShowShareButton = "attrs/isShowShareButton";

}
