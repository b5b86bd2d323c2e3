/*
 * Shows product images full screen in a ViewPager, starting at the tapped image. The intent
 * supplies a list of image addresses as "piclist" and the starting index as a string under "ID".
 * PhotoPagerAdapter builds one ImageView per page and loads it through ImageUtil. A tap on any
 * image closes the page, and the counter text follows the current page.
 */
package com.quadetec.honghushop;

import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.utils.ImageUtil;

import java.util.ArrayList;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @describe
 *          商品图片全屏查看，点击图片返回
 */

public class ShowPhoneActivity extends BaseActivity {

	@ViewInject(id = R.id.show_phone_viewpager)
	private ViewPager mViewPager;
	@ViewInject(id = R.id.show_phone_index)
	private TextView mIndex;

	private ArrayList<String> piclist;
	private int position;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature and the full-screen flags are set before setContentView, which
		// Android requires for requestWindowFeature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_show_phone);
		FinalActivity.initInjectedView(this);
		// 图片地址列表和点击的图片序号（字符串）
		piclist = (ArrayList<String>) getIntent().getSerializableExtra("piclist");
		// The index comes as a string and is parsed here; it must fall within piclist's range.
		position = Integer.parseInt(getIntent().getStringExtra("ID"));
		initViewPager();
	}

	private void initViewPager() {
		mViewPager.setAdapter(new PhotoPagerAdapter());
		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				showIndex(position);
			}
		});
		mViewPager.setCurrentItem(position);
		// Called directly so the counter is set even when no page-change callback fires, for
		// example when starting at page 0.
		showIndex(mViewPager.getCurrentItem());
	}

	private void showIndex(int index) {
		// 1-based display: index 2 of 5 images shows "3/5".
		mIndex.setText((index + 1) + "/" + piclist.size());
	}

	private class PhotoPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return piclist.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView, so identity comparison is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(ShowPhoneActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			ImageUtil.displayPicImage(piclist.get(position), imageView);
			// The view is added to the container and also returned as the page key that
			// destroyItem receives.
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes pages the pager drops, so off-screen images are not kept in the container.
			container.removeView((View) object);
		}
	}

	@Override
	public void handleCallBack(Message msg) {

	}

}
