/*
 * Pull layout whose two directions are each enabled by setting the matching listener. A release
 * past the threshold calls that listener, and the app ends the work with onHeaderRefreshComplete
 * or onFooterRefreshComplete, which collapse the header or footer.
 */
package com.quadetec.honghushop.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 包住一个列表：列表在顶部时下拉刷新，在底部时上拉加载更多。
 */
public class PullToRefreshView extends PullLayout {
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
		mOnHeaderRefreshListener = headerRefreshListener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
		mOnFooterRefreshListener = footerRefreshListener;
	}

	/** 下拉刷新结束，收起头部 */
	public void onHeaderRefreshComplete() {
		// Passing true stamps the update time, but only if the header was refreshing.
		closeHeader(true);
	}

	/** 加载更多结束，收起尾部 */
	public void onFooterRefreshComplete() {
		closeFooter();
	}

	@Override
	boolean canPullDown() {
		return mOnHeaderRefreshListener != null;
	}

	@Override
	boolean canPullUp() {
		return mOnFooterRefreshListener != null;
	}

	@Override
	void onHeaderRelease() {
		// A release reaches here after canPullDown accepted the pull, which needed this listener
		// to be set.
		mOnHeaderRefreshListener.onHeaderRefresh(this);
	}

	@Override
	void onFooterRelease() {
		mOnFooterRefreshListener.onFooterRefresh(this);
	}

	public interface OnHeaderRefreshListener {
		public void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		public void onFooterRefresh(PullToRefreshView view);
	}
}
