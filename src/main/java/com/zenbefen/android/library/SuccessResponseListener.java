/*
 * Callback through which a caller receives a successful answer as plain text.
 */
package com.zenbefen.android.library;

public interface SuccessResponseListener {

    /** The body of a 2xx answer. */
    void successResponse(String response);
}
