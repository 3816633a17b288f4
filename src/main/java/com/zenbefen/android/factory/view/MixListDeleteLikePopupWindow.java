/*
 * Builds its whole view in code: a rounded white card with one row per reason and a theme-coloured
 * button at the bottom. A tap on a reason row toggles that reason in the shared selected list and
 * recolours the row. The button's text follows whether anything is picked. The button dismisses
 * the popup first, then reports a copy of the selection. showPopupWindow places the card relative
 * to the anchor.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.listener.OnDeleteLikeListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.Map;

/**
 * "Not interested" for a list item: a popup under the item's close button with the item's
 * feedback reasons to pick (a tap selects or clears one) and a button that hands the picked
 * reasons (none picked: an empty list) to the listener and closes the popup.
 */
public class MixListDeleteLikePopupWindow extends PopupWindow {
    /**
     * Light grey of an unpicked reason row; a picked row takes the module's button colour with
     * white text.
     */
    private static final int UNSELECTED_BG = 0xFFF2F2F2;

    private final Context mContext;
    /**
     * Reasons picked so far, in tap order. All row listeners and the button share this list, and
     * it holds each reason at most once because a second tap removes it.
     */
    private final ArrayList<ReasonBean> selected = new ArrayList<>();

    public MixListDeleteLikePopupWindow(Context context, Map<String, String> module_data, ArrayList<ReasonBean> reasons, final OnDeleteLikeListener listener) {
        super(context);
        this.mContext = context;
        final int themeColor = ConfigureUtils.getButtonColor(module_data);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(Util.dip2px(15), Util.dip2px(12), Util.dip2px(15), Util.dip2px(12));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(Util.dip2px(6));
        root.setBackground(bg);

        // Created before the rows because each row's listener updates its text. It is added to the
        // layout only after the loop, so it sits below all the reasons.
        final TextView confirm = Util.getNewTextView(context);
        // A null reasons list gives a popup with only the button.
        if (reasons != null) {
            for (final ReasonBean reason : reasons) {
                final TextView tv = Util.getNewTextView(context);
                tv.setText(reason.getReason());
                tv.setTextSize(14);
                tv.setTextColor(Color.parseColor("#333333"));
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(0, Util.dip2px(8), 0, Util.dip2px(8));
                tv.setBackgroundColor(UNSELECTED_BG);
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // contains and remove match by ReasonBean's equals, so this row's own bean
                        // is the one that is toggled.
                        if (selected.contains(reason)) {
                            selected.remove(reason);
                            tv.setBackgroundColor(UNSELECTED_BG);
                            tv.setTextColor(Color.parseColor("#333333"));
                        } else {
                            selected.add(reason);
                            tv.setBackgroundColor(themeColor);
                            tv.setTextColor(Color.WHITE);
                        }
                        // The text tracks the selection. For example, picking two reasons shows
                        // the confirm text, and clearing both brings back the starting label.
                        confirm.setText(selected.isEmpty() ? "不感兴趣" : "确定");
                    }
                });
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.bottomMargin = Util.dip2px(8);
                root.addView(tv, lp);
            }
        }
        confirm.setText("不感兴趣");
        confirm.setTextSize(15);
        confirm.setTextColor(Color.WHITE);
        confirm.setGravity(Gravity.CENTER);
        confirm.setPadding(0, Util.dip2px(8), 0, Util.dip2px(8));
        confirm.setBackgroundColor(themeColor);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // The listener gets a copy, so later taps on the rows cannot change a list it
                    // holds.
                    listener.setOnDeleteLikeListener(new ArrayList<>(selected));
                }
            }
        });
        root.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        setWidth(Util.dip2px(260));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // An empty drawable gives the popup a background, which outside-touch dismissal needs on
        // older Android versions.
        setBackgroundDrawable(new GradientDrawable());
    }

    /**
     * Shows the popup under the anchor (the item's close button).
     */
    public void showPopupWindow(View anchor) {
        // The card is 260 dp wide and shifted 230 dp left of the anchor's left edge, so its right
        // edge lands 30 dp to the right of that edge. It opens directly below the anchor with no
        // vertical gap.
        showAsDropDown(anchor, -Util.dip2px(230), 0);
    }
}
