/*
 * Binds a news item that shows up to three equal thumbnails in a row, plus a formatted publish
 * time. assignView finds the three image views and computes their shared size once. setData runs
 * the base binding first, then applies that size on every bind and loads one picture for each of
 * the first three entries of the item's child data.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.MXUTimeFormatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class ModMixListStyle12UI18 extends ModMixListStyle12BaseUI {
    /**
     * These slots are filled left to right from the first three child-data entries.
     */
    private ImageView index_pic1, index_pic2, index_pic3;
    /**
     * The thumbnail size is computed once in assignView and reused by every setData.
     */
    private int width, height;

    public ModMixListStyle12UI18(Context context, ViewGroup parent) {
        super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui18, parent, false));
    }

    @Override
    public void assignView() {
        super.assignView();

        index_pic1 = retrieveView(R.id.index_pic_1);
        index_pic2 = retrieveView(R.id.index_pic_2);
        index_pic3 = retrieveView(R.id.index_pic_3);

        // Example: with Variable.WIDTH at 1080 and Util.toDip(40) returning 120, the width is 320
        // and the height is 320 * 75 / 112 = 214.
        width = (Variable.WIDTH - Util.toDip(40)) / 3;
        height = width * 75 / 112;
    }

    @Override
    public void setData(Mix12Bean bean, int position) {
        super.setData(bean, position);

        // The size is reapplied on every bind. A view with no layout params keeps its own size.
        if (index_pic1.getLayoutParams() != null) {
            index_pic1.getLayoutParams().width = width;
            index_pic1.getLayoutParams().height = height;
        }
        if (index_pic2.getLayoutParams() != null) {
            index_pic2.getLayoutParams().width = width;
            index_pic2.getLayoutParams().height = height;
        }
        if (index_pic3.getLayoutParams() != null) {
            index_pic3.getLayoutParams().width = width;
            index_pic3.getLayoutParams().height = height;
        }

        // The list is read from the inherited itemBean, not from the bean argument. With one
        // entry, slots two and three become INVISIBLE and still hold their space in the row. With
        // a null or empty list, all three slots are GONE.
        List<String> childDatas = itemBean.getChild_datas();
        String picUrl1;
        if (childDatas != null && childDatas.size() != 0) {
            picUrl1 = childDatas.get(0);
            index_pic1.setVisibility(View.VISIBLE);
            loadIndexPic(index_pic1, picUrl1, width, height);

            if (childDatas.size() > 1) {
                picUrl1 = childDatas.get(1);
                index_pic2.setVisibility(View.VISIBLE);
                loadIndexPic(index_pic2, picUrl1, width, height);
            } else {
                index_pic2.setVisibility(View.INVISIBLE);
            }
            if (childDatas.size() > 2) {
                picUrl1 = childDatas.get(2);
                index_pic3.setVisibility(View.VISIBLE);

                loadIndexPic(index_pic3, picUrl1, width, height);
            } else {
                index_pic3.setVisibility(View.INVISIBLE);
            }

        } else {
            index_pic1.setVisibility(View.GONE);
            index_pic2.setVisibility(View.GONE);
            index_pic3.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.getPublish_time())) {
            Util.setText(mTimeInfo, MXUTimeFormatUtil.getChangeChengTime(bean.getPublish_time()));
        }
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        return true;
    }

}
