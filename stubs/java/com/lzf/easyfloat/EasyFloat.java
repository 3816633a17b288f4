// Stand-in for EasyFloat (com.lzf.easyfloat): the floating window is the layout laid over the activity's own
// content at the given place (no system overlay window); it can be dragged, and dismissAppFloat takes it away.
// One app float at a time.
package com.lzf.easyfloat;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnFloatCallbacks;
import com.lzf.easyfloat.interfaces.OnInvokeView;

public class EasyFloat {

	private static View appFloat;
	private static OnFloatCallbacks appCallbacks;

	public static Builder with(Activity activity) {
		return new Builder(activity);
	}

	public static void dismissAppFloat() {
		View view = appFloat;
		OnFloatCallbacks callbacks = appCallbacks;
		appFloat = null;
		appCallbacks = null;
		if (view != null && view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		if (view != null && callbacks != null) {
			callbacks.dismiss();
		}
	}

	public static class Builder {
		private final Activity activity;
		private int layoutId;
		private OnInvokeView invokeView;
		private ShowPattern showPattern = ShowPattern.CURRENT_ACTIVITY;
		private SidePattern sidePattern = SidePattern.DEFAULT;
		private int x;
		private int y;
		private OnFloatCallbacks callbacks;

		Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setLayout(int layoutId, OnInvokeView invokeView) {
			this.layoutId = layoutId;
			this.invokeView = invokeView;
			return this;
		}

		/**
		 * The pattern is stored but never read, so every float lives only in this activity's
		 * content, whereas the library's other patterns use a system window that outlives the
		 * activity.
		 */
		public Builder setShowPattern(ShowPattern showPattern) {
			this.showPattern = showPattern;
			return this;
		}

		public Builder setSidePattern(SidePattern sidePattern) {
			this.sidePattern = sidePattern;
			return this;
		}

		public Builder setLocation(int x, int y) {
			this.x = x;
			this.y = y;
			return this;
		}

		public Builder registerCallbacks(OnFloatCallbacks callbacks) {
			this.callbacks = callbacks;
			return this;
		}

		public void show() {
			dismissAppFloat();
			ViewGroup content = activity.findViewById(android.R.id.content);
			if (content == null) {
				if (callbacks != null) {
					callbacks.createdResult(false, "no content view", null);
				}
				return;
			}
			final View view = LayoutInflater.from(activity).inflate(layoutId, content, false);
			if (invokeView != null) {
				invokeView.invoke(view);
			}
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			view.setX(x);
			view.setY(y);
			content.addView(view, params);
			view.setOnTouchListener(new View.OnTouchListener() {
				private float downX;
				private float downY;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					OnFloatCallbacks cb = appCallbacks;
					if (cb != null) {
						cb.touchEvent(v, event);
					}
					switch (event.getActionMasked()) {
						case MotionEvent.ACTION_DOWN:
							downX = event.getRawX() - v.getX();
							downY = event.getRawY() - v.getY();
							return true;
						case MotionEvent.ACTION_MOVE:
							v.setX(event.getRawX() - downX);
							v.setY(event.getRawY() - downY);
							if (cb != null) {
								cb.drag(v, event);
							}
							return true;
						case MotionEvent.ACTION_UP:
							// Only RESULT_HORIZONTAL snaps, to the nearer side; any other side
							// pattern leaves the float where it was dropped, unlike the library,
							// which acts on each pattern.
							if (sidePattern == SidePattern.RESULT_HORIZONTAL && v.getParent() instanceof View) {
								int parentWidth = ((View) v.getParent()).getWidth();
								v.setX(v.getX() + v.getWidth() / 2f < parentWidth / 2f ? 0 : parentWidth - v.getWidth());
							}
							if (cb != null) {
								cb.dragEnd(v);
							}
							return true;
						default:
							return false;
					}
				}
			});
			appFloat = view;
			appCallbacks = callbacks;
			if (callbacks != null) {
				callbacks.createdResult(true, null, view);
				callbacks.show(view);
			}
		}
	}
}
