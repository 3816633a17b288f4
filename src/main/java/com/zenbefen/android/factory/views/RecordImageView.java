/*
 * Gives the community editors a record button that behaves exactly like
 * Contribute11RecordImageView: its three constructors only pass the context, attributes and style
 * on, and add no state or behaviour of their own.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The community editors' press-and-hold record button; it records the way the contribute
 * editor's button does (OnStateChangedListener and OnFinishedRecordListener come with it).
 */
public class RecordImageView extends Contribute11RecordImageView {

    public RecordImageView(Context context) {
        super(context);
    }

    public RecordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecordImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
