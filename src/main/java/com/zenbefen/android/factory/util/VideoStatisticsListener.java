/*
 * Callbacks an implementer receives at the playback stages: init and endPreparing carry the
 * statistics bean, init also a GetVideoInfoListener, and onStateChanged the player's state as an
 * int.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ThirdVideoStatisticsBean;

/**
 * Playback stages reported to the third-party video statistics.
 */
public interface VideoStatisticsListener {
    void init(ThirdVideoStatisticsBean bean, GetVideoInfoListener getVideoInfoListener);

    void beginPreparing();

    void endPreparing(ThirdVideoStatisticsBean bean);

    void endPlay();

    void pause();

    void resume();

    void onStateChanged(int currentState);

    void destoty();
}
