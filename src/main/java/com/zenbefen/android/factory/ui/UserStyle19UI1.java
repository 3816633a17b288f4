/*
 * Browse-record row inflated from user19_ui1; it keeps the empty base setImageSize, so the image
 * loader gets a 0x0 target size.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modusercenterstyle19.R;

public class UserStyle19UI1 extends User19BaseUI {

    public UserStyle19UI1(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.user19_ui1, parent, false));
    }

}
