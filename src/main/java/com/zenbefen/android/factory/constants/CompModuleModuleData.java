/*
 * Lists attribute keys for a composite module's layout and styling: spacing, padding, top and
 * bottom lines, title size, colour and position, background and corners, row count, image aspect
 * ratio and nine-grid rotation. Every key sits under the attrs/CompModule/ path, one level deeper
 * than the plain attrs/ keys in the sibling classes.
 */
package com.zenbefen.android.factory.constants;

/**
 * Lookups match the key text exactly, including capitals such as the leading L in LineSpacing.
 * Renaming a field leaves lookups unchanged, while editing a value changes which setting is read.
 */
public class CompModuleModuleData {

    //模块元素之间的水平方向距离
    public static final String horizontalMargin = "attrs/CompModule/horizontalMargin";

    //模块的垂直方向距离
    public static final String bottomVerticalMargin = "attrs/CompModule/bottomVerticalMargin";


    //模块呈现的方式
    public static final String moduleImageType = "attrs/CompModule/moduleImageType";


    //模块的底部间隔线颜色
    public static final String moduleButtomLineColor = "attrs/CompModule/moduleButtomLineColor";


    //模块顶部线条高度
    public static final String moduleTopLineHeight = "attrs/CompModule/moduleTopLineHeight";


    //模块顶部线条颜色
    public static final String moduleTopLineColor = "attrs/CompModule/moduleTopLineColor";


    //模块显示的数量
    public static final String moduleCount = "attrs/CompModule/moduleCount";


    //标题字号
    public static final String textSize = "attrs/CompModule/textSize";
    /**
     * 控制标题字体颜色
     */
    public static final String title_color = "attrs/CompModule/title_color";

    // 背景颜色
    public static final String backGroundColor = "attrs/CompModule/backGroundColor";

    // 背景圆角或阴影
    public static final String backGroundCorner = "attrs/CompModule/backGroundCorner";
    //行间距
    public static final String LineSpacing = "attrs/CompModule/LineSpacing";
    // 圆角半径
    public static final String backGroundCornerRadiu = "attrs/CompModule/backGroundCornerRadiu";

//顶部距离
    public static final String topVerticalpadding = "attrs/CompModule/topVerticalpadding";
    //底部距离
    public static final String bottomVerticalpadding = "attrs/CompModule/bottomVerticalpadding";
    //标题位置
    public static final String showTitle = "attrs/CompModule/showTitle";

    //设置行数
    public static final String rowCount = "attrs/CompModule/rowCount";

    //单行图片高宽比
    public static final String moduleSingleRowHighAspectRatio = "attrs/CompModule/moduleSingleRowHighAspectRatio";

   //九宫格旋转开启关闭
    public static final String isNineGridRotation = "attrs/CompModule/isNineGridRotation";
}
