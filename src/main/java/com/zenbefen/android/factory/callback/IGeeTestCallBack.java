/*
 * Declares callbacks for a captcha flow. All of them return void except customRegister, whose
 * boolean is the implementer's only way to send a choice back.
 */
package com.zenbefen.android.factory.callback;

/**
 * Told how the GeeTest captcha goes (GeeTestUtil).
 */
public interface IGeeTestCallBack {

    /** Whether the caller registers the captcha itself; false lets GeeTestUtil do it. */
    boolean customRegister();

    void onButtonClick();

    void onDialogReady(String duration);

    void onReceiveCaptchaCode(boolean success);

    void onDialogResult(String result);

    void onStatistics(String statistics);

    void onClosed(int type);

    void onSuccess(String result);

    void onFailed(String error);
}
