/*
 * Binds a row of two rounded pictures from the first two entries of the item's child list, each
 * with a title and a click count. Sizes and click listeners are set once in the constructor.
 * setData records which child each half shows in item1Bean and item2Bean. A tap copies that child
 * into itemBean and calls goDetail(true), so the detail page opens for the tapped child. A cell
 * with one child hides its second half.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SizeUtils;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;

/**
 * Description:双图(两个一行)
 */
public class ModMixListStyle12UI29 extends ModMixListStyle12BaseUI {
    private RoundedImageView indexpic1;
    private RoundedImageView indexpic2;

    private Mix12Bean item1Bean;
    private Mix12Bean item2Bean;

    public ModMixListStyle12UI29(Context mContext, ViewGroup parent) {
        super(mContext, LayoutInflater.from(mContext).inflate(R.layout.mix12_ui29, parent, false));
        // Views, sizes and click listeners are set up once here in the constructor, rather than in
        // assignView or setListener.
        initView();
    }

    private void initView() {
        indexpic1 = (RoundedImageView) retrieveView(R.id.mix12_sub_index_iv1);
        indexpic2 = (RoundedImageView) retrieveView(R.id.mix12_sub_index_iv2);

        int screenWidth = Variable.WIDTH; // 屏幕宽度
        int space = 12; // 间距 单位dp
        // Three 12 dp gaps (left, middle and right) are removed before halving; on a 1080 px
        // screen at density 3 this gives (1080 - 3 * 36) / 2 = 486 px wide, and the 170:106 ratio
        // gives 486 * 106 / 170 = 303 px high.
        imgWidth = (screenWidth - SizeUtils.dp2px(space) * 3) / 2;

        imgHeight = imgWidth * 106 / 170;

        indexpic1.getLayoutParams().width = imgWidth;
        indexpic1.getLayoutParams().height = imgHeight;

        indexpic2.getLayoutParams().width = imgWidth;
        indexpic2.getLayoutParams().height = imgHeight;
        retrieveView(R.id.mix12_sub_item_cl1).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // itemBean is replaced by the tapped child and keeps that value until the next
                // setData.
                itemBean = item1Bean;
                goDetail(true);
            }
        });
        retrieveView(R.id.mix12_sub_item_cl2).setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                itemBean = item2Bean;
                goDetail(true);
            }
        });
    }

    @Override
    public void setData(Mix12Bean bean, int position) {
        super.setData(bean, position);
        ArrayList<Mix12Bean> mChild_list_datas = (ArrayList<Mix12Bean>) bean.getChild_list_datas();
        // A null child list hides both halves, the same as an empty one.
        if (mChild_list_datas != null) {

            // A list that is present but empty hides both items, so a recycled cell shows nothing
            // of its earlier data.
            if (mChild_list_datas.size() == 1) {
                showItem1(mChild_list_datas.get(0));
                setVisibiity(R.id.mix12_sub_item_cl1, true);
                setVisibiity(R.id.mix12_sub_item_cl2, false);
            } else if (mChild_list_datas.size() >= 2) {
                showItem1(mChild_list_datas.get(0));
                showItem2(mChild_list_datas.get(1));
                setVisibiity(R.id.mix12_sub_item_cl1, true);
                setVisibiity(R.id.mix12_sub_item_cl2, true);
            } else {
                setVisibiity(R.id.mix12_sub_item_cl1, false);
                setVisibiity(R.id.mix12_sub_item_cl2, false);
            }
        } else {
            setVisibiity(R.id.mix12_sub_item_cl1, false);
            setVisibiity(R.id.mix12_sub_item_cl2, false);
        }
    }

    private void showItem1(Mix12Bean item) {
        item1Bean = item;
        setTextView(R.id.mix12_sub_title1, item.getTitle());
        loadIndexPic(indexpic1, item.getImgUrl(), imgWidth, imgHeight);
        // A missing count or "0" shows an empty label, while a count such as "12" shows as "12".
        setTextView(R.id.mxi12_sub_click_num1, !TextUtils.isEmpty(item.getClick_num()) && !TextUtils.equals("0", item.getClick_num()) ? item.getClick_num() : "");
        // The count row follows showShareClickZan, not whether the item has a count.
        setVisibility(R.id.mix12_sub_click_layout1, showShareClickZan);
    }

    private void showItem2(Mix12Bean item) {
        item2Bean = item;
        setTextView(R.id.mix12_sub_title2, item.getTitle());
        loadIndexPic(indexpic2, item.getImgUrl(), imgWidth, imgHeight);
        setTextView(R.id.mxi12_sub_click_num2, !TextUtils.isEmpty(item.getClick_num()) && !TextUtils.equals("0", item.getClick_num()) ? item.getClick_num() : "");
        setVisibility(R.id.mix12_sub_click_layout2, showShareClickZan);
    }

    @Override
    public boolean needChangeTextColorWhenClick() {
        // Returns false here, where UI23 and UI24 return true.
        return false;
    }
}
