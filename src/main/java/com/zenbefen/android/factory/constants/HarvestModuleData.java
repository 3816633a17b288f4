/*
 * Lists attribute keys for harvest modules, covering links, map settings, column fonts and
 * colours, list styles and share switches, plus one helper that resolves the selected navigation
 * colour. The helper reads the global colorScheme from ConfigureUtils.config_map, passing #ffffff
 * as the last argument. It then hands that result, the module map and the navBtnSelectedColor key
 * to ConfigureUtils.getMultiColor.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

public class HarvestModuleData {
    public final static String userCenterAttrs = "attrs/userCenterAttrs";
    public final static String boundaryPoly = "attrs/boundaryPoly";
    //群众留言入口跳转
    public final static String askInnerLink = "attrs/askInnerLink";
    public final static String mySubscribeMoreOutlink = "attrs/mySubscribeMoreOutlink";
    //群众留言本地化 强制打开
    public final static String module_go = "attrs/module_go";
    public final static String subscriptionCopy = "attrs/subscriptionCopy";
    //模块Banner图的圆角大小
    public final static String imageCorner = "attrs/imageCorner";
    //是否显示订阅栏目右上角的Banner提示服务
    public final static String road_button_link = "attrs/road_button_link";
    //模块化区号
    public final static String serverType = "attrs/serverType";
    //是否开启街道办联动效果
    public final static String showIndicator = "attrs/showIndicator";
    /**
     * This key, along with harvest_titles, harvest_shortcut, harvest_showMap and
     * harvest6_rank_grid_style, carries the harvest prefix inside the key text itself.
     */
    public final static String harvest_type = "attrs/harvest_type";
    public final static String harvest_titles = "attrs/harvest_titles";
    public final static String harvest_shortcut = "attrs/harvest_shortcut";
    public final static String mapZoomLevel_android = "attrs/mapZoomLevel_android";
    public final static String applyAdmissionOutLink = "attrs/applyAdmissionOutLink";

    //地图标记点名称
    public final static String mapPointDisplayColumnName = "attrs/mapPointDisplayColumnName";


	//专题详情模块名取value

	public final static String subscribeDetailShowModule = "attrs/subscribeDetailShowModule";
    //栏目字体
    public final static String columnTitleFont = "attrs/columnTitleFont";
    /**
     * columnTitleFont and columnTitleSelectedFont are distinct keys, so the normal and selected
     * font settings are looked up separately.
     */
    public final static String columnTitleSelectedFont = "attrs/columnTitleSelectedFont";

    //栏目选中颜色
    public final static String columnTitleSelectedColor = "attrs/columnTitleSelectedColor";
    //专题排行榜样式
    public final static String rankListStyle = "attrs/rankListStyle";

    public final static String subscribeListStyle = "attrs/subscribeListStyle";

    // 点击评论入口
    public final static String chat_outlink = "attrs/chat_outlink";

    public final static String navBtnSelectedColor = "attrs/navBtnSelectedColor";
    //是否显示订阅
	public final static String is_show_subscribe_btn = "attrs/is_show_subscribe_btn";
	//  专题排行榜一级入口是否带邀请成员字样
	public static final String showJoinMember = "attrs/showJoinMember";
	//是否允许分享公众号二维码
	public static final String showQRCodeShare = "attrs/showQRCodeShare";
	//是否允许分享专题名片
	public static final String shareShowBusinessCard = "attrs/shareShowBusinessCard";

    //模块化控制栏目标题加粗
    public static final String columnHeadingsBold = "attrs/columnHeadingsBold";

    //控制栏目是否显示“专题简介”：默认，网格显示；平铺显示（在区域标题右侧）
    public static final String showBriefStyle = "attrs/showBriefStyle";

    public static final String itemFontSize = "attrs/itemFontSize";

    //我订阅的更多是否有跳转
    public static final String mySubscribeHasRecommend = "attrs/mySubscribeHasRecommend";
    //列表显示方式
    public static final String listShowType = "attrs/listShowType";

    //栏目标题颜色
    public static final String columnTitleColor = "attrs/columnTitleColor";

    // 是否显示地图
    public static final String harvest_showMap = "attrs/harvest_showMap";

    public static final String harvest6_rank_grid_style = "attrs/harvest6_rank_grid_style";

    // 搜索跳转链接
    public final static String searchLink = "attrs/searchLink";
    public final static String columnItemSpace = "attrs/columnItemSpace";


    //专题详情图标圆角
    public static final String harvestDetailIconCorner = "attrs/harvestDetailIconCorner";
    public static final String harvestNameTextSize = "attrs/harvestNameTextSize";

    /**
     * 在线访谈列表页标题颜色
     */
    public static final String topViewTitleColor = "attrs/topViewTitleColor";

    /**
     * subscribedCopy differs from subscriptionCopy above by only a few letters. They are separate
     * keys, so using the wrong one reads a different setting.
     */
    public static final String subscribedCopy = "attrs/subscribedCopy";

    /**
     * This follows the same pattern as CommunityConstants.getMainColor, but it reads
     * navBtnSelectedColor instead of the button background key. It also passes #ffffff rather than
     * an empty string to the colorScheme lookup, so the two helpers are not interchangeable.
     */
    public static int getSelectedColor(Map<String, String> map) {
        return ConfigureUtils.getMultiColor(map, HarvestModuleData.navBtnSelectedColor,
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff"));
    }
}
