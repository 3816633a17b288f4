/*
 * Binds a news item with a full-width 16:9 picture. Views and binding come from the base class,
 * and the item is marked for a text-colour change on click.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class ModMixListStyle12UI21 extends ModMixListStyle12BaseUI {

    public ModMixListStyle12UI21(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui21, parent, false));
    }

    @Override
    public void setImageSize() {
        // Only the height is applied. For example, a picture width of 990 gives 990 * 9 / 16 =
        // 556.
        imgWidth = Variable.WIDTH - Util.toDip(30);
        imgHeight = imgWidth * 9 / 16;
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }
}
