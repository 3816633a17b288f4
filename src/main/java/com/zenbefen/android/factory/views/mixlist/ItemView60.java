/*
 * Renders a single wide image row with a duration badge, a play icon for vod items, and a dark
 * overlay when corners are rounded. setImageSize makes the image span the row width at a 2:1
 * ratio. setData fills the badge from a preformatted duration, or from a millisecond count
 * converted by getTimeByLong. setVideoListener tags the image with a ListVideoBean and installs
 * the caller's listener when the item has a video URL; otherwise it routes taps to setListener.
 * item_duration and image_bg are fields, so they refer to the views found by the latest initView
 * call.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;
import com.zenbefen.android.factory.views.ListViewHolder;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import net.tsz.afinal.db.FinalDb;

public class ItemView60 extends BaseItemView {
	private TextView item_duration;
	private ImageView image_bg;

	public static ItemView60 getInstance(Context context){
		return new ItemView60(context);
	}
	
	public ItemView60(Context context) {
		super(context);
        init();
	}


    @SuppressLint("InflateParams")
	private void init(){
        this.addView(LayoutInflater.from(context).inflate(R.layout.view_60,null));
		this.addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0,null));
		// Replaces the base placeholder with the 400 loading logo for this row's large image.
		placeIndexpic = R.drawable.default_logo_loading_400;
		cornerPicLocationInt = 3;
	}

	@Override
	public void initView(ListViewHolder holder, View convertView, FinalDb fb) {
		super.initView(holder, convertView, fb);
		item_duration = (TextView) convertView.findViewById(R.id.item_duration);
		image_bg = (ImageView) convertView.findViewById(R.id.image_bg);
	}

	@Override
	public void setImageSize() {
		super.setImageSize();
		// Example: WIDTH 1080, outSideDistance 0, sideDistance 30 gives 1080 - 60 = 1020 wide and
		// 510 high.
		index_pic_width = Variable.WIDTH - (outSideDistance + sideDistance) * 2;
		index_pic_height = index_pic_width / 2;
	}
	
	@Override
	public void setData(ListViewHolder holder, ItemBaseBean itemBaseBean) {
		super.setData(holder, itemBaseBean);
		String duration = "";
		// A preformatted duration wins. Otherwise the raw duration is parsed as milliseconds, and
		// any parse failure is caught, which leaves the badge hidden.
		if(!Util.isEmpty(itemBaseBean.getFormat_duration())){
			duration = itemBaseBean.getFormat_duration();
		}else{
			if(!Util.isEmpty(itemBaseBean.getDuration())){
				try {
					duration = getTimeByLong(Long.parseLong(itemBaseBean.getDuration()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if(!Util.isEmpty(duration)){
			item_duration.setText(duration);
			item_duration.setVisibility(View.VISIBLE);
		}else{
			item_duration.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setVideoType(ListViewHolder holder) {
		String module_id = itemBaseBean.getModule_id();
		// The play icon shows only for module id "vod".
		if(!TextUtils.isEmpty(module_id) && module_id.equals("vod")){
			setViewVisibility(holder.play_img, View.VISIBLE);
		}else{
			setViewVisibility(holder.play_img, View.GONE);
		}
	}
	
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
	public void resetView(ListViewHolder holder, BaseItemView itemView) {
		super.resetView(holder, itemView);
		
		// The overlay is a drawable with the same corner radius, filled translucent black (alpha
		// 0x66). With no radius, image_bg is left as it is.
		if(indexPicRadian != 0){
			image_bg.setImageDrawable(ShapeUtil.getDrawable(indexPicRadian, 0x66000000));
		}
	}

	@Override
	public void setVideoListener(final ListViewHolder holder, View.OnClickListener listener, int position) {
		// Without an index image, no click handling is wired.
		if(holder.index_img == null) {
			return;
		}
		// With no video URL, taps call this view's setListener with the holder instead of using
		// the caller's listener.
		if(TextUtils.isEmpty(itemBaseBean.getVideo())) {
			holder.index_img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AutoTrackerAgent.onViewClick(v);
					ItemView60.this.setListener(holder);
				}
			});
			return;
		}

		// The tag carries what the caller's listener reads from the clicked view. The item id
		// fills both the video id and the id.
		ListVideoBean videoBean = new ListVideoBean();
		videoBean.setItemBaseBean(itemBaseBean);
		videoBean.setUrl(itemBaseBean.getVideo());
        videoBean.setPosition(position);

		videoBean.setColumnName(itemBaseBean.getColumn_name());//存储专栏名称
		videoBean.setTitle(itemBaseBean.getTitle());
		videoBean.setVideoId(itemBaseBean.getId());
		videoBean.setId(itemBaseBean.getId());

		holder.index_img.setTag(videoBean);
		holder.index_img.setOnClickListener(listener);
	}

	/**
	 * Converts milliseconds to mm:ss, or to hh:mm:ss from one hour up, dropping sub-second
	 * remainders. Example: 3725000 ms is 3725 s, i.e. 1 h, 2 min and 5 s, giving 01:02:05; 65000
	 * ms gives 01:05. A negative time falls through every branch to 00:00.
	 */
	public static String getTimeByLong(long time){
		int hour = 0 ;
		int minute = 0 ;
		int second = (int) (time / 1000);
		if(3600 <= second){
			hour = second / 3600;
			second = second - hour * 3600;
		}
		if(60 <= second){
			minute = second /60 ;
			second = second - minute * 60 ;
		}
		if(0 <= second){
			second = second ;
		}else{
			second = 0 ;
		}
		StringBuilder builder = new StringBuilder();
		// The hour field appears only when nonzero. It is padded to two digits below 10 and
		// printed in full above that.
		if(hour > 0){
			if(hour < 10) {
				builder.append("0");
				builder.append(hour);
				builder.append(":");
			}else{
				builder.append(hour);
				builder.append(":");
			}
		}
		// Minutes and seconds are always zero-padded to two digits.
		if(minute < 10){
			builder.append("0");
			builder.append(minute);
			builder.append(":");
		}else{
			builder.append(minute);
			builder.append(":");
		}
		if(second < 10){
			builder.append("0");
			builder.append(second);
		}else{
			builder.append(second);
		}
		return builder.toString();
	}

}
