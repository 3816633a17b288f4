/*
 * Shows a row with up to three equal thumbnails taken from the item's child_datas list, on top of
 * the base binding. The thumbnail size is computed once when the views are found. Each setData
 * call applies that size, loads the first three URLs and hides the unused slots.
 */
package com.zenbefen.android.factory.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.modmixliststyle12.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class ModMixListStyle12UI9 extends ModMixListStyle12BaseUI {

	
	public ModMixListStyle12UI9(Context context, ViewGroup parent) {
			super(context, LayoutInflater.from(context).inflate(R.layout.mix12_ui9, parent, false));
	}
	private ImageView index_pic1;
	private ImageView index_pic2;
	private ImageView index_pic3;
	
	private int width;
	private int height;
	
	@Override
	public void assignView() {
		super.assignView(); 
		index_pic1 = (ImageView) retrieveView(R.id.index_pic_1);
		index_pic2 = (ImageView) retrieveView(R.id.index_pic_2);
		index_pic3 = (ImageView) retrieveView(R.id.index_pic_3);
		
		// For example, a WIDTH of 1080 with Util.toDip(40) at 120 gives 320 by 214 (320*75/112
		// rounded down) for each thumbnail.
		width = (Variable.WIDTH - Util.toDip(40)) / 3;
		height = width * 75 / 112;
	}
	
	@Override
	public void setData(Mix12Bean item,int position) {
		super.setData(item,position);
		// Sizes are applied only when the view already has layout params; otherwise that picture
		// keeps its layout-defined size.
		if(index_pic1.getLayoutParams() != null){
			index_pic1.getLayoutParams().width = width;
			index_pic1.getLayoutParams().height = height;
		}
		if(index_pic2.getLayoutParams() != null){
			index_pic2.getLayoutParams().width = width;
			index_pic2.getLayoutParams().height = height;
		}
		if(index_pic3.getLayoutParams() != null){
			index_pic3.getLayoutParams().width = width;
			index_pic3.getLayoutParams().height = height;
		}
		List<String> picBeans = itemBean.getChild_datas();
		// With no pictures, all three slots are GONE so they take no space. Any entries past the
		// third are ignored.
		if(picBeans == null || picBeans.size() == 0){
			index_pic1.setVisibility(View.GONE);
			index_pic2.setVisibility(View.GONE);
			index_pic3.setVisibility(View.GONE);
		}else{
			String pic1 = picBeans.get(0);
			index_pic1.setVisibility(View.VISIBLE);
			loadIndexPic(index_pic1, pic1,width,height);
			if(picBeans.size() > 1){
				String pic2 = picBeans.get(1);
				index_pic2.setVisibility(View.VISIBLE);
				loadIndexPic(index_pic2, pic2,width,height);
			}else{
				// INVISIBLE rather than GONE keeps the empty slot's space in the layout, so one or
				// two pictures keep their one-third width.
				index_pic2.setVisibility(View.INVISIBLE);
			}
			if(picBeans.size() > 2){
				String pic3 = picBeans.get(2);
				index_pic3.setVisibility(View.VISIBLE);
				loadIndexPic(index_pic3, pic3,width,height);
			}else{
				index_pic3.setVisibility(View.INVISIBLE);
			}
		}
		
	}
	@Override
	public boolean needChangeTextColorWhenClick() {
		return true;
	}
}
