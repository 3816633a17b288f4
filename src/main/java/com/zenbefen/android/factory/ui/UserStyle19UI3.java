/*
 * Shows a row of up to three equal thumbnails taken from the bound bean's child image URLs.
 * assignView looks up the three image views after the base class's own lookups. setImageSize works
 * out one shared width and height for the images. setData then loads each URL at that size and
 * hides any slot that has no URL.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.User19BrowseBean;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class UserStyle19UI3 extends User19BaseUI {
	private ImageView index_pic1;
	private ImageView index_pic2;
	private ImageView index_pic3;
	private LinearLayout index_layout;

	public UserStyle19UI3(Context mContext, ViewGroup parent) {
		super(mContext, LayoutInflater.from(mContext).inflate(R.layout.user19_ui3, parent, false));
	}

	public void assignView() {
		super.assignView();
		index_pic1 = (ImageView) retrieveView(R.id.index_pic_1);
		index_pic2 = (ImageView) retrieveView(R.id.index_pic_2);
		index_pic3 = (ImageView) retrieveView(R.id.index_pic_3);
		index_layout = (LinearLayout) retrieveView(R.id.index_layout);
	}

	public void setImageSize() {
		super.setImageSize();
		// Three images share the screen width minus 40 dp. For example, if WIDTH is 1080 and
		// dip2px(40) returns 120, each image is 320 px wide.
		imgWidth = (Variable.WIDTH - Util.dip2px(40)) / 3;
		// The height keeps a 112:75 ratio using integer division, so a width of 320 gives 24000 /
		// 112 = 214 px.
		imgHeight = imgWidth * 75 / 112;
		// When either size comes out as zero, the heights from the layout file are left as they
		// are.
		if (imgWidth != 0 && imgHeight != 0) {
			index_pic1.getLayoutParams().height = imgHeight;
			index_pic2.getLayoutParams().height = imgHeight;
			index_pic3.getLayoutParams().height = imgHeight;
		}
	}

	@Override
	public void setData(User19BrowseBean bean, int position) {
		super.setData(bean, position);

		List<String> child_datas = itemBean.getChild_datas();
		// With one or two URLs, the unused slots become INVISIBLE rather than GONE. They still
		// take up space, so the filled images keep their third-of-width positions.
		if (child_datas != null && child_datas.size() != 0) {
			String image_url = child_datas.get(0);
			index_pic1.setVisibility(View.VISIBLE);
			ImageLoaderUtil.loadingImg(mContext, image_url, index_pic1, imgWidth, imgHeight);

			if (child_datas.size() > 1) {
				image_url = child_datas.get(1);
				index_pic2.setVisibility(View.VISIBLE);
				ImageLoaderUtil.loadingImg(mContext, image_url, index_pic2, imgWidth, imgHeight);
			} else {
				index_pic2.setVisibility(View.INVISIBLE);
			}

			if (child_datas.size() > 2) {
				image_url = child_datas.get(2);
				index_pic3.setVisibility(View.VISIBLE);
				ImageLoaderUtil.loadingImg(mContext, image_url, index_pic3, imgWidth, imgHeight);
			} else {
				index_pic3.setVisibility(View.INVISIBLE);
			}
		} else {
			// With no URLs at all, every slot is GONE and the row shows no image area.
			index_pic1.setVisibility(View.GONE);
			index_pic2.setVisibility(View.GONE);
			index_pic3.setVisibility(View.GONE);
		}
	}
}
