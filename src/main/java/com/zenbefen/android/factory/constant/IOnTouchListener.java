/*
 * Declares one callback that tells an implementer whether touch-event interception should be
 * disallowed.
 */
package com.zenbefen.android.factory.constant;

public interface IOnTouchListener {

    public void setDisallowInterceptTouchEvent(boolean isDisallow);
}
