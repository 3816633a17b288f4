/*
 * Presents a city picker: cities fetched from the "area" endpoint fill the grouped main list, and
 * typing in the search box swaps that list for a filtered, letter-sorted search list. onLoadMore
 * fills both the grouped adapter and the flat netCityList that filterData searches, so search only
 * finds cities already loaded. Picking a city from either list, or tapping the located-city row,
 * goes through checkCity. checkCity writes the choice into shared Variable fields and preferences,
 * posts refresh events and closes the screen.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.ModMixListStyle12LocationAdapter;
import com.zenbefen.android.factory.adapter.ModMixListStyle12NewLocationAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.bean.Mix2LocationCityBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.CharacterParser;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ModMixListStyle12JsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ModMixListStyle12NewLocationActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    private EditText searchEdit;

    private LinearLayout mLocationLayout;
    private TextView mLocationTv;

    private View header_line;

    private RecyclerViewLayout searchRecycler;
    private RecyclerViewLayout mRecyclerView;
    private String tagUrl;

    /**
     * Flat list of every child city from all loaded groups; filterData searches this list, not the
     * grouped adapter data.
     */
    private ArrayList<LocationCityBean> netCityList;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;

    /**
     * Adapter for the flat, filtered search results shown while the search box has text.
     */
    private ModMixListStyle12LocationAdapter searchAdapter;
    /**
     * Adapter for the grouped list built from the server response.
     */
    private ModMixListStyle12NewLocationAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mix12_new_location_layout);

        netCityList = new ArrayList<>();
        characterParser = CharacterParser.getInstance();
        initView();

        // This activity was registered as mRecyclerView's load callback in initView, so the
        // refresh goes through onLoadMore.
        mRecyclerView.onRefresh(true);
    }

    private void initView() {
        tagUrl = bundle.getString("column_id");
        searchEdit = (EditText) findViewById(R.id.mix12_search_et);
        mLocationLayout = (LinearLayout) findViewById(R.id.mix12_location_layout);
        mLocationTv = (TextView) findViewById(R.id.mix12_location_tv);
        header_line = findViewById(R.id.mix12_header_line);

        searchRecycler = (RecyclerViewLayout) findViewById(R.id.mix12_search_layout);
        mRecyclerView = (RecyclerViewLayout) findViewById(R.id.mix12_recycler_layout);

        searchRecycler.setBackgroundColor(Color.TRANSPARENT);
        mRecyclerView.setBackgroundColor(Color.TRANSPARENT);

        // The located-city row only gets its text and click handler when a located city name
        // exists.
        if (!TextUtils.isEmpty(Variable.LOCATION_CITY_NAME)) {
            // Trims a trailing "市" from the shared value itself, so "X市" becomes "X" for this
            // screen and for any other reader of Variable.LOCATION_CITY_NAME.
            if (Variable.LOCATION_CITY_NAME.endsWith("市")) {
                Variable.LOCATION_CITY_NAME = Variable.LOCATION_CITY_NAME.substring(0, Variable.LOCATION_CITY_NAME.length() - 1);
            }

            mLocationTv.setText(Variable.LOCATION_CITY_NAME);
            mLocationLayout.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    // Builds a bean from the current location with id "-1", so the located city is
                    // chosen through the same checkCity path as a list item.
                    LocationCityBean locationCityBean = new LocationCityBean();
                    locationCityBean.setId("-1");
                    locationCityBean.setCity(Variable.LOCATION_CITY_NAME);
                    locationCityBean.setLatitude(Variable.LAT);
                    locationCityBean.setLongitude(Variable.LNG);
                    checkCity(locationCityBean);
                }
            });
        }

        mRecyclerView.setListLoadCall(this);
        mAdapter = new ModMixListStyle12NewLocationAdapter(mContext, sign, new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(Object object) {
                LocationCityBean locationCityBean = (LocationCityBean) object;
                checkCity(locationCityBean);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // Pull-to-refresh and load-more are both off, so the list is only filled by the refresh
        // started in onCreate.
        mRecyclerView.setPullLoadEnable(false);
        mRecyclerView.setPullRefreshEnable(false);

        searchAdapter = new ModMixListStyle12LocationAdapter(mContext, new OnItemClickListener() {
            @Override
            public void setOnItemClickListener(Object object) {
                LocationCityBean locationCityBean = (LocationCityBean) object;
                checkCity(locationCityBean);
            }
        });

        searchRecycler.setAdapter(searchAdapter);
        searchRecycler.setPullLoadEnable(false);
        searchRecycler.setPullRefreshEnable(false);

        //根据输入框输入值的改变来过滤搜索
        searchEdit.addTextChangedListener(new TextWatcher() {

            // Filters on every change, including deletions, so clearing the box restores the full
            // list at once.
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                //当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * 根据输入框中的值来过滤数据并更新列表
     */
    private void filterData(String filterStr) {
        // Empty input shows the location row, divider and grouped list again and hides search
        // results without touching searchAdapter.
        if (Util.isEmpty(filterStr)) {
            Util.setVisibility(mLocationLayout, View.VISIBLE);
            Util.setVisibility(header_line, View.VISIBLE);
            Util.setVisibility(mRecyclerView, View.VISIBLE);
            Util.setVisibility(searchRecycler, View.GONE);
            return;
        } else {
            Util.setVisibility(mLocationLayout, View.GONE);
            Util.setVisibility(header_line, View.GONE);
            Util.setVisibility(mRecyclerView, View.GONE);
            Util.setVisibility(searchRecycler, View.VISIBLE);
        }

        ArrayList<LocationCityBean> filterDateList = new ArrayList<>();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = netCityList;
        } else {
            filterDateList.clear();
            // A city matches if its upper-cased name contains the upper-cased input anywhere, or
            // if characterParser.getSelling of the name starts with it; for example, input "ab"
            // matches the name "xABy" through the contains test.
            for (LocationCityBean sortModel : netCityList) {
                String name = sortModel.getCity();
                if (name.toUpperCase().indexOf(
                        filterStr.toString().toUpperCase()) != -1 || characterParser.getSelling(name).toUpperCase()
                        .startsWith(filterStr.toString().toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, new PinyinComparator());
        // Results replace the search adapter's data on each keystroke, sorted by PinyinComparator.
        searchAdapter.updateData(filterDateList);
        searchRecycler.showData(false);
    }


    /**
     * Runs for the located-city row and for taps in either list, passing the chosen bean.
     */
    public void checkCity(LocationCityBean locationCityBean) {
        // finish() only schedules the close, so the statements below still run in this call.
        finish();
        // The chosen city is copied into several shared Variable fields that other screens read.
        Variable.LOCAL_COLUMN_NAME = locationCityBean.getCity();
        Variable.MIX8_CITY_NAME = locationCityBean.getCity();
        Variable.MIX8_CITY_LATITUDE = locationCityBean.getLatitude();
        Variable.MIX8_CITY_LONGITUDE = locationCityBean.getLongitude();

        SharedPreferenceService.getInstance(mContext).put("LOCATION_CHANGE_CITY", Variable.MIX8_CITY_NAME);
        // The stored logo value is the city name, plus ":" and the index picture when one exists;
        // city "X" with index picture "p.png" is stored as "X:p.png".
        StringBuilder logoBuilder = new StringBuilder(locationCityBean.getCity());
        if (!Util.isEmpty(locationCityBean.getIndexpic())) {
            logoBuilder.append(":").append(locationCityBean.getIndexpic());
        }
        SharedPreferenceService.getInstance(mContext).put("location_city_logo_url", logoBuilder.toString());

        // Two events carry the new city name: one under this screen's sign, one under the fixed
        // "fresh_column_name_sign" key.
        EventUtil.getInstance().post(sign, "fresh_cityName", Variable.MIX8_CITY_NAME);
        EventUtil.getInstance().post("fresh_column_name_sign", "fresh_column_name", Variable.MIX8_CITY_NAME);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(ResourceUtils.getString(R.string.mix12_choose_city));
        actionBar.setTitleColor(Color.WHITE);
    }


    @Override
    public void onLoadMore(RecyclerListener view, boolean isLoadMore) {
        // Builds the request URL from api_data and the "area" key.
        String url = ConfigureUtils.getUrl(api_data, "area");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String content) {
                try {
                    if (ValidateHelper.isValidData(mContext, content)) {
                        // Each Mix2LocationCityBean is a group; its child cities are flattened
                        // into netCityList for search, while the groups themselves go to the
                        // grouped adapter.
                        ArrayList<Mix2LocationCityBean> newCityDatas = ModMixListStyle12JsonUtil.getNewCityDatas(content);
                        // A null or empty parse result adds nothing and turns off load-more.
                        if (newCityDatas != null && newCityDatas.size() > 0) {
                            for (Mix2LocationCityBean item : newCityDatas) {
                                ArrayList<LocationCityBean> childs_column_data = item.getChilds_column_data();
                                if (childs_column_data != null && childs_column_data.size() > 0) {
                                    netCityList.addAll(childs_column_data);
                                }
                            }
                            mAdapter.appendData(newCityDatas);
                        } else {
                            mRecyclerView.setPullLoadEnable(false);
                        }
                    } else {
                        if (mAdapter.getAdapterItemCount() == 0) {
                            mRecyclerView.showData(false);
                        } else {
                            mRecyclerView.showEmpty();
                        }
                    }
                } catch (Exception e) {
                } finally {
                    // Runs after every success response, whatever branch was taken or exception
                    // was caught above.
                    mRecyclerView.showData(false);
                }
            }

        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMessage) {
                // A failed request shows the failure view only when nothing has been loaded yet;
                // if items are already shown, the list stays as it is.
                if (mAdapter.getAdapterItemCount() == 0) {
                    mRecyclerView.showFailure();
                }
            }
        });
    }

    /**
     * Orders cities by getLetter(): null letters come after all non-null ones, "@" comes before
     * any other letter and "#" after any other, and all other letters use plain String.compareTo.
     */
    class PinyinComparator implements Comparator<LocationCityBean> {
        @Override
        public int compare(LocationCityBean o1, LocationCityBean o2) {
            try {
                // Two null letters count as equal (0); a null letter on o1 alone gives 1 and on o2
                // alone gives -1, so null-letter entries move to the end.
                if (o1.getLetter() == null || o2.getLetter() == null) {
                    return o1.getLetter() == null ? (o2.getLetter() == null ? 0 : 1) : -1;
                }
                if (o1.getLetter().equals(o2.getLetter())) {
                    return 0;
                }
                // For example, "@" against "A" returns -1, and "A" against "#" also returns -1.
                if (o1.getLetter().equals("@") || o2.getLetter().equals("#")) {
                    return -1;
                } else if (o1.getLetter().equals("#") || o2.getLetter().equals("@")) {
                    return 1;
                } else {
                    // For example, "B" against "A" gives a positive value, so "A" sorts first.
                    return o1.getLetter().compareTo(o2.getLetter());
                }
            } catch (Exception e) {
                // Null letters sort after all others above; any other exception treats the pair
                // as greater, so such entries drift toward the end.
                return 1;
            }
        }
    }


}
