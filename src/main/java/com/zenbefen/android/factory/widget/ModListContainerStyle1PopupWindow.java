/*
 * A PopupWindow whose content is a white RecyclerView of the given languages, built entirely in
 * the constructor. A row tap in ModListContainerStyle1PopupWindowAdapter closes the popup first
 * and then hands the position to the caller's OnItemClick. The caller positions and shows the
 * popup.
 */
package com.zenbefen.android.factory.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.ModListContainerStyle1PopupWindowAdapter;
import com.zenbefen.android.factory.bean.ListOtherLanguageBean;

import java.util.List;

/**
 * The list container's language menu: a drop-down list of the other language versions; a tap on
 * one closes it and tells OnItemClick the row's position.
 */
public class ModListContainerStyle1PopupWindow extends PopupWindow {

    /**
     * position is the row index that the adapter reports, which matches the index in the languages
     * list.
     */
    public interface OnItemClick {
        void OnClick(int position);
    }

    /**
     * All setup happens here, so the popup is ready to show as soon as it is built.
     */
    public ModListContainerStyle1PopupWindow(Activity activity, List<ListOtherLanguageBean> languages, final OnItemClick onItemClick) {
        super(activity);
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setBackgroundColor(Color.WHITE);
        ModListContainerStyle1PopupWindowAdapter adapter = new ModListContainerStyle1PopupWindowAdapter(activity, languages);
        adapter.setOnItemClickListener(new ModListContainerStyle1PopupWindowAdapter.OnItemClickListener() {
            @Override
            public void OnItemClick(int position) {
                // The popup closes before the callback runs, and a null onItemClick leaves a tap
                // only closing it.
                dismiss();
                if (onItemClick != null) {
                    onItemClick.OnClick(position);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        // Wrapped width and height size the popup to the list's measured rows.
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable: the popup takes key input such as back, and a touch
        // outside it closes it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}
