/*
 * Callback that receives the whole HCNetResponse of a failed request.
 */
package com.zenbefen.android.library;

public interface ErrorResponseWithParamsListener {

    void errorResponse(HCNetResponse response);
}
