/*
 * Resizes the activity's content view to the visible window height whenever a layout pass finds
 * that height changed. A static entry creates an instance that registers a global layout listener
 * on the content's first child.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class WindowSoftModeAdjustResizeExecutor {

	/**
	 * The instance is not stored; it stays reachable through the listener registered in the
	 * constructor.
	 */
	public static void assistActivity(Activity activity) {
		new WindowSoftModeAdjustResizeExecutor(activity);
	}
	private View mChildOfContent;
	private int usableHeightPrevious;
	private FrameLayout.LayoutParams frameLayoutParams;

	private WindowSoftModeAdjustResizeExecutor(Activity activity) {
		FrameLayout content = (FrameLayout) activity
				.findViewById(android.R.id.content);
		mChildOfContent = content.getChildAt(0);
		mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						possiblyResizeChildOfContent();
					}
				});
		frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent
				.getLayoutParams();
	}

	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();

			// The expression reduces to usableHeightNow. usableHeightPrevious starts at 0, so the
			// first layout pass always applies the height.
			frameLayoutParams.height = usableHeightSansKeyboard-(usableHeightSansKeyboard-usableHeightNow);
			mChildOfContent.requestLayout();
			usableHeightPrevious = usableHeightNow;
		}
	}

	private int computeUsableHeight() {
		Rect r = new Rect();
		mChildOfContent.getWindowVisibleDisplayFrame(r);
		// Before Lollipop the visible frame's height is bottom minus top; from Lollipop on, only
		// bottom is used.
		return (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) ? (r.bottom - r.top)
				: r.bottom;
	}

}
