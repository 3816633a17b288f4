/*
 * Builds a mix-list row from view_62 followed by two divider views, with binding delegated to
 * BaseItemView. A picAdPosition value read from config in each resetView is reused by setData to
 * place an ad on the index picture, and by showAdMarkTv to decide whether the bottom ad mark
 * appears.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView62 extends BaseItemView {
	private boolean showBottomAdMark = true;
	private int picAdPosition = -1;//图片位置广告位，并不是底部广告

	public static ItemView62 getInstance(Context context) {
		return new ItemView62(context);
	}

	public ItemView62(Context context) {
		super(context);
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		addView(LayoutInflater.from(context).inflate(R.layout.view_62, null, false));
		addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
		addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));

		// These base fields take effect through inherited code; defaultImgWidthRadio feeds the
		// height division in setImageSize.
		placeIndexpic = R.drawable.default_logo_loading_400;
		default_out_sideDiatance = 0;
		showTujiNum = 1;
		default_line_color = "#cccccc";
		commentNumDisplayMode = 1;
		this.defaultImgWidthRadio = 3.6f;
	}

	@Override
	public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
		// Falls back to the first child entry as the image URL before the base binding runs; the
		// bean itself keeps the new URL, and the cast throws for a non-String entry.
		if (TextUtils.isEmpty(itemBaseBean.getImgUrl())) {
			if (itemBaseBean.getChild_datas() != null && itemBaseBean.getChild_datas().size() > 0) {
				itemBaseBean.setImgUrl((String) itemBaseBean.getChild_datas().get(0));
			}
		}

		super.setData(holder, itemBaseBean);

		// Before any resetView call, picAdPosition is still its initial -1.
		showIndexPicAd(holder, picAdPosition, itemBaseBean);
	}

	@Override
	public void resetView(ListViewHolder holder, BaseItemView view) {
		super.resetView(holder, view);
		picAdPosition = getConfigNum(getConfigData("picAdPosition", ""));
		// Any result of zero or less keeps the bottom mark, so -1 shows it and 2 hides it.
		showBottomAdMark = picAdPosition == -1 || picAdPosition <= 0;
	}

	@Override
	public void setImageSize() {
		super.setImageSize();
		// Example: WIDTH 720 with distances 10 and 20 gives width 660 and height 660 / 3.6 = 183
		// after the int cast.
		index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
		this.index_pic_height = (int) (index_pic_width / defaultImgWidthRadio);
	}

	@Override
	public boolean showAdMarkTv() {
		return showBottomAdMark;
	}

	@Override
	public boolean showMixDeleteLikeIcon() {
		return false;
	}
}
