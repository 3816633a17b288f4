/*
 * Callback for transfer progress that reports both sizes as well as the percentage.
 */
package com.zenbefen.android.library;

public interface ProgressAllResponseListener {

    /** bytes done, all bytes, and 0 to 100 */
    void progressResponse(long currentSize, long totalSize, int progress);
}
