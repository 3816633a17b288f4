/*
 * Shows a small draggable audio float in a system window that snaps to the nearer side edge on
 * release, animates while audio plays, and opens its outlink when tapped. The constructor sets up
 * the layout, image and bundle data, then registers two broadcast receivers for this package's
 * media state and progress actions; onDestroy must be called to unregister them. setParams must
 * supply the window's layout params before any touch, since drags and snaps write into that
 * object. A tap while Variable.newsAudioPlay is set first resets stored playback preferences and
 * asks AudioService to stop.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import java.lang.reflect.Field;

/**
 * 音视频的浮动窗口
 * 支持点击跳转操作
 */
public class MediaFloatView extends FloatView {

    private WindowManager windowManager;
    private WindowManager.LayoutParams mParams;
    private Bundle bundle;
    private float xInView, yInView, xDownInScreen, yDownInScreen, xInScreen, yInScreen, clickx, clicky;
    private int screenWidth, screenHeight;
    private int statusBarHeight;
    private Context mContext;
    private RelativeLayout media_float_layout;
    private MediaStateBroadcastReceiver stateReceiver;
    private MyProgressBroadCastReceiver progressreceiver;
    private String outlink, indexPic;
    private SharedPreferenceService mSharedPreferenceService;

    public MediaFloatView(final Context context, Bundle bundle) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.media_float_layout, this);
        mContext = context;
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        screenWidth = windowManager.getDefaultDisplay().getWidth();
        screenHeight = windowManager.getDefaultDisplay().getHeight();
        media_float_layout = (RelativeLayout) findViewById(R.id.media_float_layout);
        float_image = (ImageView) findViewById(R.id.mixmedia_float_logo);
        // The float's size comes from the outer layout's declared params, not from the image's.
        viewWidth = media_float_layout.getLayoutParams().width;
        viewHeight = media_float_layout.getLayoutParams().height;

        if (bundle != null) {
            outlink = bundle.getString("outlink");
            indexPic = bundle.getString("indexPic");
        }
        // The initial animation follows AudioService.playing; after that the state receiver
        // switches it on and off.
        if (AudioService.playing) {
            setAnimation(true);
        } else {
            setAnimation(false);
        }
        ImageLoaderUtil.loadingImg(mContext,indexPic,float_image, Util.toDip(44),Util.toDip(22));
        setListeners();
        initRegisterReceiver();
    }

    private void setListeners() {
    }

    @Override
    public void updateData(Bundle bundle) {
        super.updateData(bundle);
        // A null bundle keeps the previous outlink and indexPic; the image is reloaded at 44 by 22
        // dp either way.
        if (bundle != null) {
            outlink = bundle.getString("outlink");
            indexPic = bundle.getString("indexPic");
        }
        ImageLoaderUtil.loadingImg(mContext,indexPic,float_image, Util.toDip(44),Util.toDip(22));
    }

    //添加广播接收器监听音频播放状态和进度
    private void initRegisterReceiver() {
        stateReceiver = new MediaStateBroadcastReceiver();
        // The actions are the app's package name plus a fixed suffix. On Android 13 and later both
        // receivers are registered with RECEIVER_NOT_EXPORTED, so broadcasts from other apps are
        // not delivered; older versions register without that flag.
        IntentFilter stateFilter = new IntentFilter(mContext.getPackageName() + ".media.state");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(stateReceiver, stateFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(stateReceiver, stateFilter);
        }
        progressreceiver = new MyProgressBroadCastReceiver();
        IntentFilter progressFilter = new IntentFilter(mContext.getPackageName() + ".progress");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(progressreceiver, progressFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(progressreceiver, progressFilter);
        }
    }


    @Override
    public void setData() {
        super.setData();
    }

    /**
     * Both receivers are set in the constructor, so call this only once per view: unregistering an
     * already removed receiver throws IllegalArgumentException.
     */
    @Override
    public void onDestroy() {
        if (stateReceiver != null) {
            mContext.unregisterReceiver(stateReceiver);
        }
        if (progressreceiver != null) {
            mContext.unregisterReceiver(progressreceiver);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                // Raw Y is measured from the top of the screen, so the status bar height is
                // subtracted to match the frame used for mParams.y.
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
                // Snapping happens before the tap test. The offsets come from the last DOWN or
                // MOVE position; offsets of 4 and -4 count as a tap, while 5 in either direction
                // does not, and isFastDoubleClick can still block it.
                keepSide();
                clickx = xInScreen - xDownInScreen;
                clicky = yInScreen - yDownInScreen;
                Log.i("ffff", clickx + "----" + clicky);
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
            // Six stored preference values are cleared and AudioService is sent a "stop" request
            // before navigation; the flag is then cleared whenever outlink is non-empty, whether
            // or not it was set.
            if (Variable.newsAudioPlay) {
                mSharedPreferenceService.put("media15_live_play_zone", 0);
                mSharedPreferenceService.put("media15_live_channel_id", "");
                mSharedPreferenceService.put("media15_live_play_id", "");
                mSharedPreferenceService.put("vod_play_chinnal_id", "");
                mSharedPreferenceService.put("vod_play_id", "");
                mSharedPreferenceService.put("audio_play_state", "");
                Intent intent1 = new Intent(mContext, AudioService.class);
                intent1.putExtra("state", "stop");
                mContext.startService(intent1);
            }
            Variable.newsAudioPlay = false;
            Go2Util.goTo(mContext, outlink, "", "", null);
        }
    }

    private void updateViewPosition() {
        // Subtracting the touch point inside the view keeps that point under the finger as it
        // moves.
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        windowManager.updateViewLayout(this, mParams);
    }

    private int getStatusBarHeight() {
        // Zero means not looked up yet; if the reflective lookup throws, the value stays 0, Y is
        // left uncorrected, and the lookup is retried on the next call.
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
        // The side is chosen from the finger's last X against integer half width: on a 1080-pixel
        // screen X 600 is past 540, so the left edge goes to screenWidth minus 55 dp; otherwise it
        // sits 20 pixels from the left.
        if (xInScreen < screenWidth / 2) {
            mParams.x = 20;
            mParams.y = (int) (yInScreen - yInView);
            windowManager.updateViewLayout(this, mParams);
        } else {
            mParams.x = screenWidth - Util.toDip(55);
            mParams.y = (int) (yInScreen - yInView);
            windowManager.updateViewLayout(this, mParams);
        }
    }

    /**
     * Switches the animation off for "pause" and "stop" and on for "playing" or "play".
     */
    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without a "state" extra gives null, which matches none of the states.
            // Unrecognised states leave the animation unchanged.
            String state = intent.getStringExtra("state");
            if ("pause".equals(state)) {
                setAnimation(false);
            } else if ("playing".equals(state) || "play".equals(state)) {
                setAnimation(true);
            } else if ("stop".equals(state)) {
                setAnimation(false);
            }

        }
    }


    /**
     * Each progress broadcast received while Variable.newsAudioPlay is true switches the animation
     * off; while the flag is false the broadcast is ignored.
     */
    private class MyProgressBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!Variable.newsAudioPlay) {
                return;
            }
            setAnimation(false);
        }
    }
}
