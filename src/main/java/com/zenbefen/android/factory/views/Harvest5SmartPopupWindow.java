/*
 * Builder.build takes the content view, setOutsideTouchDismissLisener stores the listener, and
 * createPopupWindow makes a focusable, full-width, wrap-height window holding both. The
 * constructor gives the window a transparent background and lets outside touches reach the
 * interceptor, which closes the window and then calls the listener. showAtAnchorView measures the
 * content and turns the two position codes into offsets for showAsDropDown.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import android.widget.PopupWindow;

/**
 * A popup shown next to an anchor view (the account's full brief on the user centre). A touch
 * outside closes it and tells the dismiss listener.
 * showAtAnchorView(anchor, vertical, horizontal): vertical 1 above the anchor, 2 below it, other
 * values over its middle; horizontal 1 aligned to the anchor's left, 2 to its right, other values
 * centred on it.
 */
public class Harvest5SmartPopupWindow extends PopupWindow {
    public static final int VERTICAL_ABOVE = 1;
    public static final int VERTICAL_BELOW = 2;
    public static final int HORIZONTAL_LEFT = 1;
    public static final int HORIZONTAL_RIGHT = 2;

    private Harvest5PopWindowDismissLisener dismissLisener;

    private Harvest5SmartPopupWindow(View contentView, int width, int height) {
        // The last argument makes the window focusable.
        super(contentView, width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only outside touches are consumed here. Returning false leaves every touch
                // inside the window to its normal handling.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    dismiss();
                    if (dismissLisener != null) {
                        dismissLisener.disMisss();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void showAtAnchorView(View anchor, int vertical, int horizontal) {
        View content = getContentView();
        content.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // A window made by the Builder has MATCH_PARENT and WRAP_CONTENT sizes, both negative
        // constants, so the measured content size is used instead.
        int popWidth = getWidth() > 0 ? getWidth() : content.getMeasuredWidth();
        int popHeight = getHeight() > 0 ? getHeight() : content.getMeasuredHeight();
        int x;
        switch (horizontal) {
            case HORIZONTAL_LEFT:
                x = 0;
                break;
            case HORIZONTAL_RIGHT:
                // showAsDropDown places the window under the anchor's bottom-left corner, and the
                // offsets are relative to that point. With an anchor 300 wide and content 200
                // wide, right alignment gives x = 100 and centring gives x = 50.
                x = anchor.getWidth() - popWidth;
                break;
            default:
                x = (anchor.getWidth() - popWidth) / 2;
                break;
        }
        int y;
        switch (vertical) {
            case VERTICAL_ABOVE:
                // Moving up by the anchor's height plus the popup's puts the popup's bottom at the
                // anchor's top. With an anchor 40 high and a popup 120 high, y = -160; the default
                // case moves half of that, -80.
                y = -(anchor.getHeight() + popHeight);
                break;
            case VERTICAL_BELOW:
                y = 0;
                break;
            default:
                y = -(anchor.getHeight() + popHeight) / 2;
                break;
        }
        showAsDropDown(anchor, x, y);
    }

    public static class Builder {
        private final Activity activity;
        private final View contentView;
        private Harvest5PopWindowDismissLisener dismissLisener;

        private Builder(Activity activity, View contentView) {
            this.activity = activity;
            this.contentView = contentView;
        }

        public static Builder build(Activity activity, View contentView) {
            return new Builder(activity, contentView);
        }

        public Builder setOutsideTouchDismissLisener(Harvest5PopWindowDismissLisener dismissLisener) {
            this.dismissLisener = dismissLisener;
            return this;
        }

        public Harvest5SmartPopupWindow createPopupWindow() {
            Harvest5SmartPopupWindow window = new Harvest5SmartPopupWindow(contentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.dismissLisener = dismissLisener;
            return window;
        }
    }
}
