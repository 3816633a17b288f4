/*
 * Feeds a list of community posts into a list view, one card per item. appendData and clearData
 * change the single backing list and trigger a redraw. getView recycles each row's inflated card
 * layout and keeps a CommunityItemViewHolder on the card's inner LinearLayout. On every bind it
 * empties that layout and adds a newly built item view. The item view class is chosen per post
 * from its css_id and is_activity values, and each view gets the module configuration before its
 * data and listeners are set.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.CommunityDataBean;
import com.zenbefen.android.factory.modcommunitystyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.Map;

public class CommunityCard1Adapter extends DataListAdapter{
	private Context mContext;
	private Map<String, String> module_data;
	private String sign;
	/**
	 * Backing list for getCount and getView; it starts empty, and positions index straight into
	 * it.
	 */
	private ArrayList<CommunityDataBean> listData = new ArrayList<>();

	public CommunityCard1Adapter(Context mContext,Map<String, String> module_data) {
		this.mContext = mContext;
		this.module_data = module_data;
        sign = ConfigureUtils.getMultiValue(module_data, "uniqueid", "");
	}

	@Override
	public int getCount() {
		return listData == null ? 0 : listData.size();
	}
    
    @Override
    public void appendData(ArrayList list) {
    	// Adds to what is already shown rather than replacing it; the raw list must hold
    	// CommunityDataBean items or reading them back in getView throws a ClassCastException.
    	listData.addAll(list);
        notifyDataSetChanged();
    }
    
    @Override
    public void clearData() {
    	listData.clear();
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
		// The item holder lives on the inner layout's tag, so it is created once per recycled card
		// and reused for every post later bound into that card.
		if (mViewHolder.linearLayout.getTag() == null) {
			mHolder = new CommunityItemViewHolder();
			mViewHolder.linearLayout.setTag(mHolder);
		}else {
			mHolder = (CommunityItemViewHolder) mViewHolder.linearLayout.getTag();
		}
		CommunityDataBean itemData = listData.get(position);
		if (itemData != null) {
			// Removing old children first keeps a recycled card from showing the previous post's
			// view beside the new one; a null item leaves the old content in place.
			mViewHolder.linearLayout.removeAllViews();
			bindView(mViewHolder, mHolder, position, itemData);
		}
		return convertView;
	}
	
	private void bindView(ViewHolder mViewHolder, CommunityItemViewHolder mHolder, int position, CommunityDataBean itemData) {
		addContentView(mViewHolder.linearLayout, mHolder, itemData);
	}
	
	/**
	 * 添加内容视图
	 */
	private void addContentView(LinearLayout layout, final CommunityItemViewHolder mHolder, final CommunityDataBean itemData) {
		CommunityBaseItemView contentView;
		int itemviewid = ConvertUtils.toInt(itemData.getCss_id(), 0);
		int is_activity = ConvertUtils.toInt(itemData.getIs_activity(), 0);
        // Example: css_id "0" with is_activity "2" builds CommunityItemView6, css_id "4" builds
        // CommunityItemView4, and any value outside 0 to 6 falls to CommunityItemView0.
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
			// Calls run in the order configuration, sizing, view setup, data, listeners; each bind
			// builds a new item view, so nothing carries over from an earlier post.
			contentView.setModuleData(module_data);
			contentView.setImageSize();
			contentView.initView(mHolder, contentView,true);
			contentView.setData(mHolder, itemData);
			contentView.setListener(mHolder, itemData, true);
			layout.addView(contentView);
		}
	}

	
	
	class ViewHolder{
		LinearLayout linearLayout;
	}
	
}
