/*
 * Three outcomes of one start. Failures come as HgAliPlayerError, with undecodable streams kept
 * apart from other failures.
 */
package com.zenbefen.android.factory.aliplayer.listener;

import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerError;

/**
 * The answer to one start of play: started, failed after the retries, or a stream that cannot be
 * decoded.
 */
public interface HgAliPlayerCallback {
    void onPlayStart();

    void onError(HgAliPlayerError error);

    void onStreamError(HgAliPlayerError error);
}
