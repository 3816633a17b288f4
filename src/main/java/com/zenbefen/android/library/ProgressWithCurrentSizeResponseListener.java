/*
 * Progress callback that carries the bytes done so far along with the percentage.
 */
package com.zenbefen.android.library;

public interface ProgressWithCurrentSizeResponseListener {

    /** bytes done, and 0 to 100 */
    void progressResponse(long currentSize, int progress);
}
