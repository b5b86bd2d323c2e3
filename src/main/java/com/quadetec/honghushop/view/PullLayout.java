/*
 * Vertical container that, once inflated, puts a RefreshHeader above its content and a footer
 * RefreshHeader below it, both starting at zero height. On each move onInterceptTouchEvent asks
 * findPull for a direction; once one is found the layout takes the gesture, and onTouchEvent grows
 * the matching header by half the finger travel. Releasing past the header's content height starts
 * a refresh through the subclass hooks; otherwise the header collapses. Subclasses choose the
 * allowed directions with canPullDown/canPullUp and call closeHeader/closeFooter when their work
 * ends, because isBusy blocks new pulls until then.
 */
package com.quadetec.honghushop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * 包住一个可滚动内容的竖直布局：内容在顶部时下拉出现头部，内容在底部时上拉出现尾部，
 * 拉过提示区高度后松手开始刷新。
 */
abstract class PullLayout extends LinearLayout {
	private static final int PULL_NONE = 0;
	private static final int PULL_DOWN = 1;
	private static final int PULL_UP = 2;

	protected RefreshHeader mHeaderView;
	protected RefreshHeader mFooterView;
	private int mTouchSlop;
	private float mLastY;
	/**
	 * Direction of the current gesture; reset on each down and after each release, and shared by
	 * both touch methods.
	 */
	private int mPullState = PULL_NONE;

	PullLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderView = new RefreshHeader(context, false);
		mFooterView = new RefreshHeader(context, true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// 占满的内容改为分剩余高度，头部在上、尾部在下时才都能露出
		for (int i = 0; i < getChildCount(); i++) {
			LayoutParams lp = (LayoutParams) getChildAt(i).getLayoutParams();
			if (lp.height == LayoutParams.MATCH_PARENT) {
				lp.height = 0;
				lp.weight = 1;
			}
		}
		// Added after the loop, so only the inflated children get their heights changed; the
		// header goes first and the footer last.
		addView(mHeaderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 是否允许下拉刷新 */
	abstract boolean canPullDown();

	/** 是否允许上拉加载 */
	abstract boolean canPullUp();

	/** 头部拉够后松手 */
	abstract void onHeaderRelease();

	/** 尾部拉够后松手 */
	abstract void onFooterRelease();

	boolean isBusy() {
		return mHeaderView.getState() == RefreshHeader.STATE_REFRESHING
				|| mFooterView.getState() == RefreshHeader.STATE_REFRESHING;
	}

	/**
	 * Runs on a qualifying release and can also be called directly; the header stays open at its
	 * full content height until closeHeader.
	 */
	void startHeaderRefresh() {
		mHeaderView.setVisibleHeight(mHeaderView.getContentHeight());
		mHeaderView.setState(RefreshHeader.STATE_REFRESHING);
		onHeaderRelease();
	}

	void startFooterRefresh() {
		mFooterView.setVisibleHeight(mFooterView.getContentHeight());
		mFooterView.setState(RefreshHeader.STATE_REFRESHING);
		onFooterRelease();
	}

	void closeHeader(boolean updated) {
		// The update time is stamped only when a real refresh ends with updated true; collapsing a
		// pull that never refreshed leaves it alone.
		if (updated && mHeaderView.getState() == RefreshHeader.STATE_REFRESHING) {
			mHeaderView.markUpdated();
		}
		mHeaderView.setState(RefreshHeader.STATE_NORMAL);
		mHeaderView.setVisibleHeight(0);
	}

	void closeFooter() {
		mFooterView.setState(RefreshHeader.STATE_NORMAL);
		mFooterView.setVisibleHeight(0);
	}

	private int findPull(float deltaY) {
		// While a refresh runs no new pull starts. Example: with a slop of 16 px, a 10 px move
		// returns PULL_NONE.
		if (isBusy() || Math.abs(deltaY) < mTouchSlop) {
			return PULL_NONE;
		}
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == mHeaderView || child == mFooterView || child.getVisibility() != View.VISIBLE) {
				continue;
			}
			// Only the first visible content child decides the direction, and the loop returns
			// after it.
			if (deltaY > 0 && canPullDown() && atEdge(child, -1)) {
				return PULL_DOWN;
			}
			if (deltaY < 0 && canPullUp() && atEdge(child, 1)) {
				return PULL_UP;
			}
			return PULL_NONE;
		}
		return PULL_NONE;
	}

	/** 内容（及其中可滚动的部分）是否已滚到顶(direction -1)或底(direction 1) */
	private static boolean atEdge(View view, int direction) {
		// A view that can still scroll toward direction is not at the edge; otherwise its visible
		// descendants are checked recursively, except in an AdapterView, whose own
		// canScrollVertically answers for its rows.
		if (view.canScrollVertically(direction)) {
			return false;
		}
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View child = group.getChildAt(i);
				if (child.getVisibility() == View.VISIBLE && !atEdge(child, direction)) {
					return false;
				}
			}
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullState = PULL_NONE;
			break;
		case MotionEvent.ACTION_MOVE:
			// Delta is measured from the down point and mLastY is not moved here, so small moves
			// add up until they pass the slop; returning true hands the rest of the gesture to
			// onTouchEvent.
			mPullState = findPull(ev.getRawY() - mLastY);
			return mPullState != PULL_NONE;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mPullState = PULL_NONE;
			// Returning true keeps move and up events coming when no child took the down.
			return true;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			if (mPullState == PULL_NONE) {
				mPullState = findPull(deltaY);
				if (mPullState == PULL_NONE) {
					break;
				}
			}
			mLastY = ev.getRawY();
			RefreshHeader pulled = mPullState == PULL_DOWN ? mHeaderView : mFooterView;
			// Height changes by half the finger travel, negated for the footer because pulling up
			// gives a negative delta. Example: 120 px down from 0 gives 60; setVisibleHeight
			// clamps anything below 0.
			int height = pulled.getVisibleHeight() + (int) ((mPullState == PULL_DOWN ? deltaY : -deltaY) / 2);
			pulled.setVisibleHeight(height);
			// Ready only above the content height, for example 90 against 80.
			pulled.setState(height > pulled.getContentHeight()
					? RefreshHeader.STATE_READY : RefreshHeader.STATE_NORMAL);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (mPullState == PULL_DOWN) {
				// Cancel always collapses, even when the header was ready.
				if (ev.getAction() == MotionEvent.ACTION_UP && mHeaderView.getState() == RefreshHeader.STATE_READY) {
					startHeaderRefresh();
				} else {
					closeHeader(false);
				}
			} else if (mPullState == PULL_UP) {
				if (ev.getAction() == MotionEvent.ACTION_UP && mFooterView.getState() == RefreshHeader.STATE_READY) {
					startFooterRefresh();
				} else {
					closeFooter();
				}
			}
			mPullState = PULL_NONE;
			break;
		default:
			break;
		}
		return true;
	}
}
