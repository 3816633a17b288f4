/*
 * Serializable pair of a display text and an id, whose toString gives only the id, so printing or
 * concatenating these objects yields their ids.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A reason that a reader gives for not liking an item (name and value of a feedback).
 */
public class ReasonBean implements Serializable {

    private String reason;
    private String reason_id;

    /**
     * The value of the reason, which the not-interested request sends joined with commas.
     */
    @Override
    public String toString() {
        // Returns null while reason_id is unset; concatenating it then yields the text null.
        return reason_id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getReason_id() {
        return reason_id;
    }

    public void setReason_id(String reason_id) {
        this.reason_id = reason_id;
    }
}
