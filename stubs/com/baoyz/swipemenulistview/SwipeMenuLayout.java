// Stand-in for the SwipeMenuListView library's row container: the adapter's row view (child 0)
// with the row's menu buttons (child 1, a horizontal LinearLayout) beside it, off the right edge
// until the row is swiped left.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuLayout extends ViewGroup {
	private View content;
	private final LinearLayout menuView;
	final SwipeMenu menu;
	int position;
	private int offset;

	SwipeMenuLayout(final SwipeMenuListView list, View content, SwipeMenu menu) {
		super(list.getContext());
		this.content = content;
		this.menu = menu;
		Context context = list.getContext();
		menuView = new LinearLayout(context);
		menuView.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < menu.getMenuItems().size(); i++) {
			SwipeMenuItem item = menu.getMenuItem(i);
			TextView button = new TextView(context);
			button.setText(item.getTitle());
			if (item.getTitleSize() > 0) {
				button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			}
			button.setTextColor(item.getTitleColor());
			button.setGravity(Gravity.CENTER);
			button.setBackground(item.getBackground());
			final int index = i;
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					list.onMenuItemClick(SwipeMenuLayout.this, index);
				}
			});
			menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(),
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		addView(content);
		addView(menuView);
	}

	View getContentView() {
		return content;
	}

	void setContentView(View view) {
		if (view != content) {
			removeView(content);
			addView(view, 0);
			content = view;
		}
	}

	int getMenuWidth() {
		return menuView.getMeasuredWidth();
	}

	int getOffset() {
		return offset;
	}

	void open() {
		setOffset(getMenuWidth());
	}

	void close() {
		setOffset(0);
	}

	/** How far (pixels) the row is moved left, between 0 and the menu width. */
	void setOffset(int value) {
		offset = Math.max(0, Math.min(value, getMenuWidth()));
		if (getWidth() > 0) {
			onLayout(false, getLeft(), getTop(), getRight(), getBottom());
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup.LayoutParams lp = content.getLayoutParams();
		int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0,
				lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
		int width;
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			content.measure(widthMeasureSpec, childHeightSpec);
			width = content.getMeasuredWidth();
		} else {
			width = MeasureSpec.getSize(widthMeasureSpec);
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
		}
		int height = content.getMeasuredHeight();
		menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = r - l;
		int h = b - t;
		content.layout(-offset, 0, w - offset, h);
		menuView.layout(w - offset, 0, w - offset + menuView.getMeasuredWidth(), h);
	}
}
