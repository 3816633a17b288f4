/*
 * Shows an audio icon inside a FrameLayout and animates it while audio plays. Every constructor
 * inflates the same layout and finds the icon. startAnim builds a fresh looping animation from the
 * drawable ids in res and starts it. stopAnim halts it and puts back the third id as the still
 * image. setResIds swaps the ids used by later animations, and resetViewSize changes the icon's
 * size and placement.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.modcommunitystyle1.R;

public class CommunityListAudioView extends FrameLayout {

	private View view;
	private Context context;
	private ImageView communityAudioBtn;	
	
	/**
	 * Frames in play order. stopAnim reads index 2 with no length check, so this array is expected
	 * to hold at least three ids.
	 */
	protected int[] res={R.drawable.community_noti_audio_right_1,R.drawable.community_noti_audio_right_2,R.drawable.community_noti_audio_right_3x};
	private AnimationDrawable animation;
	
	public CommunityListAudioView(Context context) {
		super(context);
		initView(context);
	}
	
	public CommunityListAudioView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	public CommunityListAudioView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	
	private void initView(Context context){
		this.context=context;
		// With a null parent the root's own layout attributes are dropped, and addView then gives
		// it default FrameLayout params.
		view=LayoutInflater.from(context).inflate(R.layout.community_audio_item_layout, null);
		assignViews(view);
		addView(view);
	}
	
	private void assignViews(View view) {
		communityAudioBtn=(ImageView) view.findViewById(R.id.community_audio_btn);
	}
	
	public void initAnim(){
		animation = new AnimationDrawable();
		for (int i = 0; i < res.length; i++) {
			// Each frame lasts 500 ms, so with three ids one cycle takes 1500 ms.
			// setOneShot(false) below makes it loop until stopAnim.
			animation.addFrame(context.getResources().getDrawable(res[i]), 500);
		}
		animation.setOneShot(false);
		communityAudioBtn.setImageDrawable(animation);
	}
	
	public void resetViewSize(int width,int height,int addRule){
		// The cast requires the icon's parent in the inflated layout to be a RelativeLayout. Zero
		// for width or height, or -1 for addRule, keeps the current value; e.g. (40, 0, -1)
		// changes only the width.
		RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) communityAudioBtn.getLayoutParams();
		if(params!=null){
			if(width!=0){
				params.width=width;
			}
			if(height!=0){
				params.height=height;
			}
			if(addRule!=-1){
				params.addRule(addRule);
			}
			communityAudioBtn.setLayoutParams(params);
		}
	}
	
	public void setResIds(int[] res){
		this.res=res;
		if(res.length>2){
			communityAudioBtn.setImageResource(res[2]);
		}
	}
	
	public void stopAnim(){
		if(animation!=null&&animation.isRunning()){
			animation.stop();
		}
		communityAudioBtn.setImageResource(res[2]);
	}

	/**
	 * initAnim runs on every start, so ids passed to setResIds since the last start take effect
	 * here.
	 */
	public void startAnim(){
		initAnim();
		animation.start();
	}
}
