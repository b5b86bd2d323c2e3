/*
 * Shows a three-page intro in a ViewPager and keeps the button that opens MainActivity hidden
 * until the last page is selected. Each page is a TextView inflated from one item layout, given
 * its own string and background color. onCreate must set the content view and run the view
 * injection before initPages, because initPages uses the injected pager and button. Clicking the
 * button starts MainActivity with a "tab" extra and finishes this screen.
 */
package com.quadetec.honghushop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.quadetec.honghushop.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 首次启动的欢迎页：左右滑动浏览介绍，最后一页点击“立即体验”进入首页
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(id = R.id.welcome_viewpager)
	private ViewPager mViewPager;
	@ViewInject(id = R.id.welcome_start, click = "onClick")
	private Button mStart;

	// 介绍页的文字和背景色
	private int pagetext[] = { R.string.browse_welcome_page1, R.string.browse_welcome_page2,
			R.string.browse_welcome_page3 };
	/**
	 * pagetext and pagecolor are read with the same index, so both arrays must keep the same
	 * length and order.
	 */
	private int pagecolor[] = { R.color.browse_welcome_page1_bg,
			R.color.browse_welcome_page2_bg, R.color.browse_welcome_page3_bg };

	/**
	 * Built once in initPages; the adapter hands out these same views instead of inflating one per
	 * position.
	 */
	private List<View> pages = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		// Fills the ViewInject fields; until it runs, mViewPager and mStart are null, so it must
		// come after setContentView and before initPages.
		FinalActivity.initInjectedView(this);
		initPages();
	}

	private void initPages() {
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < pagetext.length; i++) {
			// Inflated with no parent because the pager's container adds it later in
			// instantiateItem; the cast requires the layout's root to be a TextView.
			TextView page = (TextView) inflater.inflate(R.layout.item_welcome_page, null);
			page.setText(pagetext[i]);
			page.setBackgroundResource(pagecolor[i]);
			pages.add(page);
		}
		mViewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself as the key, so comparing identities
				// is enough to match a child to its key.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// onPageSelected fires only on a change, not for the initial page 0, which is why the
		// button is hidden up front below; with three pages it shows only at position 2.
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// 只在最后一页显示进入按钮
				mStart.setVisibility(position == pages.size() - 1 ? View.VISIBLE : View.GONE);
			}
		});
		mStart.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.welcome_start:
			Intent intent = new Intent(this, MainActivity.class);
			// Passes "tab1" under the key "tab" to the main screen.
			intent.putExtra("tab", "tab1");
			startActivity(intent);
			// Finishing takes the welcome screen off the back stack, so Back from the main screen
			// does not return here.
			finish();
			break;
		}
	}

	/**
	 * This screen sends no requests, so the handler inherited from BaseActivity has nothing to
	 * handle.
	 */
	@Override
	public void handleCallBack(Message msg) {

	}
}
