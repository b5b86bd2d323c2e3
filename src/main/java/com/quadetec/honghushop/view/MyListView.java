/*
 * Same measuring step as the grid: height is measured AT_MOST 536870911 pixels (Integer.MAX_VALUE
 * >> 2, within MeasureSpec's size bits), so every row counts toward the list's height.
 */
package com.quadetec.honghushop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里的ListView，展开到全部行的高度，自己不滚动。
 */
public class MyListView extends ListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
