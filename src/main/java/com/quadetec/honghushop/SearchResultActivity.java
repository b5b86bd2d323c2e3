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
 * 搜索结果列表
 * 
 */
public class SearchResultActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * SearchAndClassifyGoodsFragment compares its host with this to send a keyword search
	 * (classify 0); it is set before the fragment is added.
	 */
	public static SearchResultActivity instance = null;

	private String keywords;

	private FragmentManager fm;
	private FragmentTransaction ft;
	private SearchAndClassifyGoodsFragment searchfragment;

	@ViewInject(id = R.id.search_result_title)
	private TextView mTitle;
	@ViewInject(id = R.id.search_result_back, click = "onClick")
	private ImageView mBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_result);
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

		searchfragment = new SearchAndClassifyGoodsFragment();
		searchfragment.setArguments(bundle);
		ft.add(R.id.search_result_layout, searchfragment, "SearchResult");
		ft.commit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_result_back:
			finish();
			break;
		}
	}
}
