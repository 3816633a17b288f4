/*
 * Plain holder of two server strings with getters and setters and no checks; state is text, so it
 * must be compared as a string such as "1", not as a number, and it is null until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * Result of posting a comment: the review state ("0" waits for review, "1" is published) and the
 * credit text that the server grants for it.
 */
public class ScoreBean {

    private String state;
    private String copywriting_credit;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCopywriting_credit() {
        return copywriting_credit;
    }

    public void setCopywriting_credit(String copywriting_credit) {
        this.copywriting_credit = copywriting_credit;
    }
}
