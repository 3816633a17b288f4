/*
 * Backs a grid whose cells are the saved cities in list, plus one trailing add cell, so getCount
 * is always one more than the list size and the last position has no item. The add cell starts the
 * picker for a result under the activity's REQUEST_CITY, and the activity then calls updateCity to
 * insert or replace a city. In edit status the delete mark changes the same list object the
 * activity passed in and removes the stored rows through fdb. It then calls activity.isChange, and
 * when only one city is left it calls activity.cancel.
 */
package com.zenbefen.android.factory.adapter;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.ModWeatherStyle1CityActivity;
import com.zenbefen.android.factory.bean.WeatherCityBean;
import com.zenbefen.android.factory.util.Go2Util;

import net.tsz.afinal.db.FinalDb;

import java.util.List;

/**
 * The saved-city grid's cells: one a city (name and today's range; in edit status a delete mark
 * that removes it from the grid and from fdb), then an add cell that opens the city picker.
 */
public class WeatherAddAdapter extends BaseAdapter {
    private ModWeatherStyle1CityActivity activity;
    /**
     * Held, not copied: changes made here show in the caller's list, and the caller's changes show
     * here.
     */
    private List<WeatherCityBean> list;
    private FinalDb fdb;
    /**
     * False until setStatus turns it on; a delete that leaves one city turns it off again.
     */
    private boolean status = false;

    public WeatherAddAdapter(ModWeatherStyle1CityActivity activity, List<WeatherCityBean> list, FinalDb fdb) {
        this.activity = activity;
        this.list = list;
        this.fdb = fdb;
    }

    public List<WeatherCityBean> getData() {
        return list;
    }

    public String getCity(int position) {
        return list.get(position).getCity_name();
    }

    /**
     * Edit status shows the delete marks.
     */
    public void setStatus(boolean status) {
        this.status = status;
        notifyDataSetChanged();
    }

    /**
     * Puts the city in at index (add) or in place of the city at index.
     */
    public void updateCity(WeatherCityBean bean, boolean add, int index) {
        // For an add, index must lie in 0..size, and for a replace in 0..size-1; otherwise the
        // List call throws IndexOutOfBoundsException.
        if (add) {
            list.add(index, bean);
        } else {
            list.set(index, bean);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Example: with 3 cities, positions 0 to 2 return cities and position 3, the add cell,
        // returns null.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every call builds a new cell and ignores convertView, so a cell never carries views or
        // listeners from another position.
        LinearLayout cell = new LinearLayout(activity);
        cell.setOrientation(LinearLayout.VERTICAL);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(10, 20, 10, 20);
        cell.setBackgroundColor(0x33ffffff);
        // Example: with 2 cities getCount is 3, and position 2 equals list.size(), so it becomes
        // the add cell.
        if (position == list.size()) {
            TextView add = newText("+", 28);
            cell.addView(add);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("bg", activity.getBgUrl());
                    // Passes the activity's background url and the sign the activity was opened
                    // with, so the picker draws the same background and its result comes back to
                    // this activity.
                    Go2Util.startDetailActivityForResult(activity, activity.getIntent().getStringExtra("sign"),
                            "ModWeatherStyle1AddCity", null, bundle, ModWeatherStyle1CityActivity.REQUEST_CITY);
                }
            });
            return cell;
        }
        final WeatherCityBean bean = list.get(position);
        cell.addView(newText(bean.getCity_name(), 16));
        cell.addView(newText(bean.getCity_temp() == null ? "" : bean.getCity_temp(), 14));
        if (status) {
            TextView delete = newText("\u00d7", 20);
            delete.setTextColor(0xffff4444);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The city leaves the in-memory list first; deleteByWhere then removes every
                    // stored row whose city_name matches, not only one.
                    list.remove(bean);
                    fdb.deleteByWhere(WeatherCityBean.class, "city_name=?", bean.getCity_name());
                    activity.isChange();
                    // One city left (its cell and the add cell): there is nothing more to edit.
                    if (getCount() <= 2) {
                        status = false;
                        activity.cancel();
                    }
                    notifyDataSetChanged();
                }
            });
            cell.addView(delete);
        }
        return cell;
    }

    /**
     * Builds a white, centred label at the given sp size; the delete mark then replaces the
     * colour.
     */
    private TextView newText(String text, int sp) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(sp);
        view.setTextColor(0xffffffff);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
