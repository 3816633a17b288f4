/*
 * Lets the user manage saved weather cities held in the fdb store: a drag-enabled grid lists every
 * saved WeatherCityBean followed by an add tile, a tap selects a city, a long press enters edit
 * mode, and dragging swaps two cities. Selections and changes go out as EventUtil posts: a bean
 * carrying a position and a city name, and the string "true" whenever the list changes. A city
 * returned through onActivityResult is checked against the store, fetched from the weather_index
 * API if it is new, and inserted through the adapter. resetCity persists a reordering by rewriting
 * every row in list order.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.WeatherAddAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherJsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.WeatherDragGridView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;

public class ModWeatherStyle1CityActivity extends BaseSimpleActivity {

    private static final String TAG = "ModWeatherStyle1AddCity";
    /**
     * Request and result codes; onActivityResult acts only when both match.
     */
    public static final int REQUEST_CITY = 4098;
    public static final int RESULT_CITY = 4099;
    private WeatherDragGridView weatherAddGridview;
    private ImageView weatherAddBg;
    private ImageView weather_add_back;
    private TextView weather_add_finish;
    private RelativeLayout weather_add_title_layout;

    private WeatherAddAdapter adapter;

    /**
     * True while the grid is in edit mode after a long press; taps are ignored until it is
     * cleared.
     */
    private boolean isLong = false;
    /**
     * Set by isChange() after a drag or an added city; the back button posts the first city only
     * when this is true.
     */
    private boolean isChange = false;
    /**
     * Set after a drag, so the exit paths call resetCity again before posting.
     */
    private boolean isMove = false;
    /**
     * Starts as the rows read from fdb; after a drag it is the list returned by adapter.getData(),
     * which resetCity writes back.
     */
    private List<WeatherCityBean> cityBeanList = new ArrayList<WeatherCityBean>();
    private String bg_url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_add_city);
        EventUtil.getInstance().register(this);
        assignViews();
        isChange = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    @Override
    protected void left2Right() {

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
    }


    private void assignViews() {
        weatherAddBg = (ImageView) findViewById(R.id.weather_add_bg);
        weatherAddGridview = (WeatherDragGridView) findViewById(R.id.weather_add_gridview);
        weather_add_back = (ImageView) findViewById(R.id.weather_add_back);
        weather_add_finish = (TextView) findViewById(R.id.weather_add_finish);
        weather_add_title_layout = (RelativeLayout) findViewById(R.id.weather_add_title_layout);

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) weather_add_title_layout.getLayoutParams();
        // Moves the title bar down by the inherited barHeight.
        lp.topMargin = barHeight;

        bg_url = getIntent().getStringExtra("bg");

        // Without a "bg" extra the layout's own background stays; otherwise the image is loaded at
        // a size taken from Variable.WIDTH and HEIGHT.
        if (null != bg_url && !TextUtils.isEmpty(bg_url)) {
            ImageLoaderUtil.loadingImg(mContext, weatherAddBg, ImageLoaderUtil.setImageLoadMap(bg_url, R.drawable.weather_bg_img, false, true, Util.dip2px(Variable.WIDTH),
                    Util.dip2px(Variable.HEIGHT), -1, -1), null);
        }

        weather_add_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Posts a result only if something changed, and a drag first re-persists the
                // order; position 0 and its city are posted, so if city B was dragged to the
                // front, B is posted.
                if (adapter != null && isChange) {
                    if (isMove) {
                        resetCity();
                    }
                    WeatherCityBean bean = new WeatherCityBean();
                    bean.setPosition(String.valueOf(0));
                    bean.setCity_name(adapter.getCity(0));
                    EventUtil.getInstance().post(bean);
                }
                finish();
            }
        });

        // Every saved city is loaded, and the adapter also receives fdb.
        cityBeanList = fdb.findAll(WeatherCityBean.class);
        adapter = new WeatherAddAdapter(this, cityBeanList, fdb);
        weatherAddGridview.setAdapter(adapter);
        weatherAddGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are ignored in edit mode.
                if (!isLong) {
                    if (position >= adapter.getCount() - 1) {
                        return;//最后一项为添加按钮
                    }
                    if (isMove) {
                        resetCity();
                    }
                    WeatherCityBean bean = new WeatherCityBean();
                    bean.setPosition(String.valueOf(position));
                    bean.setCity_name(adapter.getCity(position));
                    EventUtil.getInstance().post(bean);
                    // Besides the bean, a named weather_change_city event carries just the city
                    // name.
                    EventUtil.getInstance().post("weather", "weather_change_city", bean.getCity_name());
                    finish();
                }
            }
        });
        weatherAddGridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Edit mode needs more than two grid items, that is at least two cities plus the
                // add tile; returning false leaves the long press unconsumed.
                if (adapter.getCount() > 2) {
                    isLong = true;
                    adapter.setStatus(true);
                    Util.setVisibility(weather_add_finish, View.VISIBLE);
                }
                return false;
            }
        });
        weatherAddGridview.setOnChangeListener(new WeatherDragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                // Swaps the two beans and also their ids, so each id stays with its slot: with
                // from=0 (id 1) and to=2 (id 3), the bean that moves to slot 2 gets id 3 and the
                // one that moves to slot 0 gets id 1.
                cityBeanList = adapter.getData();
                WeatherCityBean bean = cityBeanList.get(from);
                WeatherCityBean bean1 = cityBeanList.get(to);
                int fromId = bean.getId();
                bean.setId(bean1.getId());
                bean1.setId(fromId);
                cityBeanList.set(from, bean1);
                cityBeanList.set(to, bean);

                Log.d(TAG, "onChange() called with: from = [" + from + "], to = [" + to + "]");
                adapter.notifyDataSetChanged();
                // The new order is written to fdb at once, and isMove makes the exit paths write
                // it again.
                resetCity();
                isMove = true;
                isChange();
            }
        });
        weather_add_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Leaves edit mode, undoing what the long-press branch set.
                adapter.setStatus(false);
                Util.setVisibility(weather_add_finish, View.GONE);
                isLong = false;
            }
        });
    }

    public String getBgUrl() {
        return bg_url;
    }

    public void isChange() {
        // Posts the string "true" to subscribers and then sets the flag; called after every drag
        // and every added city.
        EventUtil.getInstance().post("true");
        isChange = true;
    }

    /**
     * Hides the finish button and clears isLong, but leaves the adapter's status unchanged.
     */
    public void cancel() {
        Util.setVisibility(weather_add_finish, View.GONE);
        isLong = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CITY && resultCode == RESULT_CITY) {
            String city = data.getStringExtra("city");
            // Looks up saved rows by exact name, doubling single quotes inside the SQL literal, so
            // a name such as X'Y is matched as 'X''Y'.
            List<WeatherCityBean> list = fdb.findAllByWhere(WeatherCityBean.class, "city_name='" + String.valueOf(city).replace("'", "''") + "'");
            if (list != null && list.size() != 0) {
                // A toast is shown for each row whose name equals the city; only an empty result
                // leads to a fetch.
                for (WeatherCityBean cb : list) {
                    if (cb.getCity_name().equals(city)) {
                        CustomToast.showToast(mContext, Util.getString(R.string.weather_city_exist), 0);//城市已存在
                    }
                }
            } else {
                getCurrentWeather(city);
            }
        }
    }

    private void getCurrentWeather(final String city_name) {
        // The raw city name is appended to the weather_index URL, and no error listener is passed.
        String url = ConfigureUtils.getUrl(api_data, "weather_index");
        url += "&city_name=" + city_name;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String json) {
                WeatherCityBean bean = WeatherJsonUtil.getCityWeatherBean(json, city_name);
                // A parsed bean is added through the adapter, saved to fdb and flagged as a
                // change; a null parse is ignored.
                if (null != bean) {
                    adapter.updateCity(bean, true, 0);
                    fdb.save(bean);
                    isChange();
                }
            }

        }, null);
    }

    /**
     * Rewrites the store in list order: it first deletes each listed city's row by name, doubling
     * double quotes inside the literal, and then saves every bean again, so the rows are
     * re-inserted in cityBeanList order.
     */
    public void resetCity() {
        for (int i = 0; i < cityBeanList.size(); i++) {
            Log.d(TAG, "resetCity() called city_name==>" + cityBeanList.get(i).getCity_name());
            fdb.deleteByWhere(WeatherCityBean.class, "city_name=\"" + String.valueOf(cityBeanList.get(i).getCity_name()).replace("\"", "\"\"") + "\"");
        }
        for (int i = 0; i < cityBeanList.size(); i++) {
            Log.d(TAG, "resetCity() called city_name==>" + cityBeanList.get(i).getCity_name());
            fdb.save(cityBeanList.get(i));
        }

    }

    public void onEventMainThread() {
    }

}
