/*
 * Base row view for a subscribe strip. The list gives it an adapter, module settings, the news id
 * and a position, and later asks it to splice its own row into a page of list data. The position
 * starts at -1, so setDataList leaves pages untouched until setSubscribe_pos is called. Subclasses
 * decide through hasData and refreshData what the strip shows and when it reloads.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.bean.NewsBean;

import java.util.ArrayList;
import java.util.Map;

/**
 * The base of the subscribe strip components that a news list shows as one of its rows
 * (CompUtil.getCompSubscribe makes the module's style). The list gives it its adapter, the
 * news id it is about (setParams) and the module's settings; setDataList puts the strip's row
 * into the list's page at the strip's position.
 */
public abstract class CompSubscirbeBase extends LinearLayout {
    protected Map<String, String> module_data;
    protected RecyclerView.Adapter adapter;
    protected String params;
    /**
     * -1 means no position; any negative value keeps setDataList from inserting.
     */
    protected int subscribe_pos = -1;

    public CompSubscirbeBase(Context context) {
        super(context);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public void setModule_data(Map<String, String> module_data) {
        this.module_data = module_data;
    }

    /**
     * The news id that the strip's data is loaded for.
     */
    public void setParams(String params) {
        this.params = params;
    }

    public void setSubscribe_pos(int subscribe_pos) {
        this.subscribe_pos = subscribe_pos;
    }

    public int getSubscribe_pos() {
        return subscribe_pos;
    }

    /**
     * The page with the strip's row (the given bean) put in at the strip's position, when it has
     * one inside the page; else the page as it was.
     */
    public ArrayList setDataList(ArrayList list, NewsBean bean) {
        // Indexes 0 to size are valid for ArrayList.add, so a position equal to size appends. For
        // example, a page of 10 with position 3 puts the bean at index 3 and shifts old items 3..9
        // to 4..10. The list is changed in place and the same object is returned; a null list
        // comes back as null.
        if (list != null && subscribe_pos >= 0 && subscribe_pos <= list.size()) {
            list.add(subscribe_pos, bean);
        }
        return list;
    }

    /**
     * Whether the strip has something to show; the list shows an empty row when not.
     */
    public abstract boolean hasData();

    /**
     * Loads the strip's data again.
     */
    public abstract void refreshData();
}
