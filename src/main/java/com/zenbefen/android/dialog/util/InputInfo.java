/*
 * Settings holder whose setters return this so they can be chained; a new instance means plain
 * text with no length limit.
 */
package com.zenbefen.android.dialog.util;

import android.text.InputType;

/**
 * The input field's settings of an input dialog: the longest text (0 for no limit) and the
 * input type.
 */
public class InputInfo {

    private int MAX_LENGTH = 0;
    /**
     * TYPE_CLASS_TEXT by default; callers may pass any InputType flags.
     */
    private int inputType = InputType.TYPE_CLASS_TEXT;

    public int getMAX_LENGTH() {
        return MAX_LENGTH;
    }

    public InputInfo setMAX_LENGTH(int MAX_LENGTH) {
        this.MAX_LENGTH = MAX_LENGTH;
        return this;
    }

    public int getInputType() {
        return inputType;
    }

    public InputInfo setInputType(int inputType) {
        this.inputType = inputType;
        return this;
    }
}
