/*
 * Narrows DefaultViewPagerAdapter to pages that are MyGridView instances; all paging behavior is
 * inherited.
 */
package com.quadetec.honghushop.adapter;

import com.quadetec.honghushop.view.MyGridView;

import java.util.List;

/**
 * 首页分类菜单，每页一个MyGridView
 */
public class HomepageMenusViewpagerAdapter extends DefaultViewPagerAdapter {

	public HomepageMenusViewpagerAdapter(List<MyGridView> views) {
		super(views);
	}
}
