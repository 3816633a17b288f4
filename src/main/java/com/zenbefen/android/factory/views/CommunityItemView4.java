/*
 * Renders a community list item for an activity post: the constructor inflates the layout,
 * setImageSize sizes a full-width banner, initView finds the child views and stores them in the
 * holder, and setData fills them from a CommunityDataBean. setData reads the indexpic_w and
 * indexpic_h fields that setImageSize fills, so the banner is sized correctly only after
 * setImageSize has run. A status drawable is chosen from the time status code, and three sign
 * icons are shown or hidden from the top, hot and essence flags.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

/**
 * 活动
 */
public class CommunityItemView4 extends CommunityBaseItemView {

	public CommunityItemView4(Context context) {
		super(context);
		init();
	}

	/**
	 * The inflated layout is attached to this view with addView, so the holder lookups in initView
	 * search this tree.
	 */
	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.community_view_item_4,
				null);
		addView(view);
	}

	@Override
	public void setImageSize() {
		// The banner uses the full screen width and 60% of it as height; with Variable.WIDTH 1080
		// that gives 1080 by 648.
		indexpic_h = (int) (Variable.WIDTH * 0.6);
		indexpic_w = Variable.WIDTH;
	}

	@Override
	public void initView(CommunityItemViewHolder holder,
			View view, boolean isTopic) {
		super.initView(holder, view, isTopic);

		holder.view_item_layout = (LinearLayout) view
				.findViewById(R.id.view_item_layout);
		holder.view_item_5_fl = (RelativeLayout) view
				.findViewById(R.id.view_item_5_fl);
		holder.view_item_5_iv = (ImageView) view
				.findViewById(R.id.view_item_5_iv);
		holder.view_item_status = (TextView) view.findViewById(R.id.view_item_status);
		holder.view_item_5_members = (TextView) view
				.findViewById(R.id.view_item_5_members);
		holder.view_item_5_state = (TextView) view
				.findViewById(R.id.view_item_5_state);
		holder.view_item_content = (TextView) view
				.findViewById(R.id.view_item_content);
		holder.view_item_bottom_line = view
				.findViewById(R.id.view_item_bottom_line);
		holder.view_item_sign_ll = (LinearLayout) view
				.findViewById(R.id.view_item_sign_ll);
		// List items that are not topics move the sign icon row to the parent's left edge by
		// adding a rule to its existing RelativeLayout params.
		if (!isTopic) {
			RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.view_item_sign_ll.getLayoutParams();
			rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}
		holder.view_item_sign_img1 = (ImageView) view
				.findViewById(R.id.view_item_sign_img1);
		holder.view_item_sign_img2 = (ImageView) view
				.findViewById(R.id.view_item_sign_img2);
		holder.view_item_sign_img3 = (ImageView) view
				.findViewById(R.id.view_item_sign_img3);
	}

	@Override
	public void setData(CommunityItemViewHolder holder,
			CommunityDataBean dataBean) {
		super.setData(holder, dataBean);

		// Both the frame and the image inside it get the banner height, so the frame never crops
		// or pads the picture vertically.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.view_item_5_fl
				.getLayoutParams();
		lp.height = indexpic_h;

		RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) holder.view_item_5_iv
				.getLayoutParams();
		rlp.height = indexpic_h;
		rlp.width = indexpic_w;
		holder.view_item_5_iv.setLayoutParams(rlp);
		// A post with no index picture shows a default logo instead of calling the image loader.
		if (dataBean.getIndex_pic() == null) {
			ThemeUtil.setImageResource(mContext, holder.view_item_5_iv, R.drawable.default_logo_50);
		} else {
			CommunityStyle1Util.loadImage(mContext, dataBean.getIndex_pic(), holder.view_item_5_iv, indexpic_w, indexpic_h, 0);
		}

		holder.view_item_status.setText(dataBean.getForum_title());
		// An empty or null enroll count is shown as "0", so the label always reads as a count
		// followed by the participant suffix.
		String member = TextUtils.isEmpty(dataBean.getEnroll_num()) ? "0"
				: dataBean.getEnroll_num();
		member += "人参与";
		holder.view_item_5_members.setText(member);

		String titleStr = TextUtils.isEmpty(dataBean.getAct_title()) ? ""
				: dataBean.getAct_title();

		// The content view is found by id in initView and may be null if the layout has no such
		// child, so it is only filled when present.
		if (holder.view_item_content != null) {
			titleStr = titleStr + dataBean.getTitle();
			holder.view_item_content.setText(titleStr);
		}

		String isOnline = dataBean.getTime_status();

		String statusText = "";
		statusText = TextUtils.isEmpty(dataBean.getTime_status_text()) ? ""
				: dataBean.getTime_status_text();
		holder.view_item_5_state.setText(statusText);

		// Status "1" uses the state_2 background, "2" uses state_1, and any other value, null
		// included, falls back to state_0.
		if (TextUtils.equals("1", isOnline)) {
			holder.view_item_5_state
					.setBackgroundResource(R.drawable.community_view_item_state_2);
		} else if (TextUtils.equals("2", isOnline)) {
			holder.view_item_5_state
					.setBackgroundResource(R.drawable.community_view_item_state_1);
		} else {
			holder.view_item_5_state
					.setBackgroundResource(R.drawable.community_view_item_state_0);
		}

		// Each sign icon is shown only when its flag is exactly "1"; every other value hides it
		// with GONE, so a reused holder never keeps an icon from an earlier item.
		if (!TextUtils.isEmpty(dataBean.getIs_top())
				&& TextUtils.equals("1", dataBean.getIs_top())) {
			Util.setVisibility(holder.view_item_sign_img1, View.VISIBLE);
		} else {
			Util.setVisibility(holder.view_item_sign_img1, View.GONE);
		}
		if (!TextUtils.isEmpty(dataBean.getIs_hot())
				&& TextUtils.equals("1", dataBean.getIs_hot())) {
			Util.setVisibility(holder.view_item_sign_img2, View.VISIBLE);
		} else {
			Util.setVisibility(holder.view_item_sign_img2, View.GONE);
		}
		if (!TextUtils.isEmpty(dataBean.getIs_essence())
				&& TextUtils.equals("1", dataBean.getIs_essence())) {
			Util.setVisibility(holder.view_item_sign_img3, View.VISIBLE);
		} else {
			Util.setVisibility(holder.view_item_sign_img3, View.GONE);
		}
	}
}
