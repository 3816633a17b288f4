package com.zenbefen.android.factory.views.xrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.andview.refreshview.XRefreshView;

/**
 * A pull-to-refresh frame around a list whose pull can be switched off while a child (a tag
 * cloud, a horizontal slider) keeps the gesture.
 */
public class XRefreshRecycleView extends XRefreshView {
    private boolean disallowIntercept = false;

    public XRefreshRecycleView(Context context) {
        super(context);
    }

    public XRefreshRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * While true, touches go straight to the children and the frame does not pull.
     */
    public void disallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowIntercept = disallowIntercept;
        requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (disallowIntercept) {
            return dispatchToChildren(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean dispatchToChildren(MotionEvent ev) {
        boolean handled = false;
        for (int i = getChildCount() - 1; i >= 0 && !handled; i--) {
            handled = getChildAt(i).dispatchTouchEvent(ev);
        }
        return handled;
    }
}
