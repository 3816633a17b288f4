/*
 * Callback set for one player. Five playback events carry an HgAliPlayerInfo, which an implementer
 * must allow to be null, and failures arrive separately through onError with an HgAliPlayerError.
 */
package com.zenbefen.android.factory.aliplayer.listener;

import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerError;
import com.zenbefen.android.factory.aliplayer.bean.HgAliPlayerInfo;

/**
 * Playback states of an Alibaba Cloud player; the info may be null where the player has none.
 */
public interface HgAliPlayListener {
    void onPlay(HgAliPlayerInfo info);

    void onPause(HgAliPlayerInfo info);

    void onStop(HgAliPlayerInfo info);

    void onCompletion(HgAliPlayerInfo info);

    void onUpdateProgress(HgAliPlayerInfo info);

    void onError(HgAliPlayerError error);
}
