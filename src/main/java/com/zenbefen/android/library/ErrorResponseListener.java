/*
 * Callback that receives only the failure text of a network request.
 */
package com.zenbefen.android.library;

public interface ErrorResponseListener {

    /** Why the request failed: the status text, or the text of a refused url. */
    void errorResponse(String error);
}
