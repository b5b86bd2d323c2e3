/*
 * A ScrollView that only forwards the inflation constructor and adds no behavior.
 */
package com.quadetec.honghushop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 首页的滚动内容。
 */
public class MyScrollView extends ScrollView {

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
