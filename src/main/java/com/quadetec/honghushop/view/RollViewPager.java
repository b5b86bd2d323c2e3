/*
 * Pager built in code. setUriList installs an adapter that creates one ImageView per URI, each
 * reporting its position on click, and highlights the first dot; each page change moves the dot
 * highlight. mRollTask advances one page per interval, wrapping to the start, and reposts itself
 * until removed. startRoll and stopRoll set mRolling, which decides whether the task restarts when
 * the view is attached again; detaching always removes the pending task.
 */
package com.quadetec.honghushop.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quadetec.honghushop.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动轮播的图片页，下面的圆点跟着当前页变化，点击图片回调页码。
 */
public class RollViewPager extends ViewPager {
	private List<View> mDots;
	private int mFocusDrawable;
	private int mNormalDrawable;
	private OnPagerClickCallback mCallback;
	/**
	 * Empty until setUriList, so rolling does nothing before then.
	 */
	private List<String> mUriList = new ArrayList<String>();
	/** 轮播间隔（毫秒） */
	private long mInterval;
	private boolean mRolling;

	private Runnable mRollTask = new Runnable() {
		@Override
		public void run() {
			if (mUriList.size() > 1) {
				// Example: with 3 URIs, page 2 goes to (2 + 1) % 3 = 0; with one URI nothing
				// moves, but the task still reposts.
				setCurrentItem((getCurrentItem() + 1) % mUriList.size());
			}
			postDelayed(this, mInterval);
		}
	};

	/**
	 * @param seconds 轮播间隔秒数，如"2"
	 */
	public RollViewPager(Context context, String seconds, ArrayList<View> dots, int focusDrawable,
			int normalDrawable, OnPagerClickCallback callback) {
		super(context);
		mDots = dots;
		mFocusDrawable = focusDrawable;
		mNormalDrawable = normalDrawable;
		mCallback = callback;
		// "2" gives 2000 ms; a non-numeric string throws NumberFormatException here.
		mInterval = Integer.parseInt(seconds) * 1000L;
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		setOnPageChangeListener(new SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showDot(position);
			}
		});
	}

	public void setUriList(ArrayList<String> uriList) {
		mUriList = uriList;
		setAdapter(new RollAdapter());
		showDot(0);
	}

	public void startRoll() {
		// Removing first keeps repeated startRoll calls from queuing two tasks.
		removeCallbacks(mRollTask);
		mRolling = true;
		postDelayed(mRollTask, mInterval);
	}

	public void stopRoll() {
		mRolling = false;
		removeCallbacks(mRollTask);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(mRollTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mRolling) {
			startRoll();
		}
	}

	private void showDot(int position) {
		// Bounded by both lists, so dots beyond the URI count keep their last background.
		for (int i = 0; i < mDots.size() && i < mUriList.size(); i++) {
			mDots.get(i).setBackgroundResource(i == position ? mFocusDrawable : mNormalDrawable);
		}
	}

	private class RollAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mUriList.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageUtil.displayPicImage(mUriList.get(position), image);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Reports the adapter position captured when this page was created.
					mCallback.onPagerClick(position);
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	public interface OnPagerClickCallback {
		public void onPagerClick(int position);
	}
}
