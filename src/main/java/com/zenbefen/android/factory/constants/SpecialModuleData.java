/*
 * Lists attrs/ path strings for special-topic settings as final constants, one per setting, so
 * none of them can be reassigned at runtime.
 */
package com.zenbefen.android.factory.constants;

/**
 * LIST_STYLE_SET is the only value here ending in a slash, so a further segment can be appended to
 * it directly without adding another separator.
 */
public class SpecialModuleData {

    /** 专题栏目背景 */
    public static final String SPECIAL_COLUMN_BG = "attrs/specialColumnBg";
    /**
     * 头图新闻封面主色
     */
    public static final String TOP_COVER_COLOR = "attrs/topCoverColor";
    /**
     * 是否只显示首图
     */
    public static final String IS_SHOW_INDEX_PIC = "attrs/isShowIndexPic";
    /**
     * 是否隐藏详情页点击量
     */
    public static final String HIDE_CLICK_NUM = "attrs/hideClickNum";
    /**
     * 专题列表样式设置
     */
    public static final String LIST_STYLE_SET = "attrs/_listStyleSet/";

    /**
     * Both image-scale values are spelled speicial; the string, not the field name, is the path,
     * so renaming the field leaves the key unchanged.
     */
    public static final String SPECIAL_TOP_IMAGE_SCALE = "attrs/speicialTopImageScale";    //多项目专题详情页首图图片比例
    public static final String SPECIAL_LIST_IMAGE_SCALE = "attrs/speicialListImageScale";    //多项目专题列表页面题图图片比例

    public static final String shotCutItemStyle = "attrs/shotCutItemStyle";//快捷栏样式

    public static final String OPEN_LOCATION_COLUMN = "attrs/openLocationColumn";//是否开启定位栏目
    public static final String abstractString = "attrs/abstractString";//摘要指定字段
    public static final String abstractFoldLines = "attrs/abstractFoldLines";//摘要换行次数限制
    public static final String JUMP_IDENTIFICATION = "attrs/jumpIdentification";//专题列表跳转标识

}
