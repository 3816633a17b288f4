/*
 * Shows store addresses as a single-choice list. The selected row gets a highlighted rounded
 * border and a checked icon, and every other row gets a plain border and an unchecked icon.
 * Tapping a row records its position, posts the row's bean through EventUtil under sign with the
 * key "jfmallsc_select_address", and redraws all rows so the highlight moves.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.GoldMallDetailsBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modgoldmallstyle1.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.library.EventUtil;

public class ModGoldMallStyle1AddressAdapter extends BaseSimpleSmartRecyclerAdapter<GoldMallDetailsBean.StoresInfoBean,RVBaseViewHolder> {

	/**
	 * Key under which the chosen address is posted to EventUtil listeners.
	 */
	private String sign;
	/**
	 * Adapter position of the highlighted row. It starts at 0, so the first row is shown as
	 * selected before any tap, although nothing is posted until a row is tapped.
	 */
	private int selected;

	public ModGoldMallStyle1AddressAdapter(Context context, String sign) {
		super(context);
		this.sign = sign;
	}

	@Override
	public RVBaseViewHolder getViewHolder(View view) {
		return new RVBaseViewHolder(view);
	}


	@Override
	public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.goldmall_style1_address_item, parent, false);
		return new RVBaseViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
		super.onBindViewHolder(holder, position, isItem);
		final GoldMallDetailsBean.StoresInfoBean bean = items.get(position);

		holder.setTextView(R.id.modgoldmall_stores_name, bean.getAddress());
		RelativeLayout rlStores = (RelativeLayout) holder.retrieveView(R.id.modgoldmall_stores_rl);
		ImageView select = (ImageView) holder.retrieveView(R.id.modgoldmall_select_icon);
		if (position == selected) {
			// Both views are null-checked, so a row layout without them still binds its text.
			if (rlStores != null) {
				rlStores.setBackgroundDrawable(ShapeUtil.getDrawable(Util.dip2px(4), Color.parseColor("#FEFAF9"),
						Util.dip2px(1), Color.parseColor("#FF6734")));
			}
			if (select != null) {
				ThemeUtil.setImageResource(select,R.drawable.modgoldmall_selected);
			}
		} else {
			if (rlStores != null) {
				rlStores.setBackgroundDrawable(ShapeUtil.getDrawable(Util.dip2px(4), Color.parseColor("#FFFFFF"),
						Util.dip2px(1), Color.parseColor("#EEEEEE")));
			}
			if (select != null) {
				ThemeUtil.setImageResource(select,R.drawable.modgoldmall_select);
			}
		}

		// The listener is replaced on every bind, so it always captures this bind's position and
		// bean.
		holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				selected = position;
				EventUtil.getInstance().post(sign, "jfmallsc_select_address", bean);
				// A full rebind is needed because the previously selected row must also be redrawn
				// with the plain style.
				notifyDataSetChanged();
			}
		});

	}

}
