/*
 * Binds a wide single-image row whose overlay changes with the item's module type. setImageSize
 * sizes the image container from the screen width. setData runs the base binding first and then
 * calls setType. setType switches the play icon, duration label, type label and picture-count
 * badge on or off for the "special", "vod" and "tuji" module ids.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.User19BrowseBean;
import com.zenbefen.android.factory.modusercenterstyle19.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

public class UserStyle19UI4 extends User19BaseUI {
	private RelativeLayout index_layout;
	private ImageView play_icon;
	private LinearLayout picnum_layout;
	private TextView type_tv;
	private TextView video_duration;
	private TextView pic_nums;

	public UserStyle19UI4(Context mContext, ViewGroup parent) {
		super(mContext, LayoutInflater.from(mContext).inflate(R.layout.user19_ui4, parent, false));
	}

	public void assignView() {
		super.assignView();
		index_layout = (RelativeLayout) retrieveView(R.id.index_layout);
		play_icon = (ImageView) retrieveView(R.id.play_icon);
		picnum_layout = (LinearLayout) retrieveView(R.id.picnum_layout);
		type_tv = (TextView) retrieveView(R.id.type_tv);
		video_duration = (TextView) retrieveView(R.id.video_duration);
		index_pic = (ImageView) retrieveView(R.id.index_pic);
		pic_nums = (TextView) retrieveView(R.id.pic_nums);
	}

	public void setImageSize() {
		super.setImageSize();
		// The image spans the screen width minus 30 dp. For example, 1080 - 90 = 990 px.
		imgWidth = Variable.WIDTH - Util.dip2px(30);
		// The height uses a 345:180 ratio, so 990 * 180 / 345 = 516 px after integer division.
		imgHeight = imgWidth * 180 / 345;
		if (imgWidth != 0 && imgHeight != 0) {
			// Only the container's height is forced, so the overlay views inside it scale with the
			// image.
			index_layout.getLayoutParams().height = imgHeight;
		}
	}

	@Override
	public void setData(User19BrowseBean itemBean, int position) {
		super.setData(itemBean, position);
		// A string switch throws a NullPointerException when module_id is null. Any other unlisted
		// id matches no case and leaves the overlay visibility from the previous binding
		// unchanged.
		setType(itemBean.getModule_id());
	}

	public void setType(String module_id) {
		switch (module_id) {
			case "special":// 专题
				Util.setVisibility(video_duration, View.GONE);
				Util.setVisibility(play_icon, View.GONE);
				Util.setVisibility(type_tv, View.VISIBLE);
				Util.setVisibility(picnum_layout, View.GONE);
				break;
			case "vod":// 视频
				Util.setVisibility(video_duration, View.VISIBLE);
				Util.setVisibility(play_icon, View.VISIBLE);
				Util.setVisibility(picnum_layout, View.GONE);
				Util.setVisibility(type_tv, View.GONE);
				// The duration label is shown only when the bean has a non-empty duration.
				if (TextUtils.isEmpty(itemBean.getDuration())) {
					Util.setVisibility(video_duration, View.GONE);
				} else {
					video_duration.setText(itemBean.getDuration());
					Util.setVisibility(video_duration, !TextUtils.isEmpty(itemBean.getDuration()) ? View.VISIBLE : View.GONE);
				}
				break;
			case "tuji":// 图集
				Util.setVisibility(video_duration, View.GONE);
				Util.setVisibility(play_icon, View.GONE);
				Util.setVisibility(picnum_layout, View.VISIBLE);
				Util.setVisibility(type_tv, View.GONE);
				// The badge shows how many child entries the bean has, or "0" when the list is
				// null.
				pic_nums.setText((itemBean.getChild_datas() != null) ? "" + itemBean.getChild_datas().size() : "0");
				break;
		}
	}
}
