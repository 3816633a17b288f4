/*
 * Declares the callbacks a video player reports through: lifecycle changes, completion, errors,
 * loading state, and user actions such as back, full screen, share, screenshot and lock.
 */
package com.zenbefen.android.factory.player;

public interface IVideoPlayAllStatusCallBack {

    void playerPrepared();

    void playerResumed();

    void playerPaused();

    void playerStopped();

    void playerDestroyed();

    void playComplete();

    void error(int what, String msg);

    void back();

    void smallplayerclick();

    void fullScreen();

    void comment();

    void loading();

    void hideLoading();

    void screenShot(String path);

    void share();

    void lock(boolean lock);

}
