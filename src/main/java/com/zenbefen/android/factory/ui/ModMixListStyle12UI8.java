/*
 * Row whose look comes entirely from the mix12_ui8 layout and base-class binding; it only asks for
 * a text colour change when clicked.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modmixliststyle12.R;

public class ModMixListStyle12UI8 extends ModMixListStyle12BaseUI {

    public ModMixListStyle12UI8(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui8, parent, false));
    }
    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }

}
