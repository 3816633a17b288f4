/*
 * Lays out a row with a single picture sized to one third of the screen width less 40dp, in a
 * 112:75 ratio, and asks for a text colour change on click.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

public class ModMixListStyle12UI6 extends ModMixListStyle12BaseUI {

    public ModMixListStyle12UI6(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui6, parent, false));
    }

    @Override
    public void assignView() {
        // The base views are found first, then index_pic is looked up again with this layout's id.
        super.assignView();
        index_pic = (ImageView) retrieveView(R.id.index_pic);
    }

    @Override
    public void setImageSize() {
        // Integer maths, for example a width of 1080 and 120px for 40dp gives 320 wide by 214 tall
        // (24000/112 rounded down).
        imgWidth = (Variable.WIDTH - SizeUtils.dp2px(40)) / 3;
        imgHeight = imgWidth * 75 / 112;
        index_layout.getLayoutParams().width = imgWidth;
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }
}
