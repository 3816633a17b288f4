/*
 * Renders a row from view_67 with a divider line, letting the base binding fill the row, then
 * making the title bold and setting a themed arrow icon.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

public class ItemView67 extends BaseItemView {

	private ImageView img_arrow;

	public static ItemView67 getInstance(Context context) {
		return new ItemView67(context);
	}

	public ItemView67(Context context) {
		super(context);
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		View convertView = LayoutInflater.from(context).inflate(R.layout.view_67, null);
		addView(convertView);

		View lineView = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
		addView(lineView);

		default_line_color = Variable.DividerColor;

		// Found once in the inflated layout, so the arrow needs no holder field and is ready
		// before any bind.
		img_arrow = (ImageView) convertView.findViewById(R.id.img_arrow);
	}

	@Override
	public void setData(ListViewHolder holder, ItemBaseBean bean) {
		super.setData(holder, bean);
		// Applied on every bind, because a reused holder keeps whatever typeface it had; it relies
		// on the base class having set holder.title_tv.
		holder.title_tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		ThemeUtil.setImageResource(img_arrow, R.drawable.mix_item_index_67);
	}
}
