/*
 * Wires SwipeBackActivityHelper into the activity lifecycle. The helper is made after
 * super.onCreate. In onPostCreate, after a subclass has set its content, the page is moved into
 * the swipe layout and the drag band is set to 20dp. The SwipeBackActivityBase calls go to the
 * helper's layout.
 */
package com.zenbefen.android.factory.views.swipeback;

import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.Util;

/**
 * A module screen (BaseSimpleActivity) whose page can be swiped away from the left edge; the
 * swipe work goes through mHelper, created in onCreate.
 */
public class SwipeBackActivity extends BaseSimpleActivity implements SwipeBackActivityBase {

    protected SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
        mHelper.onActivityCreate();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mHelper.onPostCreate();
        mHelper.getSwipeBackLayout().setEdgeSize(Util.dip2px(20));
    }

    @Override
    public <T extends View> T findViewById(int id) {
        View v = super.findViewById(id);
        // mHelper is still null for lookups made inside super.onCreate; after that, a view not
        // found in the window is looked for in the swipe layout.
        if (v == null && mHelper != null) {
            return (T) mHelper.findViewById(id);
        }
        return (T) v;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        return mHelper.getSwipeBackLayout();
    }

    @Override
    public void setSwipeBackEnable(boolean enable) {
        getSwipeBackLayout().setEnableGesture(enable);
    }

    @Override
    public void scrollToFinishActivity() {
        // The window is made translucent before the slide starts, not after.
        SwipeBackUtils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }
}
