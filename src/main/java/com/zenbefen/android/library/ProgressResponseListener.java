/*
 * Callback for transfer progress that reports only the percentage.
 */
package com.zenbefen.android.library;

public interface ProgressResponseListener {

    /** 0 to 100 */
    void progressResponse(int progress);
}
