/*
 * Lists order notifications page by page in a pull-to-refresh XListView. onCreate keeps a static
 * self reference, reads the token and starts a refresh, which requests page 1 at 20 items per
 * page; onLoadMore requests the next page until page_count is reached. Each reply takes curr_page
 * and page_count from the server, replaces the list on page 1 or appends otherwise, and turns
 * load-more off on a short or last page. handleCallBack stops both pull indicators after every
 * message.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.quadetec.honghushop.adapter.NewsListAdapter;
import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.OrderInformMessage;
import com.quadetec.honghushop.model.GetOrderInformModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.view.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @describe
 *          订单通知列表
 */

public class OrderNewsListActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	/**
	 * NewsListAdapter reloads the list through this after a message is deleted.
	 */
	public static OrderNewsListActivity instatnce = null;

	@ViewInject(click = "onClick", id = R.id.order_news_back)
	private ImageView mBack;
	@ViewInject(id = R.id.order_news_listview)
	private XListView mListView;
	private String key;

	private Dialog myDialog;
	/**
	 * The one list the adapter was built with; it is cleared and appended in place and also passed
	 * to Changedata.
	 */
	private List<OrderInformMessage.OrderInformListMessage.InformOrderMessage> list = new ArrayList<OrderInformMessage.OrderInformListMessage.InformOrderMessage>();
	/**
	 * The page just received; null when the reply had no list_data.
	 */
	private List<OrderInformMessage.OrderInformListMessage.InformOrderMessage> mlist;
	/**
	 * Both page fields come from the last reply, not from the page that was requested.
	 */
	int page_count;// 分页数
	int curr_page;// 当前页数

	NewsListAdapter newsadapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_news_list);
		FinalActivity.initInjectedView(this);
		instatnce = this;
		key = SPUtil.getData(this, "token");
		initListData();
		mListView.onFresh();
	}

	private void initListData() {
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
		newsadapter = new NewsListAdapter(this, list);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setAdapter(newsadapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_news_back:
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
				Toast.makeText(OrderNewsListActivity.this, "您当前的网络不稳定，请重试",
						Toast.LENGTH_SHORT).show();
				myDialog.hide();
			}
			break;
		case 1:
			getModel(model);
			break;
		}
		// Runs after success and failure alike, so the pull indicators stop either way.
		onLoad();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	private void getModel(BaseModel model) {
		if (model instanceof GetOrderInformModel) {
			myDialog.hide();
			OrderInformMessage informmessage = (OrderInformMessage) model
					.getResult();
			if (informmessage != null && informmessage.getCode() > 0) {
				OrderInformMessage.OrderInformListMessage listmessage = informmessage
						.getData();
				if (listmessage != null) {
					curr_page = listmessage.getCurr_page();
					page_count = listmessage.getPage_count();
					mlist = listmessage.getList_data();
					// Page 1 or below replaces the list; later pages append. Example: page 2 of 3
					// with 20 items keeps load-more on, and page 3 turns it off.
					if (curr_page <= 1) {
						list.clear();
					}
					if (mlist != null) {
						list.addAll(mlist);
					}
					// 每页20条，不足20条或已到最后一页时不再加载更多
					if (mlist == null || mlist.size() < 20 || curr_page >= page_count) {
						mListView.setPullLoadEnable(false);
					} else {
						mListView.setPullLoadEnable(true);
					}
					newsadapter.Changedata(list);
				}
			} else if (informmessage != null) {
				Toast.makeText(this, informmessage.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onRefresh() {
		curr_page = 1;
		getOrderInform(curr_page);
		// Enabled again after sending; the reply may turn it off.
		mListView.setPullLoadEnable(true);
	}

	private void getOrderInform(int curr_page) {
		myDialog.show();
		GetOrderInformModel informmodel = new GetOrderInformModel(key, "20",
				curr_page + "");
		HttpDataRequest.getRequest(informmodel, handler);
	}

	@Override
	public void onLoadMore() {
		// Example: after page 2 of 2, curr_page equals page_count, so no request is sent and only
		// the indicators stop.
		if (curr_page < page_count) {
			getOrderInform(curr_page + 1);
		} else {
			mListView.setPullLoadEnable(false);
			onLoad();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The loading dialog is dismissed here since replies only hide it.
		myDialog.dismiss();
	}

}
