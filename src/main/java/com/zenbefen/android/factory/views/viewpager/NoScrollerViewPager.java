/*
 * Provides a ViewPager whose swipe paging can be switched off at run time. When canScroll is
 * false, both touch hooks return false without calling ViewPager's handling, so swipes neither
 * intercept child touches nor change pages.
 */
package com.zenbefen.android.factory.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NoScrollerViewPager extends ViewPager {

	/**
	 * Defaults to true, so the pager behaves normally until setCanScroll(false) is called.
	 */
	private boolean canScroll = true;

	public NoScrollerViewPager(@NonNull Context context) {
		super(context);
	}

	public NoScrollerViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The && short-circuits, so ViewPager's own drag tracking never sees the event while
		// scrolling is disabled.
		return canScroll && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return canScroll && super.onTouchEvent(ev);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

}
