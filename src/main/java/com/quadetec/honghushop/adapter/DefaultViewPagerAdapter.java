/*
 * Serves a fixed list of ready-made views to a ViewPager, using each view itself as its page key.
 * Pages are attached in instantiateItem and detached in destroyItem, and getItemPosition returning
 * POSITION_NONE makes notifyDataSetChanged rebuild every page.
 */
package com.quadetec.honghushop.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 每页一个现成View的ViewPager适配器（首页广告图）
 */
public class DefaultViewPagerAdapter extends PagerAdapter {
	/**
	 * Held by reference, not copied, so changes to the caller's list show after
	 * notifyDataSetChanged.
	 */
	private List<? extends View> mViews;

	public DefaultViewPagerAdapter(List<? extends View> views) {
		this.mViews = views;
	}

	@Override
	public int getCount() {
		return mViews.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mViews.get(position);
		// A view can have only one parent; detaching it first keeps addView from throwing when the
		// page is still attached somewhere.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// 列表换过后所有页重新生成
		return POSITION_NONE;
	}
}
