/*
 * Produces a mix-list row from view_63 and two divider views, relying on BaseItemView for the
 * standard binding. resetView stores a configured picAdPosition; setData passes it to
 * showIndexPicAd, and showAdMarkTv returns the flag derived from it, so the bottom ad mark appears
 * only when no positive position is set.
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

public class ItemView63 extends BaseItemView {
	private boolean showBottomAdMark = true;
	private int picAdPosition = -1;

	public static ItemView63 getInstance(Context context) {
		return new ItemView63(context);
	}

	public ItemView63(Context context) {
		super(context);
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		addView(LayoutInflater.from(context).inflate(R.layout.view_63, null, false));
		addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
		addView(LayoutInflater.from(context).inflate(R.layout.h_line_transparent, null));

		// Inherited settings applied at construction; the 3.6 ratio sets picture height relative
		// to width in setImageSize.
		placeIndexpic = R.drawable.default_logo_loading_400;
		default_out_sideDiatance = 0;
		showTujiNum = 1;
		default_line_color = "#cccccc";
		commentNumDisplayMode = 1;
		this.defaultImgWidthRadio = 3.6f;
	}

	@Override
	public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
		// An empty image URL is replaced by the first child datum before super.setData, so that
		// item still gets a picture; this writes into the bean, and a non-String entry makes the
		// cast throw.
		if (TextUtils.isEmpty(itemBaseBean.getImgUrl())) {
			if (itemBaseBean.getChild_datas() != null && itemBaseBean.getChild_datas().size() > 0) {
				itemBaseBean.setImgUrl((String) itemBaseBean.getChild_datas().get(0));
			}
		}

		super.setData(holder, itemBaseBean);

		// Depends on resetView having stored the config value; otherwise -1 is passed.
		showIndexPicAd(holder, picAdPosition, itemBaseBean);
	}

	@Override
	public void resetView(ListViewHolder holder, BaseItemView view) {
		super.resetView(holder, view);
		// Zero or negative positions leave the bottom ad mark on; 5, for example, turns it off.
		picAdPosition = getConfigNum(getConfigData("picAdPosition", ""));
		showBottomAdMark = picAdPosition == -1 || picAdPosition <= 0;
	}

	@Override
	public void setImageSize() {
		super.setImageSize();
		// Example: WIDTH 1080 and distances 15 and 15 give width 1020 and height 283, since 1020 /
		// 3.6 is truncated.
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
