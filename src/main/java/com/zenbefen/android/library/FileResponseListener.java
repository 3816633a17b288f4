/*
 * Callback that receives the file a download saved.
 */
package com.zenbefen.android.library;

import java.io.File;

public interface FileResponseListener {

    /** The downloaded file. */
    void successResponse(File file);
}
