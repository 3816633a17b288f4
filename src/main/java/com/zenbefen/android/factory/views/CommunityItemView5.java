/*
 * Renders a community list item for a vote post, showing up to three option pictures with optional
 * vote-share bars. setImageSize fixes the sizes of the three picture slots, initView binds the
 * holder views and applies the slot height, and setData fills the title, the status badge, the
 * ranking icons and each option slot. setProgressBarBg turns one option's vote count into a bar
 * width, as a share of the slot width. initView reads indexpic_h and setData reads both image
 * sizes, so both rely on setImageSize having run first.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.bean.CommunityVideoBean;
import com.zenbefen.android.factory.bean.CommunityVoteInfoBean;
import com.zenbefen.android.factory.bean.CommunityVoteInfoOptionsBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.CommunityStyle1Util;
import com.zenbefen.android.factory.util.SpannableStringUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;

/**
 * 投票
 */
public class CommunityItemView5 extends CommunityBaseItemView {
	/**
	 * Fill colour for the progress bars, set in initView and read by setProgressBarBg.
	 */
	private int selected_color;

	public CommunityItemView5(Context context) {
		super(context);
		init();
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.community_view_item_5,
				null);
		addView(view);
	}

	@Override
	public void setImageSize() {
		avatar_w = (int) (Variable.WIDTH * 0.1);
		// Three slots share the screen width minus a 32dp margin, and each slot's height is two
		// thirds of its width. If WIDTH is 1080 and dip2px(32) returns 96, the width is 984 / 3 =
		// 328 and the height is 984 / 3 * 2 / 3 = 218, using integer division at each step.
		indexpic_w = (Variable.WIDTH - Util.dip2px(32)) / 3;
		indexpic_h = (int) ((Variable.WIDTH - Util.dip2px(32)) / 3 * 2 / 3);
	}

	@Override
	public void initView(CommunityItemViewHolder holder,
			View view, boolean isTopic) {
		super.initView(holder, view, isTopic);
		selected_color = 0xff00b0ff;
		// This layout shows the vote status in view_item_6_state, so the base class's status view
		// is hidden when it exists.
		if(holder.view_item_status != null) {
			Util.setVisibility(holder.view_item_status, View.GONE);
		}
		holder.view_item_6_state = (TextView) view
				.findViewById(R.id.view_item_6_state);
		holder.view_item_6_pics_ll = (LinearLayout) view
				.findViewById(R.id.view_item_6_pics_ll);
		// The picture row takes the slot height here, at bind time, so indexpic_h must already be
		// set.
		holder.view_item_6_pics_ll.getLayoutParams().height = indexpic_h;
		holder.view_item_6_rl1 = (RelativeLayout) view
				.findViewById(R.id.view_item_6_rl1);
		holder.view_item_6_rl2 = (RelativeLayout) view
				.findViewById(R.id.view_item_6_rl2);
		holder.view_item_6_rl3 = (RelativeLayout) view
				.findViewById(R.id.view_item_6_rl3);
		holder.view_item_6_iv1 = (ImageView) view
				.findViewById(R.id.view_item_6_iv1);
		holder.view_item_6_iv2 = (ImageView) view
				.findViewById(R.id.view_item_6_iv2);
		holder.view_item_6_iv3 = (ImageView) view
				.findViewById(R.id.view_item_6_iv3);
		holder.view_item_6_option1_progressBar = (TextView) view.findViewById(R.id.view_item_6_option1_progressBar);
		holder.view_item_6_option2_progressBar = (TextView) view.findViewById(R.id.view_item_6_option2_progressBar);
		holder.view_item_6_option3_progressBar = (TextView) view.findViewById(R.id.view_item_6_option3_progressBar);

		holder.view_item_6_option1_lefttv = (TextView) view.findViewById(R.id.view_item_6_option1_lefttv);
		holder.view_item_6_option2_lefttv = (TextView) view.findViewById(R.id.view_item_6_option2_lefttv);
		holder.view_item_6_option3_lefttv = (TextView) view.findViewById(R.id.view_item_6_option3_lefttv);
		holder.view_item_6_option1_righttv = (TextView) view.findViewById(R.id.view_item_6_option1_righttv);
		holder.view_item_6_option2_righttv = (TextView) view.findViewById(R.id.view_item_6_option2_righttv);
		holder.view_item_6_option3_righttv = (TextView) view.findViewById(R.id.view_item_6_option3_righttv);

		holder.view_item_6_bottom_lefttv = (TextView) view.findViewById(R.id.view_item_6_bottom_lefttv);

		//视频投票
		holder.view_item_6_video_icon1 = (ImageView) view.findViewById(R.id.view_item_6_video_icon1);
		holder.view_item_6_video_icon2 = (ImageView) view.findViewById(R.id.view_item_6_video_icon2);
		holder.view_item_6_video_icon3 = (ImageView) view.findViewById(R.id.view_item_6_video_icon3);

		holder.view_item_6_bottom_rl1 = (RelativeLayout) view.findViewById(R.id.view_item_6_bottom_rl1);
		holder.view_item_6_bottom_rl2 = (RelativeLayout) view.findViewById(R.id.view_item_6_bottom_rl2);
		holder.view_item_6_bottom_rl3 = (RelativeLayout) view.findViewById(R.id.view_item_6_bottom_rl3);

		holder.view_item_6_ranking1 = (ImageView) view.findViewById(R.id.view_item_6_ranking1);
		holder.view_item_6_ranking2 = (ImageView) view.findViewById(R.id.view_item_6_ranking2);
		holder.view_item_6_ranking3 = (ImageView) view.findViewById(R.id.view_item_6_ranking3);
	}

	@Override
	public void setData(CommunityItemViewHolder holder,
			CommunityDataBean dataBean) {
		super.setData(holder, dataBean);

		if (holder.view_item_content != null) {
			String contentStr = TextUtils.isEmpty(dataBean.getAct_title()) ? "" : dataBean.getAct_title();
			contentStr += dataBean.getTitle();

			// The video, essence, hot and top flags go to SpannableStringUtil together with the
			// combined activity title and title text, which it then sets on the content view. A
			// flag counts as set only when its value is exactly "1".
			boolean hasVideo = dataBean.getVideoImg() != null;
			boolean isEssence = !TextUtils.isEmpty(dataBean.getIs_essence()) && TextUtils.equals("1", dataBean.getIs_essence());
			boolean isHot = !TextUtils.isEmpty(dataBean.getIs_hot()) && TextUtils.equals("1", dataBean.getIs_hot());
			boolean isTop = !TextUtils.isEmpty(dataBean.getIs_top()) && TextUtils.equals("1", dataBean.getIs_top());

			SpannableStringUtil.setIdentification(mContext, holder.view_item_content, contentStr, false, hasVideo, isEssence, isHot, isTop);
		}

		int num = 0;
		CommunityVoteInfoBean voteInfoBean = dataBean.getVote_info();
		if(voteInfoBean != null) {
			num = ConvertUtils.toInt(voteInfoBean.getTotal_num(), 0);
		}
		// All three ranking icons are hidden first; only the status branches below make them
		// visible again, so a reused holder starts clean.
		Util.setVisibility(holder.view_item_6_ranking1, View.GONE);
		Util.setVisibility(holder.view_item_6_ranking2, View.GONE);
		Util.setVisibility(holder.view_item_6_ranking3, View.GONE);
		String isOnline = dataBean.getTime_status();
		String statusText = "";
		statusText = TextUtils.isEmpty(dataBean.getTime_status_text()) ? ""
				: dataBean.getTime_status_text();
		holder.view_item_6_state.setText(statusText);

		// Status "1" and "2" share one badge shape colour, and every other status uses a different
		// colour.
		if (TextUtils.equals("1", isOnline)) {// 未开始
			holder.view_item_6_state.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, 0xff20b4f1, 0, 0xff20b4f1));
		} else if (TextUtils.equals("2", isOnline)) {// 进行中
			// While the vote is in progress, the ranking icons appear only if the vote asks for
			// progress to be shown.
			if (dataBean.getVote_info() != null && TextUtils.equals("1", voteInfoBean.getShow_progress())) {
				Util.setVisibility(holder.view_item_6_ranking1, View.VISIBLE);
				Util.setVisibility(holder.view_item_6_ranking2, View.VISIBLE);
				Util.setVisibility(holder.view_item_6_ranking3, View.VISIBLE);
			}
			holder.view_item_6_state.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, 0xff20b4f1, 0, 0xff20b4f1));
		} else {// 已结束
			// In the fallback branch, ranking icons are shown only for status exactly "3"; other
			// unknown codes keep them hidden.
			if(TextUtils.equals("3", isOnline)) {
				Util.setVisibility(holder.view_item_6_ranking1, View.VISIBLE);
				Util.setVisibility(holder.view_item_6_ranking2, View.VISIBLE);
				Util.setVisibility(holder.view_item_6_ranking3, View.VISIBLE);
			}
			holder.view_item_6_state.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(8, 0xffcccccc, 0, 0xffcccccc));
		}

		if(dataBean.getVote_info() != null) {

			boolean show_pro = TextUtils.equals("1", voteInfoBean.getShow_progress());
			ArrayList<CommunityVoteInfoOptionsBean> optionsBeans = voteInfoBean.getOptions();

			// Type "4" marks a video vote; each option's picture then comes from the cover of its
			// first video, and the play icons are shown.
			boolean isVideo = TextUtils.equals("4", voteInfoBean.getType());

			if(optionsBeans != null && optionsBeans.size() > 0) {
				CommunityVoteInfoOptionsBean optionsBean = optionsBeans.get(0);

				int total = ConvertUtils.toInt(voteInfoBean.getTotal_num(), 0);
				// The option count defaults to "0" when empty. Before the vote starts, only the
				// number of options is shown; after that, the voter count is added, parsed with a
				// fallback of 0.
				String totalOption = TextUtils.isEmpty(voteInfoBean.getOption_num()) ? "0" : voteInfoBean.getOption_num();
				if(TextUtils.equals("1", isOnline)) {//未开始
					holder.view_item_6_bottom_lefttv.setText("共有" + totalOption + "个投票选项");
				}else {
					String totalPeson = ConvertUtils.toInt(voteInfoBean.getVoter_num(), 0) + "";
					holder.view_item_6_bottom_lefttv.setText("共有" + totalOption + "个投票选项（已有" + totalPeson + "人参与）");
				}

				ImageData options = null;
				if (isVideo) {
					// The cover is taken only when the option's video list has a non-null first
					// entry; otherwise options keeps its current value.
					if(optionsBean.getVideoList() != null && optionsBean.getVideoList().size() > 0 && optionsBean.getVideoList().get(0) != null) {
						options = ((CommunityVideoBean) optionsBean.getVideoList().get(0)).getVideoImg();
					}
					Util.setVisibility(holder.view_item_6_video_icon1, View.VISIBLE);
					Util.setVisibility(holder.view_item_6_video_icon2, View.VISIBLE);
					Util.setVisibility(holder.view_item_6_video_icon3, View.VISIBLE);
				} else {
					options = optionsBean.getIndex_pic();
					Util.setVisibility(holder.view_item_6_video_icon1, View.GONE);
					Util.setVisibility(holder.view_item_6_video_icon2, View.GONE);
					Util.setVisibility(holder.view_item_6_video_icon3, View.GONE);
				}

				// Slot one is always shown when there is at least one option, while slots two and
				// three start INVISIBLE rather than GONE. They keep their space so slot widths
				// stay equal even when an option is missing.
				Util.setVisibility(holder.view_item_6_pics_ll, View.VISIBLE);
				Util.setVisibility(holder.view_item_6_rl1, View.VISIBLE);
				Util.setVisibility(holder.view_item_6_rl2, View.INVISIBLE);
				Util.setVisibility(holder.view_item_6_rl3, View.INVISIBLE);
				CommunityStyle1Util.loadImage(mContext, options, holder.view_item_6_iv1, indexpic_w, indexpic_h, 0);
				// With progress shown, a slot displays a bar sized by its votes out of the total,
				// the vote count with its unit, and the vote rate, which defaults to "0%" when
				// empty.
				if(show_pro) {//显示进度
					Util.setVisibility(holder.view_item_6_bottom_rl1, View.VISIBLE);
					int option_num = ConvertUtils.toInt(optionsBean.getNum(), 0);
					setProgressBarBg(total, option_num, holder.view_item_6_option1_progressBar);
					holder.view_item_6_option1_lefttv.setText(option_num + "票");
					String vote_rate = TextUtils.isEmpty(optionsBean.getVote_rate()) ? "0%" : optionsBean.getVote_rate();
					holder.view_item_6_option1_righttv.setText(vote_rate);
				}else {
					Util.setVisibility(holder.view_item_6_bottom_rl1, View.GONE);
				}

				// The second option fills slot two the same way as the first option fills slot
				// one; slot three is reset to INVISIBLE until a third option shows it.
				if (optionsBeans.size() > 1) {
					optionsBean = optionsBeans.get(1);
					Util.setVisibility(holder.view_item_6_rl2, View.VISIBLE);
					Util.setVisibility(holder.view_item_6_rl3, View.INVISIBLE);
					if (isVideo) {
						if(optionsBean.getVideoList() != null && optionsBean.getVideoList().size() > 0 && optionsBean.getVideoList().get(0) != null) {
							options = ((CommunityVideoBean) optionsBean.getVideoList().get(0)).getVideoImg();
						}
					} else {
						options = optionsBean.getIndex_pic();
					}
					CommunityStyle1Util.loadImage(mContext, options, holder.view_item_6_iv2, indexpic_w, indexpic_h, 0);

					if(show_pro) {//显示进度
						Util.setVisibility(holder.view_item_6_bottom_rl2, View.VISIBLE);
						int option_num = ConvertUtils.toInt(optionsBean.getNum(), 0);
						setProgressBarBg(total, option_num, holder.view_item_6_option2_progressBar);
						holder.view_item_6_option2_lefttv.setText(option_num + "票");
						String vote_rate = TextUtils.isEmpty(optionsBean.getVote_rate()) ? "0%" : optionsBean.getVote_rate();
						holder.view_item_6_option2_righttv.setText(vote_rate);
					}else {
						Util.setVisibility(holder.view_item_6_bottom_rl2, View.GONE);
					}

				}

				// Only the first three options are shown; any further entries in the list are not
				// read.
				if (optionsBeans.size() > 2) {
					optionsBean = optionsBeans.get(2);
					Util.setVisibility(holder.view_item_6_rl3, View.VISIBLE);
					if (isVideo) {
						if(optionsBean.getVideoList() != null && optionsBean.getVideoList().size() > 0 && optionsBean.getVideoList().get(0) != null) {
							options = ((CommunityVideoBean) optionsBean.getVideoList().get(0)).getVideoImg();
						}
					} else {
						options = optionsBean.getIndex_pic();
					}
					CommunityStyle1Util.loadImage(mContext, options, holder.view_item_6_iv3, indexpic_w, indexpic_h, 0);

					if(show_pro) {//显示进度
						Util.setVisibility(holder.view_item_6_bottom_rl3, View.VISIBLE);
						int option_num = ConvertUtils.toInt(optionsBean.getNum(), 0);
						setProgressBarBg(total, option_num, holder.view_item_6_option3_progressBar);
						holder.view_item_6_option3_lefttv.setText(option_num + "票");
						String vote_rate = TextUtils.isEmpty(optionsBean.getVote_rate()) ? "0%" : optionsBean.getVote_rate();
						holder.view_item_6_option3_righttv.setText(vote_rate);
					}else {
						Util.setVisibility(holder.view_item_6_bottom_rl3, View.GONE);
					}
				}
			}else {
				Util.setVisibility(holder.view_item_6_pics_ll, View.GONE);
				holder.view_item_6_bottom_lefttv.setText("");
			}

		}else{
			Util.setVisibility(holder.view_item_6_pics_ll, View.GONE);
			holder.view_item_6_bottom_lefttv.setText("");
		}
	}

	/**
	 * Bar width is the option's share of the total votes times the slot width. With total 200,
	 * option_total 50 and indexpic_w 328, f is 0.25 and the width is 82.
	 */
	private void setProgressBarBg(int total, int option_total, TextView textView){
		GradientDrawable myGrad = new GradientDrawable();
		myGrad.setColor(selected_color);
		// The radius pairs run top-left, top-right, bottom-right, bottom-left, so only the right
		// end of the bar is rounded, by 25px.
		myGrad.setCornerRadii(new float[]{0, 0, 25, 25, 25, 25, 0,  0});

		float f = option_total / (total * 1.0f);
		textView.getLayoutParams().width = (int)(f * indexpic_w);
		textView.setBackgroundDrawable(myGrad);
	}
}
