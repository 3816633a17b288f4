/*
 * Holds app-wide run-time values as public static fields, grouped by topic, with no accessors and
 * no logic. Each value keeps its default below until some other code assigns it, so reading a
 * field early gives that default. Most strings start as "" rather than null, so an unset value
 * reads as an empty string. Several flags are kept as strings such as "0" instead of booleans, so
 * a check against them has to compare the text.
 */
package com.zenbefen.android.factory.variable;

/**
 * Values that the whole app shares at run time: screen size, package names, the signed-in member,
 * location and the settings that BaseApplication and ConfigureUtils fill in from the configuration.
 */
public class Variable {

    // 程序信息
    public static boolean IS_DEBUG = false;
    public static String PACKAGE_NAME = "";
    public static String GENERAL_PACKAGE_NAME = "com.zenbefen.android.factory.";
    public static String COMP_PACKAGE_NAME = "com.zenbefen.android.factory.comp.";
    public static String APP_NAME = "";
    public static String APP_VERSION_NAME = "";
    public static boolean IS_FIRST_INSTAL = false;
    public static boolean IS_FIRST_OPEN = false;
    public static boolean APP_AUTO_KILL = false;
    public static String IMAGE_PATH = "";

    // 屏幕
    public static int WIDTH = 0;
    public static int HEIGHT = 0;
    /**
     * Starts at 1.0f, so a size scaled by this factor before it is assigned stays unchanged.
     */
    public static float DESITY = 1.0f;
    public static int BARHEIGHT = 0;
    public static int VIRTUAL_HEIGHT = 0;

    // 接口
    public static String ANDROID_ID = "";
    public static String ANDROID_KEY = "";
    public static String API_KEY = "";
    /**
     * The only string key here that starts as null rather than "", so an unset value must be
     * checked for null, not for emptiness.
     */
    public static String MODULE_API_KEY = null;
    public static String API_SITE_ID = "";
    public static String API_IS_PLUS = "";
    public static String CUSTOMER_ID = "";
    public static String CHILD_CUSTOMER_ID = "";
    public static String DEVICE_TOKEN = "";
    public static String NET_IP = "";
    public static String webviewDefaultAgent = "";
    public static int DEFAULT_COUNT = 20;

    // 主界面
    public static int CURRENT_MAIN_TAB_INDEX = 0;
    public static int currentHomePosition = 0;
    /**
     * Starts at -1, below any list index, unlike the other position fields, which start at 0.
     */
    public static int selectedPosition = -1;
    public static String InterceptSystemBackSign = "";
    /**
     * ARGB value: the 0xff alpha makes the default an opaque red until a configured colour
     * replaces it.
     */
    public static int MAIN_COLOR = 0xffff0000;
    public static String DividerColor = "#eeeeee";
    public static int ACTIONBAR_ALPHA = 255;
    public static boolean STATUSBAR_ALLOCHROMASIA = false;
    public static boolean HAS_NEW_FONT = false;
    public static String HGRefreshStyle = "";
    public static long DYNAMIC_TAB_DELAY = 500;
    public static boolean HAS_REFRESH_AD = false;
    public static String PULL_DOWN_AD = "";

    // 会员
    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_NAME = "";
    public static String SETTING_USER_TOKEN = "";
    public static String SETTING_USER_AVATAR = "";
    public static String SETTING_USER_MOBILE = "";
    public static String SETTING_USER_TYPE = "";
    public static String SETTING_AUTH_ID = "";
    public static String user_name = "";
    public static boolean IS_BIND_MOBILE = false;
    /**
     * A string flag whose default is "0", so a check compares text, not a boolean.
     */
    public static String IS_FORCE_MOBILE_BIND = "0";
    public static String IS_EXIST_PASSWORD = "";
    public static String IDENTITY_VERIFICATION_ISVERIFY = "";
    public static String TUWENOL_SORT_ID = "";
    public static String SUBSCRIBE_IS_BROADCAST = "";
    public static String GOLD_OR_JIFEN = "0";
    public static String MEMBER_GOLD = "0";
    public static String GID = "";

    // 定位
    public static String LAT = "";
    public static String LNG = "";
    public static String CITY_NAME = "";
    public static String LOCATION_ADDRESS = "";
    public static String LOCATION_PROVINCE_NAME = "";
    public static String LOCATION_CITY_NAME = "";
    public static String LOCATION_DISTRICT_NAME = "";
    public static String LOCAL_COLUMN_NAME = "";
    public static String MIX8_CITY_NAME = "";
    public static String MIX8_CITY_LATITUDE = "";
    public static String MIX8_CITY_LONGITUDE = "";
    public static boolean Mix12NeedRefreshCityDataList = false;
    public static long Mix12SubscribeRefreshTime = 0;
    public static String HOURLY_LAST_CONTENT_ID = "";
    public static String MAGENT_RECOMMENT_ID = "";

    // 分享
    public static String SHARE_URL_DEFAULT = "";
    public static String SHARE_Default_Link = "";
    public static String briefPrefix = "";
    public static String titlePostfix = "";
    public static String WEIXIN_APP_ID = "";

    // 订阅
    public static String subscribe_button_title = "订阅";
    public static String subscribed_button_title = "已订阅";

    // 播放
    public static boolean newsAudioPlay = false;
    public static int videoPlayEffectiveTime = 0;
    public static int HASDANMU = 0;

    // 广告
    public static boolean IS_OPEN_ADHUB = false;
    public static boolean ADHUB_SHOW_CONTENT = false;
    public static String ADHUB_AD_ID_SETS = "";
    public static String ADCDSP_Mix_POSTID = "";
    public static String ADCDSP_Banner_Mix_POSTID = "";
    /**
     * Starts at 0; DEFAULT_COUNT above starts at 20 and DYNAMIC_TAB_DELAY at 500.
     */
    public static int ADCDSP_Mix_LIST_POSITION = 0;

    // 有赞
    public static String YOUZAN_APPID = "";
    public static String YOUZAN_ACCESS_TOKEN = "";
    public static String YOUZAN_COOKIE_KEY = "";
    public static String YOUZAN_COOKIE_VALUE = "";
}
