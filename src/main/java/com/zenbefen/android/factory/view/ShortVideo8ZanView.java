/*
 * Detects rapid repeated taps and, for each one, spawns a red heart at the touch point that pops
 * in, tilts, then floats up, fades and grows before it is removed. onTouchEvent times each press
 * against the previous one, and a press within 250 ms runs onZanAction, which builds the heart and
 * its animator set and notifies the optional IZanLayoutClickListener. Whether hearts appear is set
 * by setModule_data from module configuration, and the setting is false until that call. The
 * static helpers build ObjectAnimators with a linear rate, a duration and a start delay.
 */
package com.zenbefen.android.factory.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.modshortvideostyle8.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;
import java.util.Random;

public class ShortVideo8ZanView extends RelativeLayout {
    private Context mContext;
    /**
     * Read from the module config key "attrs/supportContinuousZan"; while it is false, quick taps
     * are still consumed but produce no heart and no listener call.
     */
    private boolean supportContinuousZan;
    /**
     * Tilt angles in degrees; the random pick uses nextInt(4), so it chooses among -30, -20, 0 and
     * 20.
     */
    float num[] = {-30.f,-20.f,0.f,20.f,30.f};
    /**
     * Maximum gap in milliseconds between two presses for the second one to count.
     */
    private final int interval = 250;
    /**
     * Time of the previous press in milliseconds; it starts at 0, so the first press never counts.
     */
    private long firClick=0;

    public interface IZanLayoutClickListener {
        void zanActionNext();
    }

    private IZanLayoutClickListener listener;

    public ShortVideo8ZanView(Context context) {
        super(context);
        initView(context);
    }

    public ShortVideo8ZanView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ShortVideo8ZanView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setModule_data(Map<String, String> module_data){
        // Falls back to "1" when the key is absent from the module data.
        supportContinuousZan = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/supportContinuousZan", "1"));
    }

    public void setZanLayoutClickListener(IZanLayoutClickListener listener) {
        this.listener = listener;
    }

    private void initView(Context context){
        this.mContext = context;
    }

    /**
     * Adds a 300 by 300 pixel heart centered horizontally on the touch, with its bottom edge at
     * the touch point: a tap at (500, 800) gives a left margin of 350 and a top margin of 500.
     */
    private void onZanAction(MotionEvent event){
        ImageView imageView = new ImageView(mContext);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(300,300);
        layoutParams.leftMargin = (int) event.getX() - 150;
        layoutParams.topMargin = (int) event.getY() - 300;
        imageView.setImageDrawable(getResources().getDrawable(R.drawable.short_video8_heart_red));
        imageView.setLayoutParams(layoutParams);
        addView(imageView);

        // Timeline: in the first 100 ms the heart shrinks from 2x to 0.9x while fading in; from
        // 150 to 200 ms it settles to 1x; from 600 ms it rises 800 pixels over 1000 ms while
        // growing to 3x, fading out by 1200 ms. All animators start together and differ only by
        // their delays.
        AnimatorSet bouncer = new AnimatorSet();
        bouncer.play(scale(imageView, "scaleX", 2, 0.9f, 100, 0))
                .with(scale(imageView, "scaleY", 2, 0.9f, 100, 0))
                .with(rotation(imageView, 0, 0, num[new Random().nextInt(4)]))
                .with(alpha(imageView, 0f, 1f, 100, 0))
                .with(scale(imageView, "scaleX", 0.9f, 1f, 50, 150))
                .with(scale(imageView, "scaleY", 0.9f, 1f, 50, 150))
                .with(translationY(imageView, 0f, -800, 1000, 600))
                .with(alpha(imageView, 1f, 0f, 600, 600))
                .with(scale(imageView, "scaleX", 1f, 3f, 1000, 600))
                .with(scale(imageView, "scaleY", 1f, 3f, 1000, 600));

        bouncer.start();

        bouncer.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the heart when the whole set finishes keeps hearts from piling up in
                // the layout.
                removeView(imageView);
            }
        });
        // Notified once for each heart shown, after its animation has started.
        if (listener != null){
            listener.zanActionNext();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each counted press resets the timer, so a chain of quick presses keeps counting:
                // presses at 1000, 1200 and 1400 ms each fall within 250 ms of the one before, so
                // the second and third each trigger a heart.
                if((System.currentTimeMillis() - firClick) < interval){
                    firClick = System.currentTimeMillis();
                    if (supportContinuousZan){
                        onZanAction(motionEvent);
                    }
                    // Stops the parent from taking over the gesture, and returning true consumes
                    // the press so the default handling does not treat it as a normal click.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;//消化事件
                }else{
                    firClick = System.currentTimeMillis();
                }

               break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
        }

        // First and slow presses, and all other actions, go to the default handling, so ordinary
        // clicks still work.
        return super.onTouchEvent(motionEvent);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
    }

    //缩放动画
    public static ObjectAnimator scale(View v, String name, float from, float to, long anim_time, long anim_start_delay) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, name, from, to);
        // 基本都是线性的均速变化的
        objectAnimator.setInterpolator(new LinearInterpolator());
        // Start delay and duration are in milliseconds; name is the property to animate, such as
        // "scaleX" or "scaleY".
        objectAnimator.setStartDelay(anim_start_delay);
        objectAnimator.setDuration(anim_time);

        return objectAnimator;
    }

    //X轴水平的位移
    public static ObjectAnimator translationX(View v, float from, float to, long anim_time, long anim_start_delay) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "translationX", from, to);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setStartDelay(anim_start_delay);
        objectAnimator.setDuration(anim_time);

        return objectAnimator;
    }


    //Y轴垂直的位移
    public static ObjectAnimator translationY(View v, float from, float to, long anim_time, long anim_start_delay) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "translationY", from, to);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setStartDelay(anim_start_delay);
        objectAnimator.setDuration(anim_time);

        return objectAnimator;
    }


    public static ObjectAnimator alpha(View v, float from, float to, long anim_time, long anim_start_delay) {

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "alpha", from, to);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setStartDelay(anim_start_delay);
        objectAnimator.setDuration(anim_time);

        return objectAnimator;
    }

    /**
     * Values are rotation angles in degrees; with a single value the animator starts from the
     * view's current rotation. The interpolator returns the fraction unchanged, which gives the
     * same linear progress as the other helpers.
     */
    public static ObjectAnimator rotation(View v, long anim_time, long anim_start_delay, float... values) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(v, "rotation", values);
        objectAnimator.setDuration(anim_time);
        objectAnimator.setStartDelay(anim_start_delay);
        //TimeInterpolator表示按照时间的插值器
        objectAnimator.setInterpolator(new TimeInterpolator() {
            @Override
            public float getInterpolation(float fraction) {
                return fraction;
            }
        });
        return objectAnimator;
    }
}
