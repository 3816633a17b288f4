/*
 * Success callback that hands over an HCNetResponse object instead of bare text.
 */
package com.zenbefen.android.library;

public interface SuccessResponseWithParamsListener {

    void successResponse(HCNetResponse response);
}
