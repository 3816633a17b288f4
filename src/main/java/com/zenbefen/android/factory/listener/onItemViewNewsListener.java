/*
 * Callback interface a news row uses to hand its actions to the screen; every action except the
 * refresh carries the row's ItemBaseBean.
 */
package com.zenbefen.android.factory.listener;

import com.zenbefen.android.factory.bean.ItemBaseBean;

/**
 * The actions of a news row of the list: refresh the list, read the news aloud, collect, share
 * and download it.
 */
public interface onItemViewNewsListener {
    void onReFrashListViewListener();

    void onReadNewsClickListener(ItemBaseBean itemBaseBean);

    void onConllectClickListener(ItemBaseBean itemBaseBean);

    void onShareClickListener(ItemBaseBean itemBaseBean);

    void onDownloadClickListener(ItemBaseBean itemBaseBean);
}
