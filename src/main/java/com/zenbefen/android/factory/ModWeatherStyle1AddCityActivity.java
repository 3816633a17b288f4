/*
 * Lets the user pick a city from an alphabetically indexed, searchable list and returns the choice
 * to the caller. City names come from the shared WeatherCity cache or, when that is empty, from a
 * bundled JSON asset. filledData turns each name into a CitySortModel with a pinyin initial and
 * fills the side letter bar. The list is sorted with PinyinComparator, typing filters it by name
 * or pinyin prefix, and tapping a city sets the result, posts a change event and finishes. View
 * setup runs 500 ms after the base views appear.
 */
package com.zenbefen.android.factory;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.SortAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.WeatherCity;
import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.CharacterParser;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeatherJsonUtil;
import com.zenbefen.android.factory.util.city.CitySortModel;
import com.zenbefen.android.factory.util.city.PinyinComparator;
import com.zenbefen.android.factory.util.city.SideBar;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.util.EncodingUtils;

public class ModWeatherStyle1AddCityActivity extends BaseSimpleActivity {
    private LinearLayout weather_city_layout;
    private TextView dialog;
    private SideBar sideBar;
    private TextView weather_search_cancel;
    private EditText weather_search_edit;
    private ListView sortListView;
    private SortAdapter adapter;
    private CharacterParser characterParser;
    private List<String> citys = new ArrayList<String>();
    /**
     * The full sorted list; filterData always filters from it, so clearing the search brings back
     * every city.
     */
    private List<CitySortModel> SourceDateList;

    private String bg_url;
    private ImageView weatherBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_city);
        initBaseViews();

        // initViews runs half a second later on the handler, after the request layout is hidden;
        // adapter and the list views stay null until then.
        Util.getHandler(mContext).postDelayed(new Runnable() {

            @Override
            public void run() {
                Util.setVisibility(mRequestLayout, View.GONE);
                initViews();
            }
        }, 500);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // The action bar is hidden by both flag and visibility; the city layout is instead padded
        // at the top by barHeight.
        actionBar.setHide_actionBar(true);
        Util.setVisibility(actionBar, View.GONE);
    }

    private void initViews() {
        characterParser = CharacterParser.getInstance();

        weatherBg = findViewById(R.id.weather_a_bg);
        bg_url = getIntent().getStringExtra("bg");
        // The background is loaded only when a non-empty "bg" extra is passed; otherwise the
        // layout's own background stays.
        if (bg_url != null && !TextUtils.isEmpty(bg_url)) {
            ImageLoaderUtil.loadingImg(mContext, weatherBg, ImageLoaderUtil.setImageLoadMap(bg_url, R.drawable.weather_bg_img, false,
                    true, Util.dip2px(Variable.WIDTH), Util.dip2px(Variable.HEIGHT), -1, -1), null);
        }

        sideBar = findViewById(R.id.sidrbar);
        dialog = findViewById(R.id.dialog);
        weather_search_edit = findViewById(R.id.weather_search_edit);
        weather_search_cancel = findViewById(R.id.weather_search_cancel);
        weather_city_layout = findViewById(R.id.weather_city_layout);
        weather_city_layout.setPadding(0, barHeight, 0, 0);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumps to the first city in the touched letter's section; -1 means no city has
                // that letter, so the list stays where it is.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }

            }
        });

        sortListView = findViewById(R.id.country_lvcountry);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                String city = ((CitySortModel) adapter.getItem(position)).getName();
                // The chosen name goes back under the "city" extra with
                // ModWeatherStyle1CityActivity.RESULT_CITY and is also posted through EventUtil
                // before the screen closes.
                intent.putExtra("city", city);
                setResult(ModWeatherStyle1CityActivity.RESULT_CITY, intent);
                EventUtil.getInstance().post("weather", "weather_change_city", city);
                finish();
            }
        });

        List<String> cityAll = WeatherCity.getInstance().getCitys();
        // The cached list is used when present; the asset is parsed only when the cache is null or
        // empty, and the result is stored back so later openings skip parsing.
        if (cityAll != null && cityAll.size() != 0) {
            citys = WeatherCity.getInstance().getCitys();
        } else {
            citys = WeatherJsonUtil.getCity(getFromAssets("citylist/smartCity_city.json"));
            WeatherCity.getInstance().setCitys(citys);
        }
        SourceDateList = filledData(citys);
        // 根据a-z进行排序源数据
        Collections.sort(SourceDateList, new PinyinComparator());
        adapter = new SortAdapter(this, SourceDateList);
        sortListView.setAdapter(adapter);

        weather_search_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to the text filters the full list again.
                filterData(s.toString());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        weather_search_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                // Cancel clears the search text and closes without setting a result.
                weather_search_edit.setText("");
                finish();
            }
        });
    }

    private List<CitySortModel> filledData(List<String> citys) {
        List<CitySortModel> mSortList = new ArrayList<CitySortModel>();
        List<String> listLetter = new ArrayList<String>();
        for (int i = 0; i < citys.size(); i++) {
            CitySortModel sortModel = new CitySortModel();
            sortModel.setName(citys.get(i));
            // 汉字转换成拼音
            String pinyin = characterParser.getSelling(citys.get(i));
            // The initial is the first pinyin character in upper case, e.g. "beijing" gives "B".
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                // Pinyin starting with "zhongqing" is filed under C. sortString is changed as
                // well, so the side index gets C rather than Z.
                if (pinyin.startsWith("zhongqing")) {
                    sortModel.setSortLetters("C");
                    sortString = "C";
                } else {
                    sortModel.setSortLetters(sortString.toUpperCase());
                }

                // Each initial is kept once; a name whose initial is not A–Z gets no sort letter
                // and adds nothing to the index.
                if (!listLetter.contains(sortString)) {
                    listLetter.add(sortString);
                }
            }

            mSortList.add(sortModel);
        }

        // The sorted distinct letters become the side bar's index, so it shows only letters that
        // actually occur.
        Collections.sort(listLetter);
        sideBar.setIndexText(listLetter);

        return mSortList;

    }

    /**
     * Empty text restores the full list. Otherwise a city matches if its name contains the text,
     * ignoring case, or its pinyin starts with it; e.g. "bei" matches a city whose pinyin is
     * "beijing". The result is re-sorted and pushed to the adapter.
     */
    private void filterData(String filterStr) {
        List<CitySortModel> filterDateList = new ArrayList<CitySortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            // The empty case passes SourceDateList itself, which the sort below then sorts in
            // place.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (CitySortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                if (name.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1
                        || characterParser.getSelling(name).toUpperCase().startsWith(filterStr.toString().toUpperCase())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, new PinyinComparator());
        adapter.updateListView(filterDateList);
    }

    /**
     * Reads a whole asset as UTF-8 text into a buffer sized by available(). On any exception it
     * prints the trace and returns the empty string, which is then handed to
     * WeatherJsonUtil.getCity.
     */
    public String getFromAssets(String file) {
        String result = "";
        try {
            InputStream inStream = getResources().getAssets().open(file);
            byte[] buffer = new byte[inStream.available()];
            inStream.read(buffer);
            result = (EncodingUtils.getString(buffer, "UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
