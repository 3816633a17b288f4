/*
 * Binds a contribution item that shows one wide cover picture sized from Variable.WIDTH.
 * setImageSize fixes the picture view's layout size and stores it in picWidth and picHeight, and
 * setData then passes those to the image loader so the request matches the view.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

public class Contribute11UI4 extends Contribute11BaseUI {

    private ImageView indexpic;

    public Contribute11UI4(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.contribute11_item4, parent, false));
    }

    /**
     * The width is Variable.WIDTH less Util.toDip(20), and the height is half of that by integer
     * division; for example, 1080 with a margin of 60 gives 1020 × 510. indexpic must already be
     * assigned by assignView when this runs.
     */
    @Override
    public void setImageSize() {
        super.setImageSize();
        picWidth = Variable.WIDTH - Util.toDip(20);
        picHeight = picWidth / 2;
        indexpic.getLayoutParams().width = picWidth;
        indexpic.getLayoutParams().height = picHeight;
    }

    @Override
    public void assignView() {
        super.assignView();
        indexpic = (ImageView) retrieveView(R.id.indexpic);
    }

    @Override
    public void setData(ContributeBean bean, int position) {
        super.setData(bean, position);
        // picWidth and picHeight come from setImageSize, so the image is loaded for the 2:1 box.
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexPic(), indexpic, picWidth, picHeight);
    }
}
