/*
 * Sends mobile verification-code requests and runs a 60-second resend countdown on a
 * caller-supplied TextView, and checks phone and code input, reporting problems by toast.
 * sendMobileCode validates the number, starts countdown() when a view is given, then issues the
 * request. countDown schedules a background task that decrements the shared TIME field under the
 * instance lock and sends each value to the handler, which repaints the view on the handler's
 * thread. The failure branch of the request stops the same timer under the same lock, and
 * destory() stops a running timer early; otherwise the timer runs until the count ends.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenbefen.android.factory.modharveststyle5.R;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.concurrent.ScheduledExecutorService;

public class Harvest5MobileLoginUtil {
    /**
     * Message "what" codes: MOBILE_COUNTDOW carries the seconds left in arg1, and
     * MOBILE_COUNTDOW_OVER resets the view at once.
     */
    public final static int MOBILE_COUNTDOW = 1;
    public final static int MOBILE_COUNTDOW_OVER = 2;
    private Context mContext;
    private DataRequestUtil mDataRequestUtil;
    private ProgressDialog mDialog;
    /**
     * Seconds remaining: set to 60 by countDown, decremented under the instance lock by the timer
     * task, and reset to 0 whenever the timer is stopped.
     */
    private int TIME;
    /**
     * View showing the countdown; each sendMobileCode call that passes a view replaces it, and
     * countDown and the handler both require it to be non-null.
     */
    private TextView mobile_view;
    private int gray_color;
    private int main_color;
    /**
     * Single shared instance; the first activity passed to getInstance supplies the context for
     * all later use.
     */
    private static Harvest5MobileLoginUtil mInstance;
    /**
     * Holds at most one countdown timer, because countDown releases the previous one before
     * scheduling a new one.
     */
    private ScheduledExecutorService scheduledExecutorService;

    private Harvest5MobileLoginUtil(Activity activity) {
        // Only the application context is stored, so the long-lived singleton keeps no reference
        // to the activity.
        mContext = activity.getApplicationContext();
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        initButtionColor();
    }

    private void initButtionColor() {
        // main_color marks the enabled state; gray_color is main_color with alpha 125 and marks
        // the disabled state.
        main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff");
        gray_color = ColorUtil.changeAlpha(main_color, 125);
    }

    /**
     * Later calls ignore the activity argument and return the first instance.
     */
    public static Harvest5MobileLoginUtil getInstance(Activity activity) {
        if (mInstance == null)
            mInstance = new Harvest5MobileLoginUtil(activity);
        return mInstance;
    }

    /**
     * 发送手机验证码
     *
     * @param view 显示倒计时的控件，为 null 时不进行倒计时
     */
    public void sendMobileCode(String mobile, IMobileLogin listener, TextView view) {
        // An invalid number shows a toast inside judgeMobile and sends nothing, so no countdown
        // starts.
        if (!judgeMobile(mobile))
            return;
        // The countdown starts before the request is sent, so the button is locked while the
        // request is in flight.
        if (view != null) {
            mobile_view = view;
            countDown(MOBILE_COUNTDOW);
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_mobile_sendcode");
        // The mobile number and action are appended with '&', so they extend the query string that
        // the configured URL already carries.
        url = url + "&mobile=" + mobile + "&action=subscribe_member";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Only a result that ValidateHelper rejects takes this branch: the countdown ends
                // at once and the listener receives null. An accepted result triggers no callback
                // here.
                if (!ValidateHelper.isHogeValidData(mContext, result)) {
                    if (listener != null) {
                        if (view != null) {
                            Message message = new Message();
                            message.what = MOBILE_COUNTDOW_OVER;
                            handler.sendMessage(message);
                            // The timer is stopped under the same lock as the timer task, so the
                            // task cannot decrement TIME between the release and the reset.
                            synchronized (Harvest5MobileLoginUtil.this) {
                                if (scheduledExecutorService != null) {
                                    ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
                                    TIME = 0;
                                }
                            }
                        }
                        listener.callBack(null);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String exception) {
                // A network error only shows a toast; the countdown keeps running and the listener
                // is not called.
                showErrorToast();
            }
        });
    }

    /**
     * Built with the no-argument constructor, so messages run on the looper of the thread that
     * created the singleton; every countdown repaint goes through here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            // arg1 holds the seconds left for MOBILE_COUNTDOW and is not used for
            // MOBILE_COUNTDOW_OVER.
            int time = message.arg1;
            switch (message.what) {
                case MOBILE_COUNTDOW_OVER:
                    mobile_view.setTextColor(main_color);
                    mobile_view.setText(mContext.getString(R.string.harvest5_user_send_again));
                    mobile_view.setClickable(true);
                    mobile_view.setTextColor(main_color);
                    break;
                case MOBILE_COUNTDOW:
                    // Zero arrives twice at the end: once when TIME reaches 0, and once more when
                    // TIME drops below 0 and the timer is released.
                    if (time == 0) {
                        mobile_view.setTextColor(main_color);
                        mobile_view.setText(mContext.getString(R.string.harvest5_user_send_again));
                        mobile_view.setClickable(true);
                        mobile_view.setTextColor(main_color);
                    } else {
                        // 59 is always the first tick, because the task decrements the starting 60
                        // before sending, so only that tick greys and locks the view; later ticks
                        // only change the text to "...(58)", "...(57)" and so on.
                        if (time == 59) {
                            mobile_view.setTextColor(gray_color);
                            mobile_view.setClickable(false);
                            mobile_view.setTextColor(gray_color);
                        }
                        mobile_view.setText(mContext.getString(R.string.harvest5_user_send_again) + "(" + time + ")");
                    }
                    break;
            }
        }
    };

    /**
     * Result callback for sendMobileCode; this class calls it only with null, on the
     * rejected-result branch.
     */
    public interface IMobileLogin {
        public void callBack(Object data);
    }


    /**
     * 验证
     */
    public boolean valideJudge(String mobile, String yzm) {
        // The number is checked first, so an invalid number shows only the mobile error toast even
        // when the code is also empty.
        if (!judgeMobile(mobile))
            return false;
        if (TextUtils.isEmpty(yzm)) {
            showToast(R.string.harvest5_user_code_empty, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    public boolean judgeMobile(String mobile) {
        // An empty number and one rejected by CheckUtil.checkTEL produce the same toast and both
        // return false.
        if (TextUtils.isEmpty(mobile) || !CheckUtil.checkTEL(mobile)) {
            showToast(R.string.harvest5_user_mobile_error, Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    public void checkBtnState(TextView textView, EditText editText) {
        // Enables the text view exactly when the edit text holds any text; the content itself is
        // not checked.
        boolean result = true;
        String str = editText.getText().toString();
        if (TextUtils.isEmpty(str))
            result = false;
        enableSendCode(textView, result);
    }

    public void enableSendCode(TextView view, boolean result) {
        // Returns early when the view already has the requested state, so colour and the enabled
        // flag change only on a real transition.
        if (result == view.isEnabled()) return;
        if (result) {
            view.setTextColor(main_color);
        } else {
            view.setTextColor(gray_color);
        }
        view.setEnabled(result);
    }

    public void countDown(final int what) {
        // Precondition: mobile_view must be set. The task runs at a fixed 1000 ms rate with no
        // initial delay, so the view receives 59, 58 ... 0 and then a final 0 when the timer
        // stops, about 61 ticks in all.
        if (handler == null) {
            return;
        }
        try {
            mobile_view.setClickable(false);
            TIME = 60;
            // Releasing the earlier timer first keeps two tasks from decrementing the same TIME.
            if (scheduledExecutorService != null)
                ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
            scheduledExecutorService = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {

                @Override
                public void run() {
                    Message message = new Message();
                    message.what = what;
                    synchronized (Harvest5MobileLoginUtil.this) {
                        //时间递减
                        TIME--;
                        // TIME goes negative only on the tick after 0 was sent; that tick stops
                        // the timer, resets TIME and restores clickability through the handler's
                        // thread.
                        if (TIME < 0) {
                            message.arg1 = 0;
                            //结束的时候恢复秒数和是否可点击状态
                            ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
                            TIME = 0;
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    mobile_view.setClickable(true);
                                }
                            });
                        } else {
                            message.arg1 = TIME;//具体时间数
                        }
                    }
                    // Sent outside the lock; the handler reads only what and arg1, never TIME.
                    handler.sendMessage(message);
                }
            }, 0, 1000L);
        } catch (Exception e) {
            e.printStackTrace();
            // When scheduling throws and a timer reference exists, the timer is dropped and the
            // view made clickable again so the user can retry.
            if (scheduledExecutorService != null) {
                ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
                scheduledExecutorService = null;
                TIME = 0;
                mobile_view.setClickable(true);
            }
        }
    }

    public void destory() {
        // Stops the timer without touching the view, so the view keeps the last text it was given.
        if (scheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
            scheduledExecutorService = null;
            TIME = 0;
        }
    }


    private void createDialog(String msg) {
        // Any existing dialog is dismissed first, so only one progress dialog is referenced; a
        // failure to show the new one is only printed.
        if (mDialog != null) {
            dismissDialog();
        }
        try {
            mDialog = CustomDialog.showProgressDlg(mContext, "", msg, false, true, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void dismissDialog() {
        // Dismissal happens only when Util.isActivityRun accepts the stored context; otherwise
        // mDialog keeps its reference.
        if (Util.isActivityRun(mContext) && mDialog != null) {
            mDialog.dismiss();
            mDialog.cancel();
            mDialog = null;
        }
    }

    public void showErrorToast() {
        // Chooses the no-connection message when Util.isConnected reports offline, and the general
        // connection-error message otherwise.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
        } else {
            showToast(R.string.error_connection, 100);
        }
    }

    public void showToast(int resId, int duration) {
        // Both overloads pass Toast.LENGTH_SHORT together with the caller's duration on to
        // CustomToast.
        CustomToast.showToast(mContext, resId, Toast.LENGTH_SHORT, duration);
    }

    public void showToast(String string, int duration) {
        CustomToast.showToast(mContext, string, Toast.LENGTH_SHORT, duration);
    }
}
