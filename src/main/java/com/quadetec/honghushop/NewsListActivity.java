/*
 * Pages through the user's notices twenty at a time in a pull-to-refresh list. onCreate sets up
 * the adapter and makes no request itself; the first load is left to mListView.onFresh() and the
 * listener set in initListData. getModel takes the paging totals from each reply, clears the
 * collected rows on page 1, appends the new rows and decides whether load-more stays on. curr_page
 * is shared state: onRefresh resets it, onLoadMore increments it before requesting, and each reply
 * overwrites it with the page the server reports.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.adapter.InformListAdapter;
import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.InfromMsnMessage;
import com.quadetec.honghushop.model.GetInformMsnModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.view.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @describe
 *          消息列表
 */

public class NewsListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	@ViewInject(click = "onClick", id = R.id.news_list_back)
	private ImageView mBack;
	@ViewInject(id = R.id.news_listview)
	private XListView mListView;
	@ViewInject(id = R.id.news_list_title)
	private TextView mTitle;
	private String key;

	private Dialog myDialog;
	/**
	 * Rows collected across all pages loaded so far; it is rebuilt from page 1 on refresh.
	 */
	private List<InfromMsnMessage.InformMsnListMessage.InformMessage> list = new ArrayList<InfromMsnMessage.InformMsnListMessage.InformMessage>();
	private List<InfromMsnMessage.InformMsnListMessage.InformMessage> mlist;
	/**
	 * These paging fields stay 0 until the first reply fills them.
	 */
	int page_count;// 分页数
	int curr_page;// 当前页数
	int count;// 总记录数
	int perpage;// 每页显示条数

	InformListAdapter newsadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_list);
		FinalActivity.initInjectedView(this);
		key = SPUtil.getData(this, "token");
		initListData();
		mListView.onFresh();
	}

	private void initListData() {
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
		newsadapter = new InformListAdapter(this, list);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setAdapter(newsadapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_list_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			if (!isFinishing()) {
				Toast.makeText(NewsListActivity.this, "您当前的网络不稳定，请重试",
						Toast.LENGTH_SHORT).show();
				myDialog.hide();
			}
			break;
		case 1:
			getModel(model);
			break;
		}
		onLoad();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	private void getModel(BaseModel model) {
		if (model instanceof GetInformMsnModel) {
			myDialog.hide();
			InfromMsnMessage informmessage = (InfromMsnMessage) model
					.getResult();
			// Success is detected by the reply's message text being 成功 ("success"), not by a code.
			if (informmessage.getMsg().equals("成功")) {
				InfromMsnMessage.InformMsnListMessage mypmessage = informmessage
						.getData();
				if (mypmessage != null) {
					count = mypmessage.getCount();
					curr_page = mypmessage.getCurr_page();
					page_count = mypmessage.getPage_count();
					perpage = mypmessage.getPerpage();
					mlist = mypmessage.getList_data();
					if (mlist != null) {
						if (mlist.size() == 0 && curr_page == 1) {

						} else if (mlist.size() != 0) {

						} else if (mlist.size() == 0 && curr_page != 1) {
							mListView.setPullLoadEnable(false);

						}
						// A page with fewer than 20 rows, the size requested, is taken as the last
						// one. For example, 13 rows turns load-more off and 20 rows keeps it on.
						if (mlist.size() < 20) {
							mListView.setPullLoadEnable(false);
						} else {
							mListView.setPullLoadEnable(true);
						}
						// Page 1 replaces the earlier rows, so a refresh does not append
						// duplicates.
						if (curr_page == 1) {
							list.clear();
						}

						list.addAll(mlist);
						newsadapter.Changedata(list);
					} else if (mlist == null && curr_page == 1) {
						list.clear();
					} else if (mlist == null && curr_page != 1) {
						mListView.setPullLoadEnable(false);
					}
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// Refresh always restarts from page 1.
		curr_page = 1;
		getOrderInform(curr_page);
		mListView.setPullLoadEnable(true);
	}

	private void getOrderInform(int curr_page) {
		myDialog.show();
		// The "20" is the page size, and getModel's fewer-than-20 check relies on it.
		GetInformMsnModel informmodel = new GetInformMsnModel(key, "20",
				curr_page + "");
		HttpDataRequest.getRequest(informmodel, handler);

	}

	@Override
	public void onLoadMore() {
		curr_page++;
		try {
			// With count 45 and perpage 20, 45/20+1 is 3. The first load-more asks for page 2
			// because 3 > 2. The next asks for page 3 and turns paging off, and any call after
			// that matches neither branch and requests nothing.
			if ((count / perpage) + 1 > curr_page) {
				getOrderInform(curr_page);
			} else if ((count / perpage) + 1 == curr_page) {
				getOrderInform(curr_page);
				mListView.setPullLoadEnable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mListView.setPullLoadEnable(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		myDialog.dismiss();
	}

}
