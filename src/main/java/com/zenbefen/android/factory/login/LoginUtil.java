/*
 * One shared LoginUtil keeps at most one waiting ILoginListener, together with the context that
 * listener will be told with. The asking screen must call getInstance right before goLogin,
 * because each call sets askingContext. goLogin answers at once for a signed-in member; otherwise
 * it stores the listener and opens the sign-in with the application context. The end of the
 * sign-in must reach onLoginResult, which hands the result once to the stored listener and then
 * posts a LoginEvent on EventBus.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for a sign-in where a screen needs a member: a signed-in member goes straight on; otherwise
 * the sign-in opens (Go2Util.goLoginActivity) and the listener hears how it ended.
 */
public class LoginUtil {

    /**
     * Made on the first getInstance call and kept from then on; later contexts never replace
     * mContext.
     */
    private static LoginUtil instance;

    private Context mContext;
    /**
     * The context of the screen that asked last, and of the one whose sign-in is under way: the
     * listener hears the result with it.
     */
    private Context askingContext;
    private Context listenerContext;
    /**
     * The listener of the sign-in under way; it hears the result once.
     */
    private ILoginListener loginListener;
    /**
     * Screens that take part in sign-ins; unregistering one drops the waiting listener unless
     * setUnregister(true) asked to keep it.
     */
    private List<Object> registered = new ArrayList<>();
    /**
     * Set by setUnregister and reset to false after every result.
     */
    private boolean keepListener;

    private LoginUtil(Context context) {
        // The application context, so the singleton keeps no screen alive; it is used only to
        // start the sign-in.
        mContext = context.getApplicationContext();
    }

    public static LoginUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LoginUtil(context);
        }
        // Runs on every call: calling getInstance(A), then getInstance(B), then goLogin tells B.
        instance.askingContext = context;
        return instance;
    }

    public void register(Object object) {
        if (!registered.contains(object)) {
            registered.add(object);
        }
    }

    public void unregister(Object object) {
        // Clears whichever listener is waiting, whether or not it came from this object.
        registered.remove(object);
        if (!keepListener) {
            loginListener = null;
        }
    }

    public void setUnregister(boolean keep) {
        keepListener = keep;
    }

    public void goLogin(String sign, ILoginListener listener) {
        // A non-empty token means a member is signed in: the listener is told at once with
        // askingContext, nothing is stored and no LoginEvent is posted.
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            if (listener != null) {
                listener.onLoginSuccess(askingContext);
            }
            return;
        }
        // Replaces any listener still waiting, and that earlier listener never hears a result.
        loginListener = listener;
        listenerContext = askingContext;
        Go2Util.goLoginActivity(mContext, sign);
    }

    /**
     * className names the screen that asks; the sign-in returns to it.
     */
    public void goLogin(String sign, String className, ILoginListener listener) {
        // Behaves exactly like goLogin(sign, listener).
        goLogin(sign, listener);
    }

    /**
     * Called when the sign-in ends: tells the waiting listener and posts a LoginEvent.
     */
    public void onLoginResult(boolean success) {
        LoginEvent event = new LoginEvent(success);
        // The stored listener is told before any EventBus subscriber gets the event.
        onEventMainThread(event);
        EventBus.getDefault().post(event);
    }

    public void onEventMainThread(LoginEvent event) {
        // Cleared before the callback runs, so the result reaches the listener only once, and a
        // goLogin made inside the callback keeps its new listener.
        ILoginListener listener = loginListener;
        loginListener = null;
        keepListener = false;
        if (listener == null) {
            return;
        }
        if (event.isSuccess()) {
            listener.onLoginSuccess(listenerContext);
        } else {
            listener.onLoginCancel(listenerContext);
        }
    }

    /**
     * Signs in if needed, then opens the comment screen.
     */
    public static void goLoginComment(final Context context, final String sign, final Bundle bundle) {
        getInstance(context).goLogin(sign, new ILoginListener(sign) {
            @Override
            public void onLoginSuccess(Context loginContext) {
                // Opens the comment screen with the context given to goLoginComment, not with
                // loginContext.
                Go2Util.goToComment(context, sign, true, bundle);
            }
        });
    }

    /**
     * Signs in if needed, then opens the screen className of the module sign.
     */
    public static void goLoginGo2(final Context context, final String sign, final String className, final Bundle bundle) {
        getInstance(context).goLogin(sign, new ILoginListener(sign) {
            @Override
            public void onLoginSuccess(Context loginContext) {
                // Here too the outer context is used, and null is passed as the fourth argument.
                Go2Util.startDetailActivity(context, sign, className, null, bundle);
            }
        });
    }
}
