/*
 * Lets the user pick a city and broadcasts the choice. onCreate first reads previously chosen
 * cities from the local database into `cityList`. It then triggers one network load of all cities,
 * which are appended to `cityList` for display and to `netCityList` for searching. A header row
 * shows the current location (when known) and a search box. Typing filters `netCityList` and sorts
 * the matches. A sticky decoration labels rows as history or all cities while no search is active.
 * Picking a city, either from the list or the location header, goes through checkCity. checkCity
 * saves the city as history, updates global city fields and a preference, posts refresh events and
 * closes the screen.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModMixListStyle12LocationAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.CharacterParser;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModMixListStyle12JsonUtil;
import com.zenbefen.android.factory.util.NewsLocationTabUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.recyclerview.sticky.SimpleDecoration;
import com.zenbefen.android.factory.views.recyclerview.sticky.listener.PowerGroupListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 城市列表页面
 */
public class ModMixListStyle12LocationActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private RecyclerViewLayout mRecyclerView;
    private ModMixListStyle12LocationAdapter mAdapter;
    private View mHeaderView;
    private TextView mLocationTv;
    private LinearLayout mLocationLayout;
    private EditText searchEdit;

    /**
     * Displayed unfiltered list, with saved history cities first and network cities after them.
     * netCityList holds only network cities, so search results never include history rows.
     */
    private ArrayList<LocationCityBean> cityList;
    private ArrayList<LocationCityBean> netCityList;
    private String tagUrl;
    private CharacterParser characterParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mix12_location_layout);

        cityList = new ArrayList<>();
        netCityList = new ArrayList<>();
        characterParser = CharacterParser.getInstance();

        initView();

        readCity();

        // Starts the single network load through onLoadMore.
        mRecyclerView.onRefresh(true);

    }

    private void initView() {
        tagUrl = bundle.getString("column_id");
        mRecyclerView = findViewById(R.id.recycler_layout);
        mHeaderView = mLayoutInflater.inflate(R.layout.mix12_location_header, null);
        mLocationTv = mHeaderView.findViewById(R.id.location_tv);
        mLocationLayout = mHeaderView.findViewById(R.id.location_layout);
        ViewGroup.LayoutParams param = new LinearLayout.LayoutParams(Variable.WIDTH, ViewGroup.LayoutParams.WRAP_CONTENT);
        mHeaderView.setLayoutParams(param);
        final String locationName = NewsLocationTabUtil.getLocalActionName();
        // The location header is attached only when a current location name exists.
        if (!TextUtils.isEmpty(locationName)) {
            mLocationTv.setText(locationName);
            mRecyclerView.setHeaderView(mHeaderView);
            mHeaderView.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // The current location becomes a bean with id "-1" and the global coordinates.
                    // Because saveCity deletes by id before saving, at most one such history row
                    // exists.
                    LocationCityBean cityBean = new LocationCityBean();
                    cityBean.setId("-1");
                    cityBean.setCity(locationName);
                    cityBean.setLatitude(Variable.LAT);
                    cityBean.setLongitude(Variable.LNG);
                    checkCity(cityBean);
                }
            });
        }

        mRecyclerView.setListLoadCall(this);
        mAdapter = new ModMixListStyle12LocationAdapter(mContext, new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(Object o) {
                LocationCityBean data = (LocationCityBean) o;
                checkCity(data);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Both pull gestures are off, so the city list loads only once.
        mRecyclerView.setPullLoadEnable(false);
        mRecyclerView.setPullRefreshEnable(false);

        SimpleDecoration decoration = SimpleDecoration.Builder.init(new PowerGroupListener() {
            @Override
            public String getGroupName(int position) {
                // Position 0 is treated as the header row, and list rows are read from cityList at
                // position - 1.
                if (position == 0) {
                    return null;
                }
                // While a search is active, no group labels are drawn, because the adapter then
                // holds filtered rows in a different order from cityList.
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    return null;
                }
                if (cityList.size() > position - 1) {
                    LocationCityBean bean = cityList.get(position - 1);
                    if (bean != null) {
                        // Rows saved with isHistory == 1 get the history label, and all others get
                        // the all-cities label.
                        return bean.getIsHistory() == 1 ? ResourceUtils.getString(R.string.mix12_history_city) : ResourceUtils.getString(R.string.mix12_all_city);
                    }
                }
                return null;
            }

            @Override
            public View getGroupView(int position) {
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(Variable.WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
                params1.gravity = Gravity.CENTER_VERTICAL;
                TextView textView = Util.getNewTextView(mContext);
                textView.setText(getGroupName(position));
                textView.setTextSize(13);
                textView.setPadding(Util.toDip(15), Util.toDip(5), 0, 0);
                textView.setTextColor(0xFF999999);
                return textView;
            }
        }).setGroupHeight(Util.toDip(27)).setGroupBackground(0xFFF6F6F6).build();
        mRecyclerView.getRecyclerview().addItemDecoration(decoration);

        // Assigned after the decoration is built. The group callback reads it only when the list
        // is drawn.
        searchEdit = mHeaderView.findViewById(R.id.search_et);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void filterData(String filterStr) {
        // An empty query restores the full list, including history, and shows the location row
        // again.
        if (TextUtils.isEmpty(filterStr)) {
            Util.setVisibility(mLocationLayout, View.VISIBLE);
            mAdapter.updateData(cityList);
        } else {
            ArrayList<LocationCityBean> filterCityList = new ArrayList<>();
            if (TextUtils.isEmpty(filterStr)) {
                filterCityList = netCityList;
            } else {
                filterCityList.clear();
                for (LocationCityBean locationCityBean : netCityList) {
                    String name = locationCityBean.getCity();
                    // The comparison ignores case. For example, the query "sh" becomes "SH" and
                    // matches a city whose name contains it anywhere, or whose getSelling value
                    // starts with it.
                    if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 || characterParser.getSelling(name).toUpperCase().startsWith(filterStr.toString().toUpperCase())) {
                        filterCityList.add(locationCityBean);
                    }
                }
            }
            Collections.sort(filterCityList, new PinyinComparator());
            // The location row is hidden while filtered results are shown.
            Util.setVisibility(mLocationLayout, View.GONE);
            mAdapter.updateData(filterCityList);
        }
    }

    /**
     * Orders cities by getLetter. "@" is placed before other letters, "#" after them, and the
     * remaining letters compare by String.compareTo. Any exception, such as a null letter, yields
     * 1.
     */
    class PinyinComparator implements Comparator<LocationCityBean> {

        @Override
        public int compare(LocationCityBean o1, LocationCityBean o2) {
            try {
                if (o1.getLetter().equals("@") || o2.getLetter().equals("#")) {
                    return -1;
                } else if (o1.getLetter().equals("#") || o2.getLetter().equals("@")) {
                    return 1;
                } else {
                    return o1.getLetter().compareTo(o2.getLetter());
                }
            } catch (Exception e) {
                return 1;
            }

        }
    }

    public void checkCity(LocationCityBean data) {
        if (data == null) {
            return;
        }
        // The city is saved as history before the global fields are updated.
        saveCity(data);
        Variable.LOCAL_COLUMN_NAME = data.getCity();
        Variable.MIX8_CITY_NAME = data.getCity();
        Variable.MIX8_CITY_LATITUDE = data.getLatitude();
        Variable.MIX8_CITY_LONGITUDE = data.getLongitude();
        // Persists the chosen name under "LOCATION_CHANGE_CITY".
        SharedPreferenceService.getInstance(mContext).put("LOCATION_CHANGE_CITY", Variable.MIX8_CITY_NAME);

        // The config value "attrs/columnCityModel" defaults to "0", which converts to false. When
        // true, one event carries the whole bean. Otherwise the name is posted to this screen's
        // sign and to the column-name sign.
        boolean columnCityModel = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/columnCityModel", "0"), false);
        if (columnCityModel) {
            EventUtil.getInstance().post("refresh_location_and_data", data);
        } else {
            EventUtil.getInstance().post(sign, "fresh_cityName", Variable.MIX8_CITY_NAME);
            EventUtil.getInstance().post("fresh_column_name_sign", "fresh_column_name", Variable.MIX8_CITY_NAME);
        }
        // The screen closes only after the events have been posted.
        finish();
    }

    public void saveCity(LocationCityBean data) {
        // Marking the row as history makes the group decoration label it as a history city on
        // later visits.
        data.setIsHistory(1);
        // escape quotes so the id cannot break out of the where clause
        String id = String.valueOf(data.getId()).replace("'", "''");
        // Deleting any row with the same id before saving means picking a city again replaces its
        // row instead of adding a duplicate.
        fdb.deleteByWhere(LocationCityBean.class, "id='" + id + "'");
        fdb.save(data);
    }

    public void readCity() {
        // A null where clause reads every saved city. A non-empty result replaces cityList, so the
        // network cities appended later follow the history.
        ArrayList<LocationCityBean> dbCityList = (ArrayList<LocationCityBean>) fdb.findAllByWhere(LocationCityBean.class, null);
        if (dbCityList != null && dbCityList.size() != 0) {
            mAdapter.appendData(dbCityList);
            cityList = dbCityList;
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(ResourceUtils.getString(R.string.mix12_choose_city));
        actionBar.setTitleColor(Color.WHITE);
    }

    @Override
    public void onLoadMore(final RecyclerListener recyclerListener, boolean isRefresh) {
        final String url = ConfigureUtils.getUrl(api_data, "news_location_lbs");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isValidData(mContext, result)) {
                    if (mAdapter.getAdapterItemCount() == 0) {
                        mRecyclerView.showEmpty();
                    } else {
                        mRecyclerView.showData(false);
                    }
                    return;
                }
                ArrayList<LocationCityBean> mList = ModMixListStyle12JsonUtil.getCityDatas(result);
                if (mList == null || mList.size() <= 0) {
                    mRecyclerView.setPullLoadEnable(false);
                } else {
                    // Each network result is added to both the displayed list and the search
                    // source.
                    cityList.addAll(mList);
                    netCityList.addAll(mList);
                    mAdapter.appendData(mList);
                }
                mRecyclerView.showData(false);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                // History rows stay visible on a network failure. The failure view appears only
                // for an empty list.
                if (mAdapter.getAdapterItemCount() == 0) {
                    mRecyclerView.showFailure();
                }
            }
        });
    }
}
