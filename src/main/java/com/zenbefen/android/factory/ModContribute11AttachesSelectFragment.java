/*
 * Shows a non-scrolling grid of attachments through AttachesGridAdapter and redraws it when
 * attachment data or playback state changes. The adapter is created on the first onResume from the
 * sign and the add type in the arguments, and it is kept across view recreation. A broadcast with
 * the package name plus ".complete" clears the play marker and redraws the grid; its receiver
 * lives from onCreateView to onDestroyView. The fragment stays registered with EventUtil from
 * onCreate until onDestroy.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.zenbefen.android.factory.adapter.AttachesGridAdapter;
import com.zenbefen.android.factory.base.BaseFragment;
import com.zenbefen.android.factory.modcontributestyle11.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class ModContribute11AttachesSelectFragment extends BaseFragment{
	private View mContentView;
	private NoScrollGridView noScrollgridview;
	private AttachesGridAdapter gridViewAdapter;
	private int picWidth;
			
	private String play;
	private ArrayList<Bitmap> videoList = new ArrayList<Bitmap>();
	private String videoUrl = "";
	private String audioUrl = "";
	private int attaches_add_type;
	private int currentVideoType = -1;
	protected boolean isUploading = false;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventUtil.getInstance().register(this);
		if(getArguments() != null) {
			Bundle mBundle = getArguments();
			if(mBundle != null) {
				// A missing key gives 0, the Bundle default.
				this.attaches_add_type = mBundle.getInt("attaches_add_type");
			}
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mContentView = inflater.inflate(R.layout.contribute11_attaches_select, null);
		noScrollgridview = (NoScrollGridView) mContentView.findViewById(R.id.noScrollgridview);
		// On a recreated view, the adapter from an earlier onResume is put back; on the first pass
		// it is still null and onResume sets it.
		if (gridViewAdapter != null) {
			noScrollgridview.setAdapter(gridViewAdapter);
		}
		// Screen width less 60dp, split four ways; for example, if WIDTH is 1080 and dip2px(60) is
		// 180, picWidth is (1080 - 180) / 4 = 225.
		this.picWidth = (Variable.WIDTH - Util.dip2px(60)) / 4;
		initReceiver();
		return mContentView;
	}

	@Override
	public void onEventMainThread(EventBean eventBean) {
		super.onEventMainThread(eventBean);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (gridViewAdapter == null) {
			gridViewAdapter = new AttachesGridAdapter(mContext, sign, attaches_add_type);
			noScrollgridview.setAdapter(gridViewAdapter);
		}else {
			// Later resumes redraw the existing adapter 300ms later through the handler from
			// Util.getHandler.
			Util.getHandler(mContext).postDelayed(new Runnable() {
				@Override
				public void run() {
					gridViewAdapter.notifyDataSetChanged();
				}
			},300);
		}
	}

	@Override
	public void onDestroyView() {
		if (playReceiver != null) {
			mContext.unregisterReceiver(playReceiver);
			// Cleared so that a later call skips a second unregister.
			playReceiver = null;
		}
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventUtil.getInstance().unregister(this);
	}

	private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			play = "";
			gridViewAdapter.notifyDataSetChanged();
		}
	}
	private PlayCompletionBroadCastReceiver playReceiver;

	private void initReceiver(){
		playReceiver = new PlayCompletionBroadCastReceiver();
		IntentFilter mFilter = new IntentFilter(mContext.getPackageName() + ".complete");
		// This registers on mContext, so it is unregistered in onDestroyView.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			// From API 33 the not-exported flag keeps other apps from delivering this action.
			mContext.registerReceiver(playReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(playReceiver, mFilter);
		}
	}

	/**
	 * 将视频缩略图信息交给适配器显示
	 * @param videoList
	 * @param thumbnailPath
	 * @param videoPath
	 * @param mediaType
	 */
	public void updateAttachesView(ArrayList<Bitmap> videoList, String thumbnailPath, String videoPath, int mediaType) {
		// Calls made before the first onResume has created the adapter, or made with no bitmap
		// list, are dropped.
		if (gridViewAdapter == null || videoList == null) 
			return;
		this.gridViewAdapter.setVideoList(videoList, thumbnailPath, videoPath, mediaType);
	}
}
