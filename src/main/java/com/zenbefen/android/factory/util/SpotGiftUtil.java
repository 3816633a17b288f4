/*
 * Shows a floating gift button on a page and lets the user claim a prize either by shaking the
 * device or by tapping the button, then shows the prize in a popup. getSpotShake loads the gift
 * settings into shakeBean; on success it shows the button and, if a time-out is given, starts a
 * once-a-second countdown that hides the button when it reaches zero. A shake posts SHAKE_START to
 * shakehandler, which plays the forward animation and requests the prize 1.5 s later; a tap
 * requests it at once. The prize response hides the button, snaps the animation back and opens the
 * popup for the first prize. The flags isEixstGift and isShake, shared by all these paths, stop
 * repeat claims.
 */
package com.zenbefen.android.factory.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SpotShakeBean;
import com.zenbefen.android.factory.bean.SpotShakePrize;
import com.zenbefen.android.factory.listeners.ShakeListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SpotGiftUtil {

    /**
     * Message codes for shakehandler: SHAKE_START runs the shake animation and prize request,
     * SHAKE_SHOW ends the countdown.
     */
    private static final int SHAKE_START = 1;
    private static final int SHAKE_SHOW = 2;

    /**
     * Built in initAinm; only its callback is set here, and no start or stop call on it appears in
     * this class.
     */
    private ShakeListener mShakeListener = null;

    private Context mContext;
    private DataRequestUtil mDataRequestUtil;
    /**
     * Endpoint settings; getSpotShake resolves the "graphic_shortcut" URL from them.
     */
    private Map<String, String> api_data;
    private PopupWindow moreOperatePop;
    private ImageView spot_shake_btn;
    private int sort_text_color;
    /**
     * True from a successful settings load until a claim, the countdown reaching zero, or a load
     * error; a shake is ignored while it is false.
     */
    private boolean isEixstGift;
    private SpotShakeBean shakeBean;
    /**
     * Seconds left before the gift button hides; decremented by the timer thread and read on the
     * handler thread.
     */
    private int time_out;
    private Timer timer;
    private TimerTask task;
    private View root_layout;
    private String sign;
    /**
     * Set on the first shake-triggered claim and cleared only when getSpotShake loads new
     * settings, so each load allows at most one shake claim.
     */
    private boolean isShake = false;

    public SpotGiftUtil(Context mContext, DataRequestUtil mDataRequestUtil, Map<String, String> api_data,String sign, int sort_text_color, View root_layout, ImageView spot_shake_btn) {
        this.mContext = mContext;
        this.mDataRequestUtil = mDataRequestUtil;
        this.api_data = api_data;
        this.spot_shake_btn = spot_shake_btn;
        this.sort_text_color = sort_text_color;
        this.root_layout = root_layout;
        this.sign = sign;
        // initAinm must run before resetAnim because resetAnim reassigns the animator fields; the
        // end listener added in initAinm stays on the forward translationX animator, and it reads
        // retset only when that animation ends, by which point resetAnim has built it.
        initAinm();
        resetAnim();
    }

    private ObjectAnimator animator;
    private ObjectAnimator animator1;
    private ObjectAnimator animator2;
    private ObjectAnimator animator3;
    private AnimatorSet set;
    private AnimatorSet retset;

    private void resetAnim() {
        // Same offsets as initAinm but played backwards, from the corner position and 4x scale
        // back to translation 0 and scale 1.
        int x = Variable.WIDTH / 2 - Util.dip2px(20);
        int y = Variable.HEIGHT / 2 - Util.dip2px(20);
        animator = ObjectAnimator.ofFloat(spot_shake_btn, "translationX", x - Util.dip2px(15), 0);
        animator1 = ObjectAnimator.ofFloat(spot_shake_btn, "translationY", y - Util.dip2px(60), 0);
        animator2 = ObjectAnimator.ofFloat(spot_shake_btn, "scaleX", 4, 1);
        animator3 = ObjectAnimator.ofFloat(spot_shake_btn, "scaleY", 4, 1);
        retset = new AnimatorSet();
        List<Animator> list = new ArrayList<>();
        list.add(animator);
        list.add(animator1);
        list.add(animator2);
        list.add(animator3);
        retset.playTogether(list);
        // 10 ms makes the return effectively instant; animator..animator3 are reassigned here, so
        // they hold these return animators, not the forward ones.
        retset.setDuration(10);
    }

    /**
     * Half-screen offsets kept from initAinm; for example, with WIDTH 1080 and dip2px(20) = 60, x
     * = 480.
     */
    private int x;
    private int y;

    private void initAinm() {
        x = Variable.WIDTH / 2 - Util.dip2px(20);
        y = Variable.HEIGHT / 2 - Util.dip2px(20);
        // Moves the button toward the top-left while growing it 4x; with x = 480 and dip2px(15) =
        // 45 the end translationX is -435 px, and translationY ends at -y plus dip2px(60).
        animator = ObjectAnimator.ofFloat(spot_shake_btn, "translationX", 0, -x + Util.dip2px(15));
        animator1 = ObjectAnimator.ofFloat(spot_shake_btn, "translationY", 0, -y + Util.dip2px(60));
        animator2 = ObjectAnimator.ofFloat(spot_shake_btn, "scaleX", 1, 4);
        animator3 = ObjectAnimator.ofFloat(spot_shake_btn, "scaleY", 1, 4);
        set = new AnimatorSet();
        List<Animator> list = new ArrayList<>();
        list.add(animator);
        list.add(animator1);
        list.add(animator2);
        list.add(animator3);
        set.playTogether(list);
        set.setDuration(3000);

        // Only the forward translationX animator has this listener, so the whole 3000 ms set is
        // followed by the quick return once that animator ends.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                retset.start();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }
        });
        mShakeListener = new ShakeListener(mContext);
        mShakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

            @Override
            public void onShakeOver() {

            }

            @Override
            public void onShake() {
                // Shakes are ignored in landscape, which matches initPopWindows refusing to show
                // the popup in landscape.
                if(mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                    return;
                // All four conditions are needed: settings are loaded, the action is the shake
                // type "yao", no shake claim has started yet, and the gift is still available.
                if (shakeBean != null && TextUtils.equals("yao", shakeBean.getAction())&&!isShake && isEixstGift) {
                    if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                        CustomToast.showToast(mContext, "请登录", 0);
                        // A login prompt toast is shown first; the login screen opens 2000 ms
                        // later through a Handler on the current thread, and nothing is claimed.
                        new Handler() {
                            public void handleMessage(Message msg) {
                                LoginUtil.getInstance(mContext).goLogin(sign, null);
                            }
                        }.sendEmptyMessageDelayed(0, 2000);
                        return;
                    }
                    // Sent through shakehandler rather than run inline, so the animation and
                    // delayed request run on the handler's looper thread.
                    shakehandler.sendEmptyMessage(SHAKE_START);
                }

            }
        });

        spot_shake_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                // Taps do not check isShake or isEixstGift; any loaded settings make the button
                // act.
                if (shakeBean != null) {

                    if (TextUtils.equals("yao", shakeBean.getAction())) {
                        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                            CustomToast.showToast(mContext, "请登录", 0);
                            new Handler() {
                                public void handleMessage(Message msg) {
                                    LoginUtil.getInstance(mContext).goLogin(sign, null);
                                }
                            }.sendEmptyMessageDelayed(0, 2000);
                            return;
                        }
                        // The flag is cleared and the button hidden before the request, so a shake
                        // arriving while the request is in flight is ignored.
                        isEixstGift = false;
                        Util.setVisibility(spot_shake_btn, View.GONE);
                        getShakePrize();
                    } else {
                        // For any action other than "yao" the button acts as a plain link to
                        // shakeBean's link.
                        Go2Util.goTo(mContext, "", shakeBean.getLink(), "", null);
                    }
                }
            }
        });
    }

    public void getSpotShake(String sort_id) {
        String url = ConfigureUtils.getUrl(api_data, "graphic_shortcut");
        // Appends with "&", so the resolved URL must already carry a query string.
        url = url + "&id=" + sort_id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response returns without touching the button or flags, so they keep
                // their previous state.
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    return;
                }
                shakeBean = SpotJsonUtil.getSpotShakeBean(response);

                if (shakeBean != null) {
                    // A new load re-enables shake claims and gift availability.
                    isShake = false;
                    isEixstGift = true;
                    spot_shake_btn.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.loadingImg(mContext, shakeBean.getImage(), spot_shake_btn);
                    // The countdown is optional; with no time-out the button stays until claimed
                    // or an error hides it.
                    if (!TextUtils.isEmpty(shakeBean.getTime_out())) {
                        time_out = ConvertUtils.toInt(shakeBean.getTime_out());
                        startTime();
                    }

                } else {
                    isEixstGift = false;
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // A failed load hides the button and marks the gift as gone.
                spot_shake_btn.setVisibility(View.GONE);
                isEixstGift = false;
            }
        });
    }

    public boolean isEixstGift() {
        return isEixstGift;
    }

    private void startTime() {
        // Cancels any running countdown so that only one timer changes time_out.
        if (timer != null) {
            timer.cancel();
        }
        // Held in a local so the task cancels its own timer even after a later startTime call has
        // replaced the timer field.
        final Timer currentTimer = new Timer();
        timer = currentTimer;
        task = new TimerTask() {
            @Override
            public void run() {
                // The first tick runs at once, at delay 0, so a time_out of 3 reaches 0 after
                // about 2 seconds. A starting value of 0 or less steps past 0, so no SHAKE_SHOW is
                // sent and the timer just stops.
                time_out--;
                if (time_out == 0) {
                    Message message = new Message();
                    message.what = SHAKE_SHOW;
                    // The hide is handed to shakehandler because the TimerTask runs on the Timer's
                    // own thread, not the UI thread.
                    shakehandler.sendMessage(message);
                }
                if (time_out <= 0) {
                    currentTimer.cancel();
                }
            }
        };
        timer.schedule(task, 0, 1000);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object, and both
     * message codes are handled on that thread.
     */
    private Handler shakehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHAKE_START:
                    isShake = true;
                    // The prize request starts 1500 ms into the 3000 ms animation; its response
                    // calls reverseAnim, which cancels the set early.
                    set.start();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getShakePrize();
                        }
                    }, 1500);
                    break;
                case SHAKE_SHOW:
                    // Checks again in case a newer getSpotShake restarted the countdown after this
                    // message was posted.
                    if (time_out == 0) {
                        timer.cancel();
                        spot_shake_btn.setVisibility(View.GONE);
                        isEixstGift = false;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    private void getShakePrize() {
        // Without settings or a link nothing is requested, so the shake animation is left to
        // finish and its end listener snaps the button back.
        if (shakeBean == null || TextUtils.isEmpty(shakeBean.getLink())) {
            return;
        }
        String url = SpotUtil.getUrl(mContext, shakeBean.getLink());
        // The prize URL is the resolved link plus the sort_id from the loaded settings.
        url = url + "&sort_id=" + shakeBean.getSort_id();
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // Runs before the validity check, so the button is hidden and the animation reset
                // even when the response is rejected.
                reverseAnim();
                if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
                    return;
                }

                ArrayList<SpotShakePrize> arrayList = SpotJsonUtil.getSpotPrizeList(response);
                // Only the first prize in the list is shown; an empty or missing list shows
                // nothing.
                if (arrayList != null && arrayList.size() > 0) {
                    initPopWindows(arrayList.get(0));
                }
            }

        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                reverseAnim();
            }
        });
    }

    /**
     * Hides the button and clears the gift flag; snaps the button back to its resting place.
     */
    private void reverseAnim() {
        Util.setVisibility(spot_shake_btn, View.GONE);
        isEixstGift = false;
        // Stops the forward set partway, then the 10 ms return set puts the button back at
        // translation 0 and scale 1.
        set.cancel();
        retset.start();
    }

    /**
     * 弹出中奖信息框
     **/
    @SuppressLint("NewApi")
    private void initPopWindows(final SpotShakePrize bean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.spotbase_shake_prize_layout, null);
        RelativeLayout layout = view.findViewById(R.id.spotbase_getprize_layout);
        final ImageView layout_del = view.findViewById(R.id.spotbase_getprize_del);
        final ImageView layout_pic = view.findViewById(R.id.spotbase_getprize_pic);
        final TextView layout_info = view.findViewById(R.id.spotbase_getprize_infomation);
        final TextView layout_btn = view.findViewById(R.id.spotbase_order_commit_but);

        // The popup is screen-sized, Variable.WIDTH by Variable.HEIGHT, and is opened focusable by
        // the constructor but made non-focusable on the next lines.
        moreOperatePop = new PopupWindow(view, Variable.WIDTH, Variable.HEIGHT, true);
        moreOperatePop.setContentView(view);
        moreOperatePop.setOutsideTouchable(false);
        moreOperatePop.setFocusable(false);
        int radius = Util.toDip(5);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.parseColor("#ffffff"));
        // Eight values are the x and y radii of the four corners, all the same, so every corner is
        // equally rounded.
        shape.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        layout.setBackgroundDrawable(shape);

        ThemeUtil.setSolideBg(layout_btn, sort_text_color, 1);
        ImageLoaderUtil.loadingImg(mContext, bean.getIcon(), layout_pic);
        layout_info.setText(bean.getStart_tip());
        layout_btn.setText(bean.getWin_text());

        layout_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                // Opens the prize's win URL first and only then dismisses the popup.
                Go2Util.goTo(mContext, "", bean.getWin_url(), "", null);
                if (null != moreOperatePop && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
            }
        });

        layout_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AutoTrackerAgent.onViewClick(view);
                if (null != moreOperatePop && moreOperatePop.isShowing()) {
                    moreOperatePop.dismiss();
                }
            }
        });
        // The cast requires mContext to be an Activity; the popup is skipped when that Activity is
        // finishing or the screen is in landscape.
        if (!((Activity) mContext).isFinishing() &&
                mContext.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            moreOperatePop.showAtLocation(root_layout, Gravity.TOP, 0, 0);
        }
    }

    /**
     * Null until a prize popup has been built.
     */
    public PopupWindow getMoreOperatePop() {
        return moreOperatePop;
    }
}
