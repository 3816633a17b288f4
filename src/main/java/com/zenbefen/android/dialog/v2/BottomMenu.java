/*
 * build only stores the arguments. showDialog makes a new dialog on each call, stacks a panel of
 * title, custom-view container, item buttons and cancel button, and pins the window to the bottom
 * at full width. Each item button dismisses the dialog and then reports its text and index to the
 * listener. The dialog and the container are kept in fields, so setCustomView and the click
 * handlers act on the most recently shown menu.
 */
package com.zenbefen.android.dialog.v2;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.zenbefen.android.app4x.R;
import com.zenbefen.android.dialog.listener.OnMenuItemClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A menu that rises from the bottom of the screen: an optional title, the items and, when asked,
 * a cancel button. A tap on an item closes the menu and tells the listener the item's text and
 * position; cancel only closes it.
 */
public class BottomMenu {

    private final FragmentActivity activity;
    private final List<String> items;
    private final OnMenuItemClickListener listener;
    private final boolean showCancelButton;
    private final String cancelButtonCaption;
    private String title;
    /**
     * Set by showDialog; the click handlers dismiss whatever dialog this holds when they run.
     */
    private Dialog dialog;
    /**
     * Null until showDialog runs.
     */
    private FrameLayout customContainer;

    private BottomMenu(FragmentActivity activity, List<String> items, OnMenuItemClickListener listener,
                       boolean showCancelButton, String cancelButtonCaption) {
        this.activity = activity;
        // A null list becomes empty, so showDialog can loop without a null check. A list that is
        // passed in is kept, not copied, so changes made to it before showDialog show up in the
        // menu.
        this.items = items == null ? new ArrayList<String>() : items;
        this.listener = listener;
        this.showCancelButton = showCancelButton;
        this.cancelButtonCaption = cancelButtonCaption;
    }

    public static BottomMenu build(FragmentActivity activity, List<String> items, OnMenuItemClickListener listener,
                                   boolean showCancelButton, String cancelButtonCaption) {
        return new BottomMenu(activity, items, listener, showCancelButton, cancelButtonCaption);
    }

    public static BottomMenu build(FragmentActivity activity, String[] items, OnMenuItemClickListener listener,
                                   boolean showCancelButton, String cancelButtonCaption) {
        // Arrays.asList is a fixed-size view of the array; copying it into an ArrayList gives the
        // menu its own list.
        return new BottomMenu(activity, items == null ? null : new ArrayList<>(Arrays.asList(items)), listener,
                showCancelButton, cancelButtonCaption);
    }

    public BottomMenu setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Puts the view between the title and the items of the menu that is showing. */
    public BottomMenu setCustomView(View view) {
        // Before the first showDialog the container does not exist and the view is dropped, so
        // call this after showing.
        if (customContainer != null) {
            DialogViews.setCustomView(customContainer, view);
        }
        return this;
    }

    public void showDialog() {
        dialog = DialogViews.newDialog(activity, true);
        LinearLayout panel = DialogViews.panel(activity, 0xffffffff);
        // The title row is added only for a non-empty title; otherwise the panel starts with the
        // custom container.
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = DialogViews.title(activity, title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            titleView.setTextColor(0xff999999);
            titleView.setPadding(0, DialogViews.dp(activity, 12), 0, DialogViews.dp(activity, 12));
            panel.addView(titleView);
        }
        customContainer = DialogViews.customContainer(activity);
        panel.addView(customContainer);
        LinearLayout list = new LinearLayout(activity);
        list.setId(R.id.dialog_buttons_base);
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < items.size(); i++) {
            // Copies into finals for the click handler: with three items, the second button
            // reports its own text and index 1.
            final int index = i;
            final String text = items.get(i);
            TextView item = DialogViews.button(activity, text);
            item.setTextColor(0xff333333);
            item.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DialogViews.dp(activity, 50)));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before the listener runs, so the menu is already closing when the
                    // listener acts and it may open another dialog.
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(text, index);
                    }
                }
            });
            list.addView(item);
        }
        panel.addView(list);
        // The cancel button sits 8 dp below the items and only dismisses; the listener is not
        // called.
        if (showCancelButton) {
            TextView cancel = DialogViews.button(activity, cancelButtonCaption);
            cancel.setId(R.id.dialog_cancel_base);
            cancel.setTextColor(0xff999999);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DialogViews.dp(activity, 50));
            params.topMargin = DialogViews.dp(activity, 8);
            cancel.setLayoutParams(params);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            panel.addView(cancel);
        }
        dialog.setContentView(panel);
        // Gravity and width are set after the content view, on the window the dialog owns;
        // getWindow can return null, hence the check.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
