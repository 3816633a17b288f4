/*
 * Builds a mix-list row from the view_61 layout plus two divider views and lets BaseItemView do
 * most of the binding. resetView reads the picAdPosition config value, and that stored number then
 * decides both the ad shown over the index picture in setData and whether showAdMarkTv reports the
 * bottom ad mark.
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

public class ItemView61 extends BaseItemView {
	private boolean showBottomAdMark = true;
	private int picAdPosition = -1;

	public static ItemView61 getInstance(Context context) {
		return new ItemView61(context);
	}

	public ItemView61(Context context) {
		super(context);
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		addView(LayoutInflater.from(context).inflate(R.layout.view_61, null, false));
		addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
		addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));

		// Base-class defaults set once at construction; setImageSize later divides the picture
		// width by the 3.6 ratio set here.
		placeIndexpic = R.drawable.default_logo_loading_400;
		default_out_sideDiatance = 0;
		showTujiNum = 1;
		default_line_color = "#cccccc";
		commentNumDisplayMode = 1;
		this.defaultImgWidthRadio = 3.6f;
	}

	@Override
	public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
		// With no image URL, the first child datum becomes the image before super.setData runs, so
		// the base binding can load it; the shared bean is changed, and the cast throws if that
		// entry is not a String.
		if (TextUtils.isEmpty(itemBaseBean.getImgUrl())) {
			if (itemBaseBean.getChild_datas() != null && itemBaseBean.getChild_datas().size() > 0) {
				itemBaseBean.setImgUrl((String) itemBaseBean.getChild_datas().get(0));
			}
		}

		super.setData(holder, itemBaseBean);

		// Uses the value stored by the latest resetView, or -1 if none has run yet.
		showIndexPicAd(holder, picAdPosition, itemBaseBean);
	}

	@Override
	public void resetView(ListViewHolder holder, BaseItemView view) {
		super.resetView(holder, view);
		picAdPosition = getConfigNum(getConfigData("picAdPosition", ""));
		// Holds for any position of zero or below: -1 keeps the bottom mark, while 3 hides it.
		showBottomAdMark = picAdPosition == -1 || picAdPosition <= 0;
	}

	@Override
	public void setImageSize() {
		super.setImageSize();
		// Example: WIDTH 1080 and distances 0 and 30 give width 1020 and height 1020 / 3.6 = 283
		// after truncation.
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
