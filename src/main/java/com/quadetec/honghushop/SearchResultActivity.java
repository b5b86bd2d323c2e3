package com.quadetec.honghushop;

import android.os.Bundle;

/**
 * 搜索结果列表：分类商品列表的页面，按关键字搜索
 * 
 */
public class SearchResultActivity extends ClassifyGoodsListActivity {

	/**
	 * SearchAndClassifyGoodsFragment compares its host with this to send a keyword search
	 * (classify 0); it is set before the fragment is added.
	 */
	public static SearchResultActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so anything the parent sets up during creation already
		// sees this activity.
		instance = this;
		super.onCreate(savedInstanceState);
	}
}
