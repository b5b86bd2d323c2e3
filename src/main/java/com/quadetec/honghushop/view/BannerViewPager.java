/*
 * ViewPager that treats a touch lifting within the touch slop of where it went down as a click. It
 * still passes every event on to the normal paging.
 */
package com.quadetec.honghushop.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 首页广告图的ViewPager，轻点（没有滑动）时触发自己的点击事件。
 */
public class BannerViewPager extends ViewPager {
	private float mDownX, mDownY;
	private int mTouchSlop;

	public BannerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The slop is in pixels for this display: how far a finger may drift and still count as a
		// tap.
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			// Both axes must stay under the slop; with a slop of 16, a drift of 10 by 20 pixels is
			// not a click.
			if (Math.abs(ev.getX() - mDownX) < mTouchSlop && Math.abs(ev.getY() - mDownY) < mTouchSlop) {
				performClick();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
