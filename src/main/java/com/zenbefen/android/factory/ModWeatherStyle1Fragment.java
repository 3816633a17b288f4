/*
 * Keeps one list of city names, read from the local database, as the single source for a pager of
 * city pages. loadCities refills that list. When the database holds no city, it saves the located
 * or default city, so there is a first page whenever either is known. Every event that names a
 * city reloads the list, tells the adapter, and jumps to that city by name. The fragment stays on
 * the event bus from onCreate to onDestroy.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The weather module's main fragment: one ModWeatherStyle1PagerFragment a saved city (the
 * WeatherCityBean rows of fdb, in stored order), side by side in a pager. With no city saved, the
 * located city (else the module's attrs/default_city) is saved first. The city screens' events (a
 * WeatherCityBean when a city is opened or the list changed, "weather_change_city" when one is
 * picked) reload the cities and show the one named.
 */
public class ModWeatherStyle1Fragment extends BaseSimpleFragment {
    private ViewPager viewPager;
    private PagerAdapter adapter;
    private List<String> cities = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so the bus holds no reference to this fragment
        // once it is destroyed.
        EventUtil.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    protected View getContentView(LayoutInflater inflater) {
        loadCities();
        viewPager = new ViewPager(mContext);
        // FragmentStatePagerAdapter puts its child fragments into the container by view id, so the
        // code-built pager needs a generated one.
        viewPager.setId(View.generateViewId());
        // With this behaviour only the page in view is resumed; the neighbouring pages the pager
        // keeps are only started.
        adapter = new FragmentStatePagerAdapter(getChildFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets its city by position: with cities ["A", "B"], position 1 shows
                // "B". The sign goes in the arguments.
                ModWeatherStyle1PagerFragment fragment = new ModWeatherStyle1PagerFragment(cities.get(position), api_data, module_data);
                Bundle args = new Bundle();
                args.putString("sign", sign);
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                return cities.size();
            }

            @Override
            public int getItemPosition(Object object) {
                // the cities may have been reordered or removed: every page is made again
                return POSITION_NONE;
            }
        };
        viewPager.setAdapter(adapter);
        return viewPager;
    }

    private void loadCities() {
        cities.clear();
        // The order findAll returns sets the page positions.
        for (WeatherCityBean bean : fdb.findAll(WeatherCityBean.class)) {
            cities.add(bean.getCity_name());
        }
        if (cities.isEmpty()) {
            // The located city takes precedence over the default. When both are empty, the list
            // stays empty and the pager has no pages.
            String city = !TextUtils.isEmpty(Variable.LOCATION_CITY_NAME) ? Variable.LOCATION_CITY_NAME
                    : ConfigureUtils.getMultiValue(module_data, "attrs/default_city", "");
            if (!TextUtils.isEmpty(city)) {
                WeatherCityBean bean = new WeatherCityBean();
                bean.setCity_name(city);
                // Saved, the city is found in the database on the next load instead of being taken
                // from the location again.
                fdb.save(bean);
                cities.add(city);
            }
        }
    }

    private void showCity(String city) {
        loadCities();
        adapter.notifyDataSetChanged();
        // indexOf needs the exact name. A city not in the list leaves the pager where it is, and
        // false skips the scroll animation.
        int position = cities.indexOf(city);
        if (position >= 0) {
            viewPager.setCurrentItem(position, false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeatherCityBean bean) {
        showCity(bean.getCity_name());
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        if (EventUtil.isEvent(event, "weather", "weather_change_city")) {
            // String.valueOf turns a null object into "null", which matches no city, so the pager
            // stays where it is.
            showCity(String.valueOf(event.object));
        }
    }
}
