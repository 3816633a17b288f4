/*
 * Implements every IVideoPlayAllStatusCallBack method with an empty body. A subclass can then
 * override just the callbacks it cares about and inherit no-ops for the rest.
 */
package com.zenbefen.android.factory.player;

/**
 * The class is concrete, so it can also be instantiated directly as a callback that ignores every
 * event.
 */
public class VideoPlayAllStatusImpl implements IVideoPlayAllStatusCallBack {
    @Override
    public void playerPrepared() {

    }

    @Override
    public void playerResumed() {

    }

    @Override
    public void playerPaused() {

    }

    @Override
    public void playerStopped() {

    }

    @Override
    public void playerDestroyed() {

    }

    @Override
    public void playComplete() {

    }

    @Override
    public void error(int what, String msg) {

    }

    @Override
    public void back() {

    }

    @Override
    public void smallplayerclick() {

    }

    @Override
    public void fullScreen() {

    }

    @Override
    public void comment() {

    }

    @Override
    public void loading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void screenShot(String path) {

    }

    @Override
    public void share() {

    }

    @Override
    public void lock(boolean lock) {

    }
}
