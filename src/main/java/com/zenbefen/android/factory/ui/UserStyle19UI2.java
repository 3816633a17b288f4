/*
 * Browse-record row that sizes its index image from the screen width before binding.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.variable.Variable;

public class UserStyle19UI2 extends User19BaseUI {
    public UserStyle19UI2(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.user19_ui2, parent, false));
    }

    @Override
    public void setImageSize() {
        super.setImageSize();
        // Width is 112/345 of the screen and height keeps a 112:75 ratio; for example, WIDTH 1080
        // gives 350 x 234 after integer division. The zero check skips resizing when WIDTH is too
        // small to give a size.
        imgWidth = Variable.WIDTH * 112 / 345;
        imgHeight = imgWidth * 75 / 112;
        if (imgWidth != 0 && imgHeight != 0) {
            index_pic.getLayoutParams().width = imgWidth;
            index_pic.getLayoutParams().height = imgHeight;
        }
    }
}
