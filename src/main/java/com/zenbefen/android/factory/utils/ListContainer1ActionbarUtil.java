/*
 * Builds the custom views of a HogeActionBar from module config values: a search box, a points
 * counter, a language popup, a city picker with a city logo as the title, and a location label.
 * Most builders create a view and register it with the action bar under a menu id (8 for search,
 * 2002 for points, 2004 for location). The update methods then change those same views through the
 * fields. updateJifen does nothing until addJifenLayout or addFJTVStyle has run, and
 * updateLocation does nothing until addFJTVStyle has run. autoSizeCityShow does nothing before
 * addChangeCityLogo. isFJTVStyle, set only by addFJTVStyle, switches the logged-out and empty-city
 * texts to "- -". loadCityData fills cityList asynchronously, and setActionbarCityLogo searches
 * cityList when the cached logo does not match.
 */
package com.zenbefen.android.factory.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.ListLocationCityBean;
import com.zenbefen.android.factory.bean.ListOtherLanguageBean;
import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.constants.ListContainerApi;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modlistcontainer1.R;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModListContainerDataUtil;
import com.zenbefen.android.factory.util.NewsLocationTabUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ActionbarSearchLayout;
import com.zenbefen.android.factory.widget.ModListContainerStyle1PopupWindow;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表容器actionbar工具类
 */
public class ListContainer1ActionbarUtil {
    private Context mContext;
    private HogeActionBar actionBar;
    private Map<String, String> module_data;
    private TextView locationView;
    /**
     * Both are assigned only in addJifenLayout, and updateJifen returns early while either is
     * null.
     */
    private TextView tvJifenCount, tvJifenTip;
    private TextView navLeftTextView;
    /**
     * Font size in sp, read from attrs/locationCity_font. autoSizeCityShow resets to it before
     * each shrink, so a short name after a long one gets the full size again.
     */
    private int navLeftLocationCityFont;//城市选择文字大小
    /**
     * Set in addChangeCityLogo and reused by the no-argument setActionbarCityLogo and by the
     * loadCityData callback. Before that it is null, and setActionbarCityLogo returns at its empty
     * check.
     */
    private String defaultCityShow;//默认显示的城市名称

    /**
     * Package-visible and set to true only by addFJTVStyle. It selects "- -" instead of "登录" or
     * Variable.CITY_NAME as the fallback text.
     */
    boolean isFJTVStyle;

    /**
     * Null until a loadCityData response passes validation; setActionbarCityLogo skips the list
     * search while it is null.
     */
    private ArrayList<ListLocationCityBean> cityList;

    private static final String EMPTY_TAG = "- -";

    public ListContainer1ActionbarUtil(Context context, HogeActionBar actionBar, Map<String, String> module_data) {
        this.mContext = context;
        this.actionBar = actionBar;
        this.module_data = module_data;
        isFJTVStyle = false;
    }

    /**
     * 添加标题搜索样式
     */
    public ActionbarSearchLayout addSearchLayout() {
        final ActionbarSearchLayout groupbuy_search_ll = new ActionbarSearchLayout(mContext);
        groupbuy_search_ll.setModuleData(module_data);
        boolean centered = groupbuy_search_ll.getCentered();
        // A centered layout becomes the title view and opens its own link on tap. Otherwise it
        // goes in as menu 8 with no click listener added here.
        if (centered) {//居中
            actionBar.setTitleView(groupbuy_search_ll);
            groupbuy_search_ll.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    Go2Util.goTo(mContext, "", groupbuy_search_ll.getLink(), "", groupbuy_search_ll.getParamBundle());
                }
            });
        } else {//非居中
            actionBar.addMenu(8, groupbuy_search_ll, false);
        }

        return groupbuy_search_ll;
    }

    /**
     * 添加积分样式
     */
    public LinearLayout addJifenLayout(String jifenTip, int color, int tipSize, int countSize) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        tvJifenTip = Util.getNewTextView(mContext);
        tvJifenTip.setTextColor(color);
        tvJifenTip.setGravity(Gravity.CENTER_VERTICAL);
        tvJifenTip.setPadding(0, 0, Util.dip2px(-2), 0);
        tvJifenTip.setText(jifenTip);
        tvJifenTip.setTextSize(tipSize);
        tvJifenTip.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        tvJifenCount = Util.getNewTextView(mContext);
        tvJifenCount.setTextColor(color);
        tvJifenCount.setGravity(Gravity.CENTER_VERTICAL);
        tvJifenCount.setPadding(SizeUtils.dp2px(4), 0, SizeUtils.dp2px(4), 0);// left 4dp,right 4dp
        // The starting text depends only on whether the token is empty. Later login changes are
        // applied by updateJifen, which asks MemberManager instead.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            tvJifenCount.setTextSize(countSize);
            tvJifenCount.setText("登录");//未登录时显示为“登录”
        } else {
            tvJifenCount.setTextSize(countSize);
            tvJifenCount.setText(Variable.GOLD_OR_JIFEN);
            tvJifenCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        }
        layout.addView(tvJifenTip);
        layout.addView(tvJifenCount);
        actionBar.addMenu(2002, layout, false);
        return layout;
    }

    /**
     * Call after the login state changes. Logged in shows the tip and the bold count. Logged out
     * uses a normal weight and shows either "- -" with the tip visible (FJTV style) or "登录" with
     * the tip hidden.
     */
    public void updateJifen() {
        //用户未登录状态显示为“-- ”
        if (tvJifenCount != null && tvJifenTip != null) {
            if (MemberManager.isUserLogin()) {
                tvJifenTip.setVisibility(View.VISIBLE);
                tvJifenCount.setText(Variable.GOLD_OR_JIFEN);
                tvJifenCount.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//加粗字体显示
            } else {
                tvJifenCount.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                if (isFJTVStyle) {
                    tvJifenCount.setText("- -");
                    tvJifenTip.setVisibility(View.VISIBLE);
                } else {
                    tvJifenCount.setText("登录");
                    tvJifenTip.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 创建更改语言的popupWindow
     */
    public ModListContainerStyle1PopupWindow addChangeLanguage(final String sign, Activity activity, String other_languages) {
        // The click listener below captures this list, and the popup's position is used directly
        // as an index into it.
        final List<ListOtherLanguageBean> otherLanguageList = new ArrayList<>();
        // A malformed entry stops parsing, and the languages read before it are kept. A null or
        // non-object element is skipped.
        try {
            JSONArray array = new JSONArray(other_languages);
            for (int i = 0, length = array.length(); i < length; i++) {
                JSONObject jsonObject = array.optJSONObject(i);
                if (jsonObject == null) continue;
                ListOtherLanguageBean bean = new ListOtherLanguageBean();
                bean.setType(jsonObject.optString("type"));
                bean.setName(jsonObject.optString("name"));
                bean.setLink(jsonObject.optString("link"));
                otherLanguageList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ModListContainerStyle1PopupWindow popupWindow=new ModListContainerStyle1PopupWindow(activity, otherLanguageList, new ModListContainerStyle1PopupWindow.OnItemClick() {
            @Override
            public void OnClick(int position) {
                Go2Util.goTo(mContext, Go2Util.join(sign, "", null), otherLanguageList.get(position).getLink(), "", null);
            }
        });
        return popupWindow;
    }

    /**
     * 添加actionbar左侧的城市名称及下拉图标
     */
    public void addChangeCityLogo() {
        // 13 is both the config default and the fallback given to ConvertUtils.toInt, so a missing
        // or unparsable value gives 13sp.
        navLeftLocationCityFont = ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/locationCity_font", "13"), 13);
        navLeftTextView = Util.getNewTextView(mContext);
        navLeftTextView.setPadding(Util.dip2px(4), 0, Util.dip2px(1), 0);
        // Colour fallback chain: the module's firstTitleColor, then the module's navBarTitleColor,
        // then the global navBarTitleColor, then white.
        navLeftTextView.setTextColor(ConfigureUtils.getMultiColor(module_data,
                "attrs/firstTitleColor",
                ConfigureUtils.getMultiValue(module_data,
                        "attrs/navBarTitleColor",
                        ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff"))));
        navLeftTextView.setGravity(Gravity.CENTER);
        navLeftTextView.setMaxLines(1);
        navLeftTextView.setEllipsize(TextUtils.TruncateAt.END);
        navLeftTextView.setTextSize(navLeftLocationCityFont);
        defaultCityShow = NewsLocationTabUtil.getLocalColumnName(module_data);
        // The text gets 70dp of the 80dp container set below, leaving room for the 10dp-wide arrow
        // icon.
        autoSizeCityShow(defaultCityShow, Util.dip2px(70));
        ImageView imageView = new ImageView(mContext);
        ThemeUtil.setImageResource(imageView, R.drawable.nav_left_textview_down_icon);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(Util.dip2px(10), Util.dip2px(9)));
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(navLeftTextView);
        linearLayout.addView(imageView);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Util.dip2px(80), RelativeLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(params);
        actionBar.setBackView(linearLayout);
    }

    /**
     * Sets the text at the configured sp size, then lowers it 2px per step until the measured
     * width fits maxwidth. For example, 39px text measuring 260px against 210px steps to 37px,
     * then 35px, and so on until it fits. Empty text measures 0 and is never shrunk.
     */
    public void autoSizeCityShow(String cityName, int maxwidth) {
        if (navLeftTextView == null) return;
        navLeftTextView.setText(cityName);
        navLeftTextView.setTextSize(navLeftLocationCityFont);
        while (navLeftTextView.getPaint().measureText(navLeftTextView.getText().toString()) > maxwidth) {
            // getTextSize is in pixels, so the smaller size is applied with COMPLEX_UNIT_PX;
            // passing sp here would scale it up again.
            int x = (int) navLeftTextView.getTextSize() - 2;
            navLeftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, x);
        }
    }

    public void setActionbarCityLogo() {
        setActionbarCityLogo(defaultCityShow);
    }
    /**
     * 设置actionbar城市logo
     */
    public void setActionbarCityLogo(String cityNameTmp) {
        // A null or empty name leaves the title unchanged.
        if (TextUtils.isEmpty(cityNameTmp)) return;
        SharedPreferenceService sp = SharedPreferenceService.getInstance(mContext);
        // The cached value is "city:url". Only a split into exactly two parts whose first part
        // equals the city is used, so "Hangzhou:logo.png" gives "logo.png" for Hangzhou.
        String cacheLogo = sp.get("location_city_logo_url", "");
        String url = "";
        if (!TextUtils.isEmpty(cacheLogo)) {
            String[] arr = cacheLogo.split(":");
            if (arr.length == 2) {
                if (TextUtils.equals(cityNameTmp, arr[0])) {
                    url = arr[1];
                }
            }
        }
        // Falls back to the loaded city tree. The loops do not break, so if several children share
        // the city name the last one's indexpic wins.
        if (TextUtils.isEmpty(url) && cityList != null) {
            for (ListLocationCityBean bean : cityList) {
                ArrayList<LocationCityBean> childsList = bean.getChilds_column_data();
                if (childsList != null) {
                    for (LocationCityBean bean1 : childsList) {
                        if (TextUtils.equals(bean1.getCity(), cityNameTmp)) {
                            url = bean1.getIndexpic();
                        }
                    }
                }
            }
        }

        // The bundled placeholder drawable is looked up only when no URL was found. With neither a
        // URL nor a placeholder, nothing is shown.
        int res = 0;
        if (Util.isEmpty(url)) {
            res = ReflectResourceUtil.getDrawableId(mContext, "containerstyle1_default_city_logo");
        }

        if (res == 0 && Util.isEmpty(url)) {
            return;
        }

        // A search layout title is left in place. An earlier logo ImageView (tagged
        // "location_logo") is reloaded in place. Any other title view is replaced, and with no
        // title a new logo view is added.
        View view = actionBar.getTitleView();

        if (view != null) {
            if (view instanceof ActionbarSearchLayout) {
                return;
            } else if (view instanceof ImageView && TextUtils.equals(String.valueOf(view.getTag()), "location_logo")) {
                ImageLoaderUtil.loadingImg(mContext, url, (ImageView) view, res);
            } else {
                actionBar.removeTitleViews();
                ImageView imageView = new ImageView(mContext);
                imageView.setTag("location_logo");
                imageView.setPadding(0, Util.dip2px(11), 0, Util.dip2px(11));
                ImageLoaderUtil.loadingImg(mContext, url, imageView, res);
                view = imageView;
                actionBar.setTitleView(view);
            }
        } else {
            ImageView imageView = new ImageView(mContext);
            imageView.setTag("location_logo");
            imageView.setPadding(0, Util.dip2px(11), 0, Util.dip2px(11));
            ImageLoaderUtil.loadingImg(mContext, url, imageView, res);
            actionBar.setTitleView(imageView);
        }

    }

    /**
     * The request is asynchronous. On a valid response it stores cityList and re-applies the logo
     * for defaultCityShow. Errors are ignored, so the earlier cityList and logo stay.
     */
    public void loadCityData(Map<String, String> paramsMap) {
        String url = ListContainerApi.getListContainerAreaApi(paramsMap);
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result)) return;
                cityList = ModListContainerDataUtil.getNewCityDatas(result);
                setActionbarCityLogo(defaultCityShow);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String msg) {

            }
        });
    }

    /**
     * Sets isFJTVStyle before building anything, so updateJifen and updateLocation use the "- -"
     * texts from now on. It adds an optional left icon, a search box as menu 8, a points block as
     * menu 2002 and a location label as menu 2004.
     */
    public ActionbarSearchLayout addFJTVStyle(final String sign) {
        isFJTVStyle = true;
        if (!TextUtils.isEmpty(ConfigureUtils.getMultiValue(module_data, "attrs/navigate_left_action", ""))) {
            addLeftMenu(ConfigureUtils.getMultiValue(module_data, "attrs/navigate_left_action_icon", ""));
        }
        //标题搜索框
        ActionbarSearchLayout slideContainerSearch = new ActionbarSearchLayout(mContext);
        slideContainerSearch.setModuleData(module_data);
        ViewGroup.LayoutParams layoutParams = slideContainerSearch.getLayoutParams();
        if (layoutParams != null) {
            // Scales the search box to 171/375 of Variable.WIDTH with integer maths, e.g. 1080 ×
            // 171 / 375 = 492. This only applies when the layout already has params.
            layoutParams.width = Variable.WIDTH * 171 / 375;
            slideContainerSearch.setLayoutParams(layoutParams);
        }
        actionBar.addMenu(8, slideContainerSearch, false);
        //积分
        int themeColor = Color.parseColor("#FF012740");
        final String showJifenModuleSign = ConfigureUtils.getMultiValue(module_data, "attrs/showJifenModuleSign", "");
        // The tip text is split over two lines, drawn at 10sp next to a 14sp count.
        LinearLayout v = addJifenLayout("积\n分", themeColor, 10, 14);
        v.setPadding(SizeUtils.dp2px(12), 0, 0, 0);
        // The block is tappable only when a points module sign is configured. A missing token
        // opens login. Otherwise it opens that module's jifenLink, or the built-in "jifen" link
        // when that is empty.
        if (!TextUtils.isEmpty(showJifenModuleSign)) {
            v.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View view) {
                    if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        Go2Util.goLoginActivity(mContext, sign);
                    } else {
                        String link = ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(showJifenModuleSign), "attrs/jifenLink", "");
                        if (!TextUtils.isEmpty(link)) {
                            Go2Util.goTo(mContext, showJifenModuleSign, ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(showJifenModuleSign), "attrs/jifenLink", ""), "", null);
                        } else {
                            Go2Util.goTo(mContext, Go2Util.join(sign, "", null), "jifen", "", null);
                        }
                    }
                }
            });
        }

        //定位
        addActionbarLocation(themeColor, 15);

        return slideContainerSearch;
    }

    /**
     * 添加actionbar定位界面
     */
    private View addActionbarLocation(int color, int textSize) {
        locationView = Util.getNewTextView(mContext);
        locationView.setTextColor(color);

        locationView.setGravity(Gravity.CENTER_VERTICAL);
        locationView.setPadding(Util.dip2px(15), 0, Util.dip2px(15), 0);
        // Shows EMPTY_TAG until updateLocation gets a city name.
        locationView.setText(EMPTY_TAG);
        locationView.setTextSize(textSize);
        locationView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        locationView.setCompoundDrawablePadding(SizeUtils.dp2px(2));
        ThemeUtil.setDrawableLeft(mContext, locationView, R.drawable.list_container1_nav_location);
        Util.setCompoundDrawables(locationView, Util.dip2px(12), Util.dip2px(15), 0);
        actionBar.addMenu(2004, locationView, false);
        return locationView;
    }

    /**
     * In this class locationView is created only through addFJTVStyle, which sets isFJTVStyle
     * first. So here an empty name falls back to EMPTY_TAG.
     */
    public void updateLocation(String cityName) {
        if (locationView != null) {
            if (!TextUtils.isEmpty(cityName)) {
                locationView.setText(cityName);
            } else {
                locationView.setText(isFJTVStyle ? EMPTY_TAG : Variable.CITY_NAME);
            }

        }
    }

    /**
     * 添加actionbar左侧图标
     */
    private void addLeftMenu(String leftIcon) {
        // A configured icon goes in a 38dp ImageView with the configured left margin. An unknown
        // or empty icon name falls back to the default left-logo drawable.
        Drawable drawable = ThemeUtil.getDrawable(leftIcon);
        if (drawable != null) {
            ImageView leftMenuView = getLeftMenuView();
            leftMenuView.setImageDrawable(drawable);
            actionBar.setBackView(leftMenuView);
        } else {
            actionBar.setBackView(com.zenbefen.android.factory.compbase.R.drawable.app_left_log, false);
        }
    }

    private ImageView getLeftMenuView() {
        // attrs/navigate_left_action_space is given in dp and converted to pixels; when it is
        // absent the margin is 0.
        int leftMargin = SizeUtils.dp2px(ConfigureUtils.getMultiNum(module_data, "attrs/navigate_left_action_space", 0));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(SizeUtils.dp2px(38), SizeUtils.dp2px(38));
        params.leftMargin = leftMargin;
        ImageView menu = new ImageView(mContext);
        menu.setLayoutParams(params);
        return menu;
    }

}
