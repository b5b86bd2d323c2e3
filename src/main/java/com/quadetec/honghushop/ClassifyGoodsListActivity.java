/*
 * Shows goods for the keyword passed in the "keywords" intent extra. The title displays the
 * keyword, and a SearchAndClassifyGoodsFragment that gets the same keyword in its arguments is
 * added into the classify_layout container. Views come from afinal's ViewInject annotations, and
 * instance keeps a static reference to the latest created screen.
 */
package com.quadetec.honghushop;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadetec.honghushop.other.fragment.SearchAndClassifyGoodsFragment;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 分类商品列表
 * 
 */
public class ClassifyGoodsListActivity extends FragmentActivity implements View.OnClickListener {

	public static ClassifyGoodsListActivity instance = null;

	private String keywords;

	private FragmentManager fm;
	private FragmentTransaction ft;
	private SearchAndClassifyGoodsFragment goodsfragment;

	@ViewInject(id = R.id.cla_goods_list_title)
	private TextView mTitle;
	@ViewInject(id = R.id.cla_goods_list_back, click = "onClick")
	private ImageView mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classify_goods_list);
		// Must run after setContentView, since the annotated views are looked up in the inflated
		// layout, and mTitle is used right after.
		FinalActivity.initInjectedView(this);
		instance = this;
		keywords = getIntent().getStringExtra("keywords");

		initFragment();
	}

	private void initFragment() {
		mTitle.setText(keywords);

		Bundle bundle = new Bundle();
		bundle.putString("keywords", keywords);

		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();

		goodsfragment = new SearchAndClassifyGoodsFragment();
		ft.add(R.id.classify_layout, goodsfragment, "CompanyReg");
		// The arguments are set before the transaction is committed, so the fragment has the
		// keyword when it attaches.
		if (goodsfragment.isAdded() == false) {
			goodsfragment.setArguments(bundle);
		}
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cla_goods_list_back:
			finish();
			break;
		}
	}
}
