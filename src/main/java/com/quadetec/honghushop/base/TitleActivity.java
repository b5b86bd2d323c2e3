/*
 * Puts each subclass layout inside a shared title bar screen. onCreate loads title_activity
 * through super.setContentView, and the overridden setContentView inflates the subclass layout
 * into the title_content frame. Subclasses must call super.onCreate before setContentView or the
 * title setters, because the bar views are looked up there. The back button calls onBackClick,
 * which finishes by default, and the right button calls onRightBtnClick, which does nothing by
 * default; both can be overridden.
 */
package com.quadetec.honghushop.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quadetec.honghushop.R;

/**
 * Activity whose content sits below a title bar with a back button, a title and a text button
 * on the right.
 */
public abstract class TitleActivity extends BaseActivity {

	private TextView mBackBtn;
	private TextView mTitleText;
	private Button mRightBtn;
	private FrameLayout mContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// super.setContentView bypasses the override below, which would use mContent before it is
		// found.
		super.setContentView(R.layout.title_activity);
		mBackBtn = (TextView) findViewById(R.id.title_back);
		mTitleText = (TextView) findViewById(R.id.title_text);
		mRightBtn = (Button) findViewById(R.id.title_right_btn);
		mContent = (FrameLayout) findViewById(R.id.title_content);
		// The bar's own listener, so subclasses that handle their views in onClick keep the bar working
		View.OnClickListener barListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any view other than the back button is treated as the right button; only the two
				// bar views get this listener.
				if (v == mBackBtn) {
					onBackClick();
				} else {
					onRightBtnClick();
				}
			}
		};
		mBackBtn.setOnClickListener(barListener);
		mRightBtn.setOnClickListener(barListener);
	}

	/**
	 * 把页面布局放到标题栏下面
	 */
	@Override
	public void setContentView(int layoutResID) {
		// Earlier content is cleared first, so calling setContentView twice keeps only the last
		// layout.
		mContent.removeAllViews();
		LayoutInflater.from(this).inflate(layoutResID, mContent);
	}

	public void setTitleText(String text, boolean show) {
		mTitleText.setText(text);
		// INVISIBLE keeps the title's space, so the bar's layout does not shift when it is hidden.
		mTitleText.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void setTitleText(int resId, boolean show) {
		setTitleText(getString(resId), show);
	}

	@Override
	public void setTitleColor(int color) {
		mTitleText.setTextColor(color);
	}

	public void setRightBtn(String text, boolean show) {
		mRightBtn.setText(text);
		mRightBtn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void isShowLeftBtn(boolean show) {
		mBackBtn.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	public void onBackClick() {
		finish();
	}

	public void onRightBtnClick() {
	}
}
