/*
 * Single callback interface through which the gift window passes the SpotLiveGiftBean sent and the
 * int userId to its owner.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.SpotLiveGiftBean;

/**
 * Told when the user sends a gift from the gift window: the gift and how many of it.
 */
public interface OnSendGiftListener {
    void onSendGift(SpotLiveGiftBean giftBean, int userId);
}
