/*
 * Adapts OnSendGiftListener: the final onSendGift passes the gift and user id unchanged to
 * onLiveSendGift, which subclasses must implement.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.SpotLiveGiftBean;

public abstract class SpotLiveSendGiftListener implements OnSendGiftListener {

    @Override
    public final void onSendGift(SpotLiveGiftBean giftBean, int userId) {
        onLiveSendGift(giftBean, userId);
    }

    public abstract void onLiveSendGift(SpotLiveGiftBean giftBean, int userId);
}
