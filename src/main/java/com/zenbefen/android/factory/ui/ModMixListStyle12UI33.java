/*
 * Binds a title-above-picture row with a wide banner picture whose size is set from the screen
 * width.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;

/**
 * 上标题 下图片，无播放图标
 */

public class ModMixListStyle12UI33 extends ModMixListStyle12BaseUI {

    public ModMixListStyle12UI33(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui33, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();
        index_pic = retrieveView(R.id.index_pic);
    }


    @Override
    public void setImageSize() {
        // Leaves 15dp on each side, e.g. WIDTH 1080 and dp2px(15) 45 give 1080 - 90 = 990, and the
        // height is a quarter: 990 / 4 = 247 after truncation.
        imgWidth = Variable.WIDTH - SizeUtils.dp2px(15) * 2;
        imgHeight = (imgWidth) / 4;
        index_layout.getLayoutParams().width = imgWidth;
        index_layout.getLayoutParams().height = imgHeight;
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }
}
