/*
 * Shows two sections of community posts, a hot list followed by a good list, as one flat list of
 * cards. appendData takes a list holding both sections and recomputes their sizes. getView maps
 * each flat position to a section and an index within it. bindView then adds a section title above
 * the first post of a section and a footer link below its last post. Footer taps open the post
 * list screen for this module's sign, with a flag set for the good section.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.util.ConvertUtils;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.ArrayList;
import java.util.Map;

public class CommunityCardAdapter extends DataListAdapter{
	private Context mContext;
	private Map<String, String> module_data;
	private String sign;
	private ArrayList<ArrayList<CommunityDataBean>> list = new ArrayList<>();
	private ArrayList<CommunityDataBean> hotList = new ArrayList<>();
	private ArrayList<CommunityDataBean> goodList = new ArrayList<>();
	/**
	 * Section sizes cached by getTotal; total_count is what getCount reports, so the list length
	 * follows the latest appendData call.
	 */
	private int hot_size;
	private int good_size;
	private int total_count;

	public CommunityCardAdapter(Context mContext,Map<String, String> module_data) {
		this.mContext = mContext;
		this.module_data = module_data;
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
	}

	@Override
	public int getCount() {
		return total_count;
	}

    @Override
    public void appendData(ArrayList list) {
    	this.list.addAll(list);
        // Each call replaces both sections with elements 0 and 1 of the argument, so it must have
        // at least two elements, each an ArrayList of CommunityDataBean.
        hotList = (ArrayList<CommunityDataBean>) list.get(0);
        goodList = (ArrayList<CommunityDataBean>) list.get(1);
        getTotal();
        notifyDataSetChanged();
    }
    
    private void getTotal() {
    	// A size is updated from a non-empty list; an empty or null section gets size 0.
    	if (hotList != null && !TextUtils.equals(hotList.toString(), "[]")) {
		   hot_size = hotList.size();
		} else {
		   hot_size = 0;
		}
    	if (goodList != null && !TextUtils.equals(goodList.toString(), "[]")) {
		   good_size = goodList.size();
		} else {
		   good_size = 0;
		}
    	// Example: 3 hot posts and 2 good posts give total_count 5.
    	total_count = hot_size + good_size;
	}
    
    @Override
    public void clearData() {
        list.clear();
        notifyDataSetChanged();
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.community_card_content_layout, null);
			mViewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.card_content);
			convertView.setTag(mViewHolder);
		}else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		CommunityItemViewHolder mHolder;
		if (mViewHolder.linearLayout.getTag() == null) {
			mHolder = new CommunityItemViewHolder();
			mViewHolder.linearLayout.setTag(mHolder);
		}else {
			mHolder = (CommunityItemViewHolder) mViewHolder.linearLayout.getTag();
		}
		CommunityDataBean itemData = null;
		boolean isHeader = false;
		boolean isFooter = false;
		int sectionindex = -1;
		// Positions below hot_size belong to the hot section. With hot_size 3 and total 5,
		// position 0 is the hot header, 2 the hot footer, 3 the good header mapping to goodList
		// index 0, and 4 the good footer.
		if (hot_size > 0 && position < hot_size) {
			isHeader = position == 0 ? true : false;
			isFooter = position == hot_size -1 ? true : false;
			sectionindex = 0;
			if (hotList != null) {
				itemData = hotList.get(position);
			}
		}else if (good_size > 0 && position < total_count) {
			isHeader = position == hot_size ? true : false;
			isFooter = position == total_count -1 ? true : false;
			sectionindex = 1;
			if (goodList != null) {
				itemData = goodList.get(position - hot_size);
			}
		}
		if (itemData != null) {
			// A recycled card is emptied before rebuilding; a position that matches no section
			// leaves itemData null and the card unchanged.
			mViewHolder.linearLayout.removeAllViews();
			bindView(isHeader, isFooter, sectionindex, mViewHolder, mHolder, position, itemData);
		}
		return convertView;
	}
	
	private void bindView(boolean isHeader, boolean isFooter, int sectionIndex, ViewHolder mViewHolder, CommunityItemViewHolder mHolder, int position, CommunityDataBean itemData) {
		LinearLayout linearLayout = mViewHolder.linearLayout;
		// Children are added in the order title, post, footer, so a section with a single post
		// shows all three in one card.
		if (isHeader) {
			addHeaderView(linearLayout, sectionIndex);
		}
		addContentView(linearLayout, mHolder, itemData);
		if (isFooter) {
			addFooterView(linearLayout, sectionIndex);
		}
	}
	
	/**
	 * 添加顶部视图
	 */
	private void addHeaderView(LinearLayout layout,int sectionIndex) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.community_card_title_layout, null);
        TextView card_title_text = (TextView) view.findViewById(R.id.card_title_text);
        // The title text is picked by section index; any other index leaves the layout's own text.
        if (sectionIndex == 0) {
        	card_title_text.setText("热帖");
		}else if (sectionIndex == 1) {
			card_title_text.setText("精华帖");
		}
	    layout.addView(view);
	}
	
	/**
	 * 添加内容视图
	 */
	private void addContentView(LinearLayout layout, final CommunityItemViewHolder mHolder, final CommunityDataBean itemData) {
		CommunityBaseItemView contentView;
		int itemviewid = ConvertUtils.toInt(itemData.getCss_id(), 0);
		int is_activity = ConvertUtils.toInt(itemData.getIs_activity(), 0);
        // css_id 0 splits on is_activity (1 gives view 3, 2 gives view 6, anything else view 0), 1
        // to 6 pick the matching view, and any other value gives view 0.
        switch (itemviewid) {
		case 0:
			if (is_activity == 1) {
				contentView = new CommunityItemView3(mContext);
			}else if (is_activity == 2) {
				contentView = new CommunityItemView6(mContext);
			}else {
				contentView = new CommunityItemView0(mContext);
			}
			break;
		case 1:
			contentView = new CommunityItemView1(mContext);
			break;
		case 2:
			contentView = new CommunityItemView2(mContext);
			break;
		case 3:
			contentView = new CommunityItemView3(mContext);
			break;
		case 4:
			contentView = new CommunityItemView4(mContext);
			break;
		case 5:
			contentView = new CommunityItemView5(mContext);
			break;
		case 6:
			contentView = new CommunityItemView6(mContext);
			break;
		default:
			contentView = new CommunityItemView0(mContext);
			break;
		}
		if (itemData != null) {
			contentView.setModuleData(module_data);
			contentView.setImageSize();
			contentView.initView(mHolder, contentView,true);
			contentView.setData(mHolder, itemData);
			contentView.setListener(mHolder, itemData, true);
			layout.addView(contentView);
		}
	}
	
	/**
	 * 底部视图
	 * @param layout
	 * @param sectionIndex
	 */
	private void addFooterView(LinearLayout layout,int sectionIndex) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.community_card_footer_layout, null);
		// The footer is added before its listener, and only sections 0 and 1 get a click handler.
		layout.addView(view);
		if (sectionIndex == 0) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AutoTrackerAgent.onViewClick(v);
					Bundle bundle = new Bundle();
					Go2Util.goTo(mContext, Go2Util.join(sign,"CommunityPostList", null),"","", bundle);
				}
			});
		}else if (sectionIndex == 1) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AutoTrackerAgent.onViewClick(v);
					Bundle bundle = new Bundle();
					// Only the good-section footer sets isGoodPost; the hot footer sends an empty
					// bundle to the same CommunityPostList target.
					bundle.putBoolean("isGoodPost", true);
					Go2Util.goTo(mContext, Go2Util.join(sign,"CommunityPostList", null),"","", bundle);
				}
			});
		}
	}
	
	
	class ViewHolder{
		LinearLayout linearLayout;
	}
	
}
