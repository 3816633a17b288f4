/*
 * Shows an image in a system window that the user can drag, snaps it to the nearer side edge on
 * release, and opens its outlink when tapped. The constructor inflates the layout, reads the
 * screen size, takes outlink and indexPic from the bundle and loads the image, and updateData can
 * replace them later. setParams must supply the window's layout params before any touch arrives,
 * because every drag and snap writes into that object and hands it back to the WindowManager.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

import java.lang.reflect.Field;

/**
 * 可拖动的浮动窗口
 * 支持点击跳转操作
 */
public class FloatStyle1View extends FloatView {

    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;
    private Bundle bundle;
    private float xInView;
    private float yInView;
    private float xDownInScreen;
    private float yDownInScreen;
    private float xInScreen;
    private float yInScreen;
    private float clickx;
    private float clicky;
    private int screenWidth, screenHeight, statusBarHeight;
    private Context mContext;
    private String outlink, indexPic;

    /**
     * Only calls super, so no layout is inflated and the window manager, image and other fields
     * stay unset; the two-argument constructor is the one that builds a working view.
     */
    public FloatStyle1View(Context context) {
        super(context);
    }

    public FloatStyle1View(final Context context, Bundle bundle) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.float_view_style1, this);
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        float_image = (ImageView) findViewById(R.id.float1_logo);
        viewWidth = float_image.getLayoutParams().width;
        viewHeight = float_image.getLayoutParams().height;
        if (bundle != null) {
            outlink = bundle.getString("outlink");
            indexPic = bundle.getString("indexPic");
        }
        if (AudioService.playing) {
            setAnimation(true);
        } else {
            setAnimation(false);
        }
        ImageLoaderUtil.loadingImg(mContext,indexPic,float_image, Util.toDip(88),Util.toDip(88));
        setListeners();
    }

    private void setListeners() {
    }

    @Override
    public void updateData(Bundle bundle) {
        super.updateData(bundle);
        // A null bundle keeps the previous outlink and indexPic, and the image is still reloaded
        // from them.
        if (bundle != null) {
            outlink = bundle.getString("outlink");
            indexPic = bundle.getString("indexPic");
        }
        ImageLoaderUtil.loadingImg(mContext,indexPic,float_image, Util.toDip(88),Util.toDip(88));
    }

    @Override
    public void setData() {
        super.setData();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // Raw Y is measured from the top of the screen, so the status bar height is
                // subtracted to keep every stored Y in the same frame that mParams.y is written
                // in.
                yDownInScreen = event.getRawY() - getStatusBarHeight();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                break;
            case MotionEvent.ACTION_MOVE:
                xInScreen = event.getRawX();
                yInScreen = event.getRawY() - getStatusBarHeight();
                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                // Snapping runs before the tap test, so even a tap moves the window to a side
                // edge.
                keepSide();
                // The offsets use the last position from DOWN or MOVE, not the up event's own
                // coordinates; down at (100, 300) with a last move at (103, 298) gives 3 and -2,
                // both inside the open range -5 to 5, so it counts as a tap unless
                // isFastDoubleClick reports a repeat.
                clickx = xInScreen - xDownInScreen;
                clicky = yInScreen - yDownInScreen;
                if (clickx < 5 && clickx > -5 && clicky > -5 && clicky < 5 && !OnClickEffectiveListener.isFastDoubleClick()) {
                    clickFloatWindow();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void clickFloatWindow() {
        //单击悬浮窗体跳转详情页
        if (!TextUtils.isEmpty(outlink)) {
            Go2Util.goTo(mContext, outlink, "", "", null);
        }
    }

    private void updateViewPosition() {
        // Subtracting the touch point inside the view keeps that point under the finger: touched
        // at (30, 40) within the view with the finger at (500, 800), the window goes to (470,
        // 760).
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }

    private int getStatusBarHeight() {
        // Zero means not looked up yet; the height is read by reflection from the platform's
        // internal status_bar_height dimension. If any step throws, the value stays 0, Y is left
        // uncorrected, and the lookup runs again on the next call.
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    @Override
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    private void keepSide() {
        // The side is chosen from the finger's last X, not the window's left edge, against integer
        // half width: on a 1080-pixel screen X 700 is past 540, so the window moves to screenWidth
        // minus 96 dp, while X 300 puts it 20 pixels from the left. Y keeps the dragged position
        // in both branches.
        if (xInScreen < screenWidth / 2) {
            mParams.x = 20;
            mParams.y = (int) (yInScreen - yInView);
            windowManager.updateViewLayout(this, mParams);
        } else {
            mParams.x = screenWidth - Util.toDip(96);
            mParams.y = (int) (yInScreen - yInView);
            windowManager.updateViewLayout(this, mParams);
        }
    }

}
