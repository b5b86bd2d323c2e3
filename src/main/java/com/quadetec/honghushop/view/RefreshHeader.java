/*
 * Holds one inflated view_refresh_header layout whose layout height is the visible height,
 * starting at 0; callers reveal it by setting that height. setState records the state and shows
 * the progress bar and hint text for it, and the footer flag chooses the load texts over the
 * refresh texts. The dimension read at construction is the full content height, used both as the
 * ready threshold and as the height while refreshing.
 */
package com.quadetec.honghushop.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quadetec.honghushop.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新/上拉加载的提示区域，高度随手指拉动变化
 */
class RefreshHeader extends LinearLayout {
	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_REFRESHING = 2;

	private View mContent;
	private ProgressBar mProgress;
	private TextView mHint;
	private TextView mTime;
	private boolean mFooter;
	private int mState = STATE_NORMAL;
	private int mContentHeight;

	RefreshHeader(Context context, boolean footer) {
		super(context);
		mFooter = footer;
		setOrientation(VERTICAL);
		View view = LayoutInflater.from(context).inflate(R.layout.view_refresh_header, this, false);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mContent = view;
		mProgress = (ProgressBar) view.findViewById(R.id.view_refresh_progress);
		mHint = (TextView) view.findViewById(R.id.view_refresh_hint);
		mTime = (TextView) view.findViewById(R.id.view_refresh_time);
		mContentHeight = context.getResources().getDimensionPixelSize(R.dimen.view_refresh_height);
		setState(STATE_NORMAL);
	}

	int getContentHeight() {
		return mContentHeight;
	}

	/**
	 * Reads the layout-param height, which only the constructor and setVisibleHeight set, so it is
	 * a pixel count and never MATCH_PARENT or WRAP_CONTENT.
	 */
	int getVisibleHeight() {
		return mContent.getLayoutParams().height;
	}

	void setVisibleHeight(int height) {
		// Negative heights, such as from pushing a pulled header back up, clamp to 0.
		if (height < 0) {
			height = 0;
		}
		LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
		lp.height = height;
		mContent.setLayoutParams(lp);
	}

	int getState() {
		return mState;
	}

	void setState(int state) {
		mState = state;
		mProgress.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.GONE);
		if (state == STATE_REFRESHING) {
			mHint.setText(mFooter ? R.string.view_loading : R.string.view_refreshing);
		} else if (state == STATE_READY) {
			mHint.setText(mFooter ? R.string.view_release_load : R.string.view_release_refresh);
		} else {
			mHint.setText(mFooter ? R.string.view_pull_up : R.string.view_pull_down);
		}
	}

	/** 记下刷新完成的时间 */
	void markUpdated() {
		// Appends the current time as month-day hour:minute and makes the time row visible.
		mTime.setText(getContext().getString(R.string.view_last_update)
				+ new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
		mTime.setVisibility(View.VISIBLE);
	}
}
