/*
 * Activity that hands its swipe-to-close behaviour to a SwipeBackActivityHelper. The helper is
 * created in onCreate and finishes its setup in onPostCreate, where the swipe edge is set to 20
 * dp. The helper must exist before getSwipeBackLayout, setSwipeBackEnable or
 * scrollToFinishActivity are called.
 */
package com.zenbefen.android.factory.views.swipeback;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.util.Util;

public class SimpleSwipeBackActivity extends Activity implements SwipeBackActivityBase {

    /**
     * Created in onCreate; it stays null until then.
     */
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
        // 设置边缘宽度
        mHelper.getSwipeBackLayout().setEdgeSize(Util.dip2px(20));
    }

    @Override
    public <T extends View> T findViewById(int id) {
        View v = super.findViewById(id);
        // A view missing from the activity's own hierarchy is looked up through the helper; the
        // null check covers lookups made before onCreate.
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
        // The activity is converted first, and only then does the layout scroll away to finish.
        SwipeBackUtils.convertActivityToTranslucent(this);
        getSwipeBackLayout().scrollToFinishActivity();
    }

}
