/*
 * ListView that adds a RefreshHeader as an unselectable first row and an inflated footer after the
 * data. Dragging down while the first row is visible grows the header. Releasing past the header's
 * content height calls onFresh, which marks the list refreshing and calls the listener's
 * onRefresh; stopRefresh collapses the header. Loading more starts from a footer click or from the
 * scroll coming to rest with the last row shown. It is guarded by mEnablePullLoad and mPullLoading
 * and ends with stopLoadMore. The list registers itself as its own scroll listener.
 */
package com.quadetec.honghushop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadetec.honghushop.R;

/**
 * 下拉刷新、上拉加载更多的列表。列表头部占一行，所以点击回调里的position要减1。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 拉动距离与提示区高度的比例 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListViewListener;
	private RefreshHeader mHeaderView;
	private View mFooterView;
	private View mFooterContent;
	private ProgressBar mFooterProgress;
	private TextView mFooterHint;

	private boolean mEnablePullLoad;
	private boolean mPullRefreshing;
	private boolean mPullLoading;
	/**
	 * -1 means no Y is recorded for the current gesture.
	 */
	private float mLastY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		super.setOnScrollListener(this);
		mHeaderView = new RefreshHeader(context, false);
		addHeaderView(mHeaderView, null, false);

		mFooterView = LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = (ProgressBar) mFooterView.findViewById(R.id.xlistview_footer_progress);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		// The footer row is present but empty until setPullLoadEnable(true).
		mFooterContent.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 尾部只加一次，放在数据之后
		if (getFooterViewsCount() == 0) {
			// The count check keeps a second setAdapter call from adding the footer again.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 是否允许加载更多，关闭时隐藏尾部
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!enable) {
			mPullLoading = false;
			mFooterContent.setVisibility(View.GONE);
		} else {
			mFooterContent.setVisibility(View.VISIBLE);
			// Re-enabling while a load is still running shows the loading state again.
			setFooterLoading(mPullLoading);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 主动开始一次刷新：显示头部并回调onRefresh()
	 */
	public void onFresh() {
		mPullRefreshing = true;
		mHeaderView.setVisibleHeight(mHeaderView.getContentHeight());
		mHeaderView.setState(RefreshHeader.STATE_REFRESHING);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	/** 结束刷新，收起头部 */
	public void stopRefresh() {
		// The update time is stamped only when a refresh was running.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHeaderView.markUpdated();
		}
		mHeaderView.setState(RefreshHeader.STATE_NORMAL);
		mHeaderView.setVisibleHeight(0);
	}

	/** 结束加载更多 */
	public void stopLoadMore() {
		mPullLoading = false;
		setFooterLoading(false);
	}

	private void setFooterLoading(boolean loading) {
		mFooterProgress.setVisibility(loading ? View.VISIBLE : View.GONE);
		mFooterHint.setText(loading ? R.string.view_loading : R.string.view_load_more);
	}

	private void startLoadMore() {
		// Ignored when disabled or already loading, so scroll and click triggers start at most one
		// load until stopLoadMore.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterLoading(true);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean performItemClick(View view, int position, long id) {
		// 点到尾部时是加载更多，不交给列表的点击回调
		if (view == mFooterView) {
			startLoadMore();
			return true;
		}
		return super.performItemClick(view, position, id);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no down event set a start point, this event's Y is used.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Upward moves only shrink a header that is already showing. Example: a 90 px downward
			// move adds 90 / 1.8 = 50 px.
			if (!mPullRefreshing && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				mHeaderView.setVisibleHeight(mHeaderView.getVisibleHeight() + (int) (deltaY / OFFSET_RADIO));
				mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()
						? RefreshHeader.STATE_READY : RefreshHeader.STATE_NORMAL);
				// Keeps the list pinned at the top while the header grows; the move is consumed so
				// the list itself does not scroll.
				setSelection(0);
				return true;
			}
			break;
		default:
			mLastY = -1;
			// Any other action ends the gesture. A release past the threshold, such as 100 against
			// 80, refreshes; anything else collapses the header.
			if (!mPullRefreshing && mHeaderView.getVisibleHeight() > 0) {
				if (ev.getAction() == MotionEvent.ACTION_UP
						&& mHeaderView.getVisibleHeight() > mHeaderView.getContentHeight()) {
					onFresh();
				} else {
					mHeaderView.setState(RefreshHeader.STATE_NORMAL);
					mHeaderView.setVisibleHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到底部停下时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null
				&& getLastVisiblePosition() >= getAdapter().getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
