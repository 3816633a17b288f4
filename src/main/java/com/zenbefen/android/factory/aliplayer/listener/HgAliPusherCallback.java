/*
 * Three outcomes of one push start. Only onError carries an HgAliPlayerError; onConnectFail
 * carries nothing.
 */
package com.zenbefen.android.factory.aliplayer.listener;

import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerError;

/**
 * The answer to one start of pushing: started, the connection failed, or an error.
 */
public interface HgAliPusherCallback {
    void onPushStarted();

    void onConnectFail();

    void onError(HgAliPlayerError error);
}
