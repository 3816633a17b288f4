/*
 * Renders a topic row from view_66 with a divider line, adding a title and a brief on top of the
 * base binding. The two TextViews are looked up in initView and kept on the item view itself, so
 * initView must run before setData fills them.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;

import net.tsz.afinal.db.FinalDb;

//	专题
public class ItemView66 extends BaseItemView {
	/**
	 * Held on this view, not on the holder; both stay null until initView runs.
	 */
	private TextView special_title_tv, special_brief_tv;

	public static ItemView66 getInstance(Context context) {
		return new ItemView66(context);
	}

	public ItemView66(Context context) {
		super(context);
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		View convertView = LayoutInflater.from(context).inflate(R.layout.view_66, null);
		View lineView = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
		addView(convertView);
		addView(lineView);

		default_line_color = Variable.DividerColor;
	}

	@Override
	public void initView(ListViewHolder holder, View v, FinalDb fdb) {
		super.initView(holder, v, fdb);
		special_title_tv = (TextView) v.findViewById(R.id.special_title_tv);
		special_brief_tv = (TextView) v.findViewById(R.id.special_brief_tv);
	}

	@Override
	public void setImageSize() {
		// Does not call super, so only this full-width size applies: WIDTH 1080 gives 1080 by 540.
		index_pic_width = Variable.WIDTH;
		index_pic_height = (int) (index_pic_width * 0.5);
	}

	@Override
	public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
		super.setData(holder, itemBaseBean);
		// A null bean or an initView that has not run makes these calls throw.
		special_title_tv.setText(itemBaseBean.getTitle());
		special_brief_tv.setText(itemBaseBean.getBrief());
	}
}
