// Stand-in for the Tencent live/VOD SDK's render view (com.tencent.rtmp): a FrameLayout holding a TextureView
// (getVideoView); nothing is drawn into it, so what is behind it shows.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

	private TextureView videoView;

	public TXCloudVideoView(Context context) {
		super(context);
		init();
	}

	public TXCloudVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		videoView = new TextureView(getContext());
		videoView.setOpaque(false);
		addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public TextureView getVideoView() {
		return videoView;
	}

	public void disableLog(boolean disable) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
