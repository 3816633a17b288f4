package com.zenbefen.android.factory.listeners;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Watches the accelerometer from its creation until the screen it was made with is destroyed: a
 * fast swing of the phone is a shake (onShake), and a second without one after a shake ends it
 * (onShakeOver).
 */
public class ShakeListener implements SensorEventListener {

    public interface OnShakeListener {
        void onShake();

        void onShakeOver();
    }

    /** The change of acceleration (m/s^2) between two readings that counts as a shake. */
    private static final float SHAKE_THRESHOLD = 15f;
    /** The least time between two readings that are compared, in ms. */
    private static final long INTERVAL = 70;
    /** The quiet time after the last shake that ends the shaking, in ms. */
    private static final long OVER_DELAY = 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable overRunnable = new Runnable() {
        @Override
        public void run() {
            shaking = false;
            if (onShakeListener != null) {
                onShakeListener.onShakeOver();
            }
        }
    };

    private SensorManager sensorManager;
    private OnShakeListener onShakeListener;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastTime;
    private boolean shaking;

    public ShakeListener(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
            }
        }
        if (sensorManager != null && context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        sensorManager.unregisterListener(ShakeListener.this);
                        handler.removeCallbacks(overRunnable);
                    }
                }
            });
        }
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long now = System.currentTimeMillis();
        if (now - lastTime < INTERVAL) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        boolean first = lastTime == 0;
        float delta = Math.abs(x - lastX) + Math.abs(y - lastY) + Math.abs(z - lastZ);
        lastX = x;
        lastY = y;
        lastZ = z;
        lastTime = now;
        if (first || delta < SHAKE_THRESHOLD) {
            return;
        }
        shaking = true;
        if (onShakeListener != null) {
            onShakeListener.onShake();
        }
        handler.removeCallbacks(overRunnable);
        handler.postDelayed(overRunnable, OVER_DELAY);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
