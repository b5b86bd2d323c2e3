/*
 * Pull layout that allows only pull-down, and only while mCanMove is set and a listener exists. A
 * release calls onRefresh, and finishRefresh or finishUpdate collapse the header and allow pulls
 * again.
 */
package com.quadetec.honghushop.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新的容器，包住页面的滚动内容。
 */
public class RefreshableView extends PullLayout {
	private RefreshListener mRefreshListener;
	/**
	 * Pulls are allowed by default; setCanMove(false) blocks them until a finish call.
	 */
	private boolean mCanMove = true;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRefreshListener(RefreshListener listener) {
		mRefreshListener = listener;
	}

	/** 是否允许下拉；刷新结束后重新允许 */
	public void setCanMove(boolean canMove) {
		mCanMove = canMove;
	}

	/** 数据已刷新，收起头部并记下更新时间 */
	public void finishRefresh() {
		closeHeader(true);
		mCanMove = true;
	}

	/** 没有刷新数据，只收起头部 */
	public void finishUpdate() {
		closeHeader(false);
		mCanMove = true;
	}

	@Override
	boolean canPullDown() {
		return mCanMove && mRefreshListener != null;
	}

	@Override
	boolean canPullUp() {
		return false;
	}

	@Override
	void onHeaderRelease() {
		mRefreshListener.onRefresh(this);
	}

	@Override
	void onFooterRelease() {
	}

	public interface RefreshListener {
		public void onRefresh(RefreshableView view);
	}
}
