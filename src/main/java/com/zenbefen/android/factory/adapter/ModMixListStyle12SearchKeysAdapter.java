/*
 * Feeds a tag cloud with one text view per search key string. Each view is built fresh in getView
 * as centered 11sp text in a fixed color. A click hands the key and the view to the registered
 * DoNextListener, if one is set. Every key gets the same popularity, and themed alpha below 0.15
 * hides a view.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.tagcloudlib.view.TagsAdapter;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ModMixListStyle12SearchKeysAdapter extends TagsAdapter {

    private DoNextListener doNextListener;

    /**
     * The constructor replaces this empty list with the caller's list, which may be null. getCount
     * then reports 0.
     */
    private List<String> dataSet = new ArrayList<>();

    public ModMixListStyle12SearchKeysAdapter(List<String> dataSet) {
        this.dataSet = dataSet;
    }

    public void setOnItemClickListener(DoNextListener listener) {
        this.doNextListener = listener;
    }

    public void setDataSet(List<String> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataSet == null ? 0 : dataSet.size();
    }

    @Override
    public View getView(Context context, final int position, ViewGroup parent) {
        TextView tv = Util.getNewTextView(context);
        tv.setTextSize(11);
        tv.setGravity(Gravity.CENTER);
        // A fixed ARGB color. Theme changes affect only the alpha below.
        tv.setTextColor(0xFF6F2E2E);
        tv.setText(dataSet.get(position));
        // This repeats the setting made above.
        tv.setGravity(Gravity.CENTER);
        tv.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                if (doNextListener != null) {
                    // The key is read when the click happens, so after setDataSet the position
                    // points into the new list.
                    doNextListener.doNext(dataSet.get(position), v);
                }
            }
        });
        return tv;
    }

    @Override
    public Object getItem(int position) {
        return dataSet.get(position);
    }

    @Override
    public void onThemeColorChanged(View view, int themeColor, float alpha) {
        // Alpha below 0.15 becomes 0, so 0.1 gives 0 and 0.2 gives 0.2. The theme color is not
        // used.
        view.setAlpha(alpha < 0.15f ? 0f : alpha);
    }

    @Override
    public int getPopularity(int position) {
        // The same weight for every key, so no key ranks above another.
        return 10;
    }


}
