/*
 * Shows the weather page for one city inside a pager. It inflates a layout, reads on/off display
 * switches from module_data, and has an IWeatherModel fetch weather, related news and a
 * constellation reading, using URLs built from api_data. The model answers through the
 * IWeatherView callbacks, which fill the section views and show or hide them. initData starts
 * every load: when the page is created, on pull-to-refresh, and when the failure layout is tapped.
 * A weather result also updates the stored city row through fdb and sets bg_url, which getBgUrl
 * returns.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.bean.WeatherConsBean;
import com.zenbefen.android.factory.bean.WeatherDayBean;
import com.zenbefen.android.factory.bean.WeatherStye1Bean;
import com.zenbefen.android.factory.model.IWeatherModel;
import com.zenbefen.android.factory.model.WeatherModel;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.shswiperefresh.core.SHSwipeRefreshLayout;
import com.zenbefen.android.factory.util.shswiperefresh.view.ShareScrollView;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.IWeatherView;
import com.zenbefen.android.factory.views.WeatherBaseView;
import com.zenbefen.android.factory.views.WeatherConstellationView;
import com.zenbefen.android.factory.views.WeatherIndexView;
import com.zenbefen.android.factory.views.WeatherNewsView;
import com.zenbefen.android.factory.views.WeatherQualityView;
import com.zenbefen.android.factory.views.WeatherReportView;
import com.zenbefen.android.util.ConvertUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ModWeatherStyle1PagerFragment extends BaseSimpleFragment implements IWeatherView {
    private static  final  String TAG = "ModWeatherStyle1PagerFragment";
    private ImageView weatherBg;
    private ShareScrollView weather_scrollview;
    private WeatherBaseView weatherBaseLayout;
    private WeatherNewsView weatherNewsLayout;
    private WeatherQualityView weather_quality_layout;
    private WeatherIndexView weather_index_layout;
    private WeatherReportView weather_report_layout;
    private WeatherConstellationView weather_cons_layout;
    private IWeatherModel weatherModel;
    private SHSwipeRefreshLayout weather_refesh_layout;
    /**
     * Holds the constellation id last requested, so onConstellationSuccess can stamp the returned
     * bean with it.
     */
    private int con_index = 0;
    private String cityName;
    /**
     * The show_* switches are filled in assignViews from module_data. A section is enabled only
     * when its value equals "1"; any other value, including the empty default, leaves it off.
     */
    public String show_constellation="";
    public String show_weather_forecast = "";
    public String show_weather_index = "";
    public String show_air_quality = "";
    public String show_play_audio = "";
    public String show_hot_attention = "";
    /**
     * Gives base URLs by key ("weather_index", "related_content", "constellation") through
     * ConfigureUtils.getUrl.
     */
    private Map<String,String> api_data;
    private Map<String,String> module_data;

    /**
     * The maps are kept as passed, not copied. cityName is appended to the weather URL and also
     * picks the city row that fdb.update changes.
     */
    public ModWeatherStyle1PagerFragment(String cityName , Map<String,String> api_data , Map<String,String> module_data) {
        this.cityName =  cityName;
        this.api_data = api_data;
        this.module_data = module_data;
    }

    /**
     * Stays null until a weather response that has a background arrives, and keeps its old value
     * when a later response has none.
     */
    private String bg_url;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The content view is inflated with no parent. assignViews runs last because it ends by
        // starting the first load.
        mContentView = inflater.inflate(R.layout.view_weather_pager,null);
        initBaseViews( mContentView);
        assignViews(mContentView);
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The action bar is hidden both through its hide flag and through its visibility.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    /**
     * The display switches are read before initData runs at the end, because initData's delayed
     * task checks show_hot_attention and show_constellation. weatherModel must also exist before
     * that call.
     */
    private void assignViews(View mContentView) {

        show_constellation= ConfigureUtils.getMultiValue(module_data, "attrs/show_constellation", "");
        show_weather_forecast= ConfigureUtils.getMultiValue(module_data, "attrs/show_weather_forecast", "");
        show_weather_index= ConfigureUtils.getMultiValue(module_data, "attrs/show_weather_index", "");
        show_air_quality= ConfigureUtils.getMultiValue(module_data, "attrs/show_air_quality", "");
        show_play_audio= ConfigureUtils.getMultiValue(module_data, "attrs/show_play_audio", "");
        show_hot_attention= ConfigureUtils.getMultiValue(module_data, "attrs/show_hot_attention", "");

        weatherBg = (ImageView) mContentView.findViewById(R.id.weather_bg);
        weather_scrollview = (ShareScrollView) mContentView.findViewById(R.id.weather_scrollview);
        weatherBaseLayout = (WeatherBaseView) mContentView.findViewById(R.id.weather_base_layout);
        weatherNewsLayout = (WeatherNewsView) mContentView.findViewById(R.id.weather_news_layout);
        weather_quality_layout = (WeatherQualityView) mContentView.findViewById(R.id.weather_quality_layout);
        weather_index_layout = (WeatherIndexView) mContentView.findViewById(R.id.weather_index_layout);
        weather_report_layout = (WeatherReportView) mContentView.findViewById(R.id.weather_report_layout);
        weather_cons_layout = (WeatherConstellationView) mContentView.findViewById(R.id.weather_cons_layout);
        weather_refesh_layout = (SHSwipeRefreshLayout) mContentView.findViewById(R.id.weather_refesh_layout);
        // The base section is sized to the screen height minus barHeight. For example, 1920 - 72 =
        // 1848 px, so the base section fills the screen below the bar and the other sections
        // scroll beneath it.
        WindowManager wm =(WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
        int height = wm.getDefaultDisplay().getHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height-barHeight);
        weatherBaseLayout.setLayoutParams(params);
        weatherModel = new WeatherModel(this);



        ((RelativeLayout.LayoutParams)weather_refesh_layout.getLayoutParams()).setMargins(0, barHeight, 0, 0);
        // Only pull-to-refresh is used; of the four listener methods, only onRefresh does
        // anything, and it reloads through initData.
        weather_refesh_layout.setLoadmoreEnable(false);
        weather_refesh_layout.setHeaderView(R.layout.xlistview_header);
        weather_refesh_layout.setOnRefreshListener(new SHSwipeRefreshLayout.SHSOnRefreshListener() {

            @Override
            public void onRefreshPulStateChange(float v, int pullState) {

            }

            @Override
            public void onLoadmorePullStateChange(float v, int pullState) {

            }

            @Override
            public void onRefresh() {
                initData();
            }

            @Override
            public void onLoading() {

            }
        });

        // Starts the first load as soon as the views and the model are ready.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (weather_refesh_layout != null){
            weather_refesh_layout.finishRefresh();
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    /**
     * The weather request goes out at once. The news and constellation requests follow 300 ms
     * later on the handler, each only if its switch is "1". The news URL asks for 3 items from
     * bundle "news" with empty keywords, and the constellation always uses id 7.
     */
    public void initData() {
        String url = ConfigureUtils.getUrl(api_data, "weather_index") + "&city_name=" + cityName;
        weatherModel.getWeather(url, mContext, mDataRequestUtil);
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(TextUtils.equals("1",show_hot_attention)){
                    String newsUrl = ConfigureUtils.getUrl(api_data, "related_content") + "&bundle_id=news&keywords=&count=3";
                    weatherModel.getNewsBeanList(newsUrl, mDataRequestUtil, mContext, fdb);
                }
                if (TextUtils.equals("1",show_constellation)) {
                    loadConstellation(7);
                }
            }
        },300);
    }

    /**
     * The id is stored in the field before the request is sent, because the success callback reads
     * it back to tag the result. The request always asks for type=1.
     */
    public void loadConstellation(int con_index) {
        this.con_index = con_index;
        Long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        String url = ConfigureUtils.getUrl(api_data, "constellation") + "&id=" + con_index + "&type=1";
        weatherModel.getConstellation(url, mContext, mDataRequestUtil);
    }

    /**
     * Returns null until a weather response that has a background has been handled.
     */
    public String getBgUrl(){
        return bg_url;
    }

    /**
     * 加载成功
     */
    public void loadSuccess() {
        // Hides both the request layout and the failure layout, then stops the refresh header if
        // the layout has been assigned.
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.GONE);
        if (weather_refesh_layout != null){
            weather_refesh_layout.finishRefresh();
        }
    }

    /**
     * 加载失败
     */
    public void loadFail() {
        Util.setVisibility(mRequestLayout, View.GONE);
        Util.setVisibility(mLoadingFailureLayout, View.VISIBLE);
        if (weather_refesh_layout != null){
            weather_refesh_layout.finishRefresh();
        }

        // The click listener is set again on every failure. A tap is recorded through
        // AutoTrackerAgent and then reloads everything through initData.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                initData();
            }
        });
    }

    @Override
    public void onWeatherSuccess(final WeatherStye1Bean bean) {
        // loadSuccess runs first, so the refresh header and failure state clear before the
        // sections are filled.
        loadSuccess();

        WeatherCityBean cityBean = new WeatherCityBean();
        List<WeatherDayBean> list = bean.getDailyBean();
        // The summary comes from the first day only. For example, min 12 and max 20 give "12/20℃".
        // A null or empty list leaves the temperature and image unset on the bean that is still
        // written.
        if (list != null && list.size() > 0){
            cityBean.setCity_temp(list.get(0).getTmpMin() + "/" + list.get(0).getTmpMax() + "℃");
            cityBean.setCity_img(list.get(0).getIcon_d().getUrl());
        }
        // Any exception from the update is printed and swallowed, so a storage error does not stop
        // the page from being filled.
        try {
            // escape single quotes so the city name stays a string literal in the where clause
            fdb.update(cityBean,"city_name='" + String.valueOf(cityName).replace("'", "''") + "'");
        } catch (Exception e){
            e.printStackTrace();
        }

        if (bean.getBackground() != null) bg_url = bean.getBackground().getUrl();

        if (weatherBaseLayout != null) {
            // When "attrs/isShowShareButton" is missing, "1" is passed to ConvertUtils.toBoolean.
            // The base section is shown at once; the other sections wait for the delayed task
            // below.
            weatherBaseLayout.setShareButtonState(ConvertUtils.toBoolean( ConfigureUtils.getMultiValue(module_data, "attrs/isShowShareButton", "1")));
            weatherBaseLayout.setData(bean, this,sign,show_play_audio);
            Util.setVisibility(weatherBaseLayout, View.VISIBLE);
        }
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Background is checked here, as bg_url above is only set when it is present; the
                // guard stops the delayed section fill and background image load.
                if (bean.getBackground()!=null){
                    // The index section always gets the data, but it is made visible only when
                    // getDrsg_brf() is non-empty.
                    if(TextUtils.equals("1",show_weather_index)){
                        if (weather_index_layout != null){
                            if(!TextUtils.isEmpty(bean.getDrsg_brf())){
                                Util.setVisibility(weather_index_layout, View.VISIBLE);
                            }
                            weather_index_layout.setData(bean);
                        }
                    }

                    if(TextUtils.equals("1",show_air_quality)){
                        if (weather_quality_layout != null){
                            weather_quality_layout.setData(bean);
                            Util.setVisibility(weather_quality_layout, View.VISIBLE);
                        }
                    }

                    if(TextUtils.equals("1",show_weather_forecast)){
                        if (weather_report_layout != null){
                            weather_report_layout.setData(bean);
                            Util.setVisibility(weather_report_layout, View.VISIBLE);
                        }
                    }
                    String imgurl = bean.getBackground().getUrl();
                    // Passes the background URL, the weather_bg_img drawable and
                    // Variable.WIDTH/HEIGHT converted by Util.dip2px into the loader map that
                    // fills weatherBg.
                    ImageLoaderUtil.loadingImg(mContext,
                            weatherBg,
                            ImageLoaderUtil.setImageLoadMap(
                                    imgurl,
                                    R.drawable.weather_bg_img,
                                    false,
                                    true, Util.dip2px(Variable.WIDTH), Util.dip2px(Variable.HEIGHT), -1, -1),
                            null);
                }
            }
        },300);
    }

    @Override
    public void onWeatherFail(String msg) {
        // Only a weather failure shows the failure layout; news and constellation failures just
        // hide their own sections.
        loadFail();
        Util.log(TAG,"weather fail==>" + msg);
    }

    @Override
    public void onNewsSuccess(ArrayList<NewsBean> newsBeans) {
        // An empty list hides the news section; newsBeans itself must not be null, or size()
        // throws.
        if (newsBeans.size() > 0 && weatherNewsLayout != null) {
            weatherNewsLayout.setData(newsBeans);
            Util.setVisibility(weatherNewsLayout, View.VISIBLE);
        } else {
            Util.setVisibility(weatherNewsLayout, View.GONE);
        }

        // Returns the scroll view to the top after the news section is filled or hidden.
        if (weather_scrollview != null){
            weather_scrollview.smoothScrollTo(0,0);
        }
    }

    @Override
    public void onNewsFail(String msg) {
        if (weatherNewsLayout != null) {
            Util.setVisibility(weatherNewsLayout, View.GONE);
        }
        Util.log(TAG,"weather_news fail==>" + msg);
    }

    @Override
    public void onConstellationSuccess(WeatherConsBean bean) {
        // The bean is tagged with the id that loadConstellation stored, and its time is set to the
        // current date formatted as yyyy/MM/dd.
        bean.setId(con_index);
        Long time = System.currentTimeMillis();
        Date date = new Date(time);
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        bean.setTime(format.format(date));

        if (weather_cons_layout != null) {
            weather_cons_layout.setData(bean, this);
            Util.setVisibility(weather_cons_layout, View.VISIBLE);
        }
    }

    @Override
    public void onConstellationFail(String msg) {
        // The constellation section is hidden on failure, and the message is only logged.
        if (weather_cons_layout != null) {
            Util.setVisibility(weather_cons_layout, View.GONE);
        }
        Util.log(TAG,"weather_cons fail==>" + msg);
    }
}
