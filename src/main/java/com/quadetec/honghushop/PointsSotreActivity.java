/*
 * Hosts three fragments behind three tabs and swaps them inside points_store_content. Each
 * fragment is created lazily, added on its first selection and afterwards only hidden and shown,
 * so it keeps its state while another tab is visible. onCreate opens the exchange tab, tab clicks
 * go through showTab, and the back button closes the screen.
 */
package com.quadetec.honghushop;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadetec.honghushop.base.BaseFragmentActivity;
import com.quadetec.honghushop.other.fragment.ExchangePointsFragment;
import com.quadetec.honghushop.other.fragment.ExchangeRecordFragment;
import com.quadetec.honghushop.other.fragment.PointsRecordFragment;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 积分商城：积分兑换、兑换记录、积分记录三个选项卡
 */
public class PointsSotreActivity extends BaseFragmentActivity implements View.OnClickListener {

	@ViewInject(id = R.id.points_store_back, click = "onClick")
	private ImageView mBack;
	@ViewInject(id = R.id.points_store_tab_exchange, click = "onClick")
	private TextView mTabExchange;
	@ViewInject(id = R.id.points_store_tab_record, click = "onClick")
	private TextView mTabRecord;
	@ViewInject(id = R.id.points_store_tab_points, click = "onClick")
	private TextView mTabPoints;

	private FragmentManager fm;
	private ExchangePointsFragment exchangeFragment;
	private ExchangeRecordFragment recordFragment;
	private PointsRecordFragment pointsFragment;
	/**
	 * 当前显示的Fragment
	 */
	private Fragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_points_sotre);
		FinalActivity.initInjectedView(this);
		fm = getSupportFragmentManager();
		showTab(R.id.points_store_tab_exchange);
	}

	/**
	 * 切换选项卡；每个Fragment第一次选中时才添加，之后只显示/隐藏
	 */
	private void showTab(int tabId) {
		// Any id other than the record or points tab falls to the default, so the exchange tab is
		// the fallback.
		Fragment target;
		switch (tabId) {
		case R.id.points_store_tab_record:
			if (recordFragment == null) {
				recordFragment = new ExchangeRecordFragment();
			}
			target = recordFragment;
			break;
		case R.id.points_store_tab_points:
			if (pointsFragment == null) {
				pointsFragment = new PointsRecordFragment();
			}
			target = pointsFragment;
			break;
		default:
			if (exchangeFragment == null) {
				exchangeFragment = new ExchangePointsFragment();
			}
			target = exchangeFragment;
			break;
		}
		// Compared by reference: a fragment still null never equals target, so only the chosen tab
		// is marked. This runs before the early return, so re-tapping the current tab keeps it
		// marked.
		mTabExchange.setSelected(target == exchangeFragment);
		mTabRecord.setSelected(target == recordFragment);
		mTabPoints.setSelected(target == pointsFragment);
		// Re-selecting the visible tab commits no transaction.
		if (target == currentFragment) {
			return;
		}
		FragmentTransaction ft = fm.beginTransaction();
		if (currentFragment != null) {
			ft.hide(currentFragment);
		}
		// isAdded separates the first visit, which adds, from later ones, which only show.
		if (target.isAdded()) {
			ft.show(target);
		} else {
			ft.add(R.id.points_store_content, target);
		}
		ft.commit();
		// Recorded so the next switch knows which fragment to hide.
		currentFragment = target;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.points_store_back:
			finish();
			break;
		case R.id.points_store_tab_exchange:
		case R.id.points_store_tab_record:
		case R.id.points_store_tab_points:
			showTab(v.getId());
			break;
		}
	}
}
