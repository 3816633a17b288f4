/*
 * Resizes itself just before each drop-down show on API 24 and up, so its height runs from the
 * anchor's bottom to the bottom of the display. Other show calls keep the height given to the
 * constructor.
 */
package com.zenbefen.android.factory.views;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup that, shown as a drop-down on Android 7 and later, takes only the height below its
 * anchor (the full-height popups there would otherwise cover the anchor).
 */
public class ShowDropDownPopupWindow extends PopupWindow {

    public ShowDropDownPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // The display height minus the anchor's visible bottom in screen coordinates: on a
            // 1920 px display with the anchor ending at 300, the popup gets 1620 px.
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }
}
