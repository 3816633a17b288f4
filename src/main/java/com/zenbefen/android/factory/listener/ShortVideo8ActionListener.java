/*
 * Callbacks for commenting on a short video bean and for sharing.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.ShortVideo8Bean;

public interface ShortVideo8ActionListener {

    void onComment(ShortVideo8Bean videoBean);

    void onShare();
}
