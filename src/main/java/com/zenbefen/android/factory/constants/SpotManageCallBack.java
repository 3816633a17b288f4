/*
 * Both results do nothing by default. clearManageCallBack clears SpotManageUtil.MANAGE_CALLBACK
 * only while it still holds this instance, so a newer callback stored there is kept.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.SpotManageUtil;

/**
 * Result of a manage action (pass, reject, delete) run by SpotManageUtil. Callers override the two
 * results and call clearManageCallBack when done, so the shared static slot is freed.
 */
public class SpotManageCallBack {

    /**
     * @param action "pass" for a pass or reject, "delete" for a delete
     */
    public void manageSuccess(String action) {
    }

    public void manageFailed() {
    }

    public void clearManageCallBack() {
        if (SpotManageUtil.MANAGE_CALLBACK == this) {
            SpotManageUtil.MANAGE_CALLBACK = null;
        }
    }
}
