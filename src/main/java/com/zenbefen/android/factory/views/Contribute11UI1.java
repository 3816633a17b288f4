/*
 * Row holder that keeps the base binding unchanged and inflates the contribute11_item1 layout into
 * the parent without attaching it.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modcontributestyle11.R;

public class Contribute11UI1 extends Contribute11BaseUI {

    public Contribute11UI1(Context mContext,  ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.contribute11_item1, parent, false));
    }


}
