/*
 * Shows the message-center categories in a pull-to-refresh list and opens a different screen
 * depending on the name of the tapped category. onCreate builds the dialog and adapter, then
 * requests the categories with the stored token. handleCallBack passes each reply to getModel,
 * which replaces the list and hands it to the adapter, and every callback ends by stopping the
 * list's refresh and load-more indicators. Pulling down repeats the same request, while loading
 * more only turns paging off because there is no next-page request.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.quadetec.honghushop.adapter.NewsCenterAdapter;
import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.MyNewsCenterMessage;
import com.quadetec.honghushop.model.GetNewsCenterModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.view.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * @describe
 *          消息中心
 */

public class NewsCenterActivity extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {

	@ViewInject(click = "onClick", id = R.id.news_center_back)
	private ImageView mBack;
	@ViewInject(id = R.id.new_listview, itemClick = "onItemClick")
	private XListView mListView;

	private Dialog myDialog;
	private String key;
	/**
	 * Starts empty and is handed to the adapter. getModel later points this field at the reply's
	 * list, which the click listener then reads.
	 */
	private List<MyNewsCenterMessage.NewsCenterMessage> list = new ArrayList<MyNewsCenterMessage.NewsCenterMessage>();

	NewsCenterAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_center);
		FinalActivity.initInjectedView(this);
		key = SPUtil.getData(this, "token");
		initUI();
		getNewsCenterDate();
	}

	private void initUI() {
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
		adapter = new NewsCenterAdapter(list,this);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position - 1 skips the list header
				Intent intent_order = new Intent();
				// The row position counts the header, so tapping the first row gives position 1
				// and reads list index 0. The names 订单通知 (order notice), 公告通知 (announcement) and
				// 推送通知 (push notice) select the three target screens.
				if(list.get(position-1).getName().equals("订单通知")){										
						intent_order.setClass(NewsCenterActivity.this,OrderNewsListActivity.class);				
				}else if(list.get(position-1).getName().equals("公告通知")){
						intent_order.setClass(NewsCenterActivity.this, PushListActivity.class);
				}else if(list.get(position-1).getName().equals("推送通知")){
						intent_order.setClass(NewsCenterActivity.this, CustomerServiceActivity.class);
				}
				// A name that matches none of the three leaves no component set, so the tap does
				// nothing.
				if (intent_order.getComponent() != null) {
					startActivity(intent_order);
				}
				
			}
		});
	}

	private void getNewsCenterDate() {
		myDialog.show();
		GetNewsCenterModel newmodel = new GetNewsCenterModel(key);
		HttpDataRequest.getRequest(newmodel, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_center_back:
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
				Toast.makeText(NewsCenterActivity.this, "您当前的网络不稳定，请重试",
						Toast.LENGTH_SHORT).show();
				myDialog.hide();
			}
			break;
		case 1:
			getModel(model);
			break;
		}
		// Runs after both success and failure, so the pull indicators are always stopped.
		onLoad();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	private void getModel(BaseModel model) {
		if (model instanceof GetNewsCenterModel) {
			myDialog.hide();
			MyNewsCenterMessage newcentermessage = (MyNewsCenterMessage) model
					.getResult();
			// Any positive code is accepted; a null result or a code of zero or less keeps the
			// rows already shown.
			if (newcentermessage != null && newcentermessage.getCode() > 0) {
				list = newcentermessage.getData();
				adapter.ChangeData(list);
			}
		}
	}

	@Override
	protected void onDestroy() {
		myDialog.dismiss();
		super.onDestroy();

	}



	@Override
	public void onRefresh() {
		getNewsCenterDate();
		mListView.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore() {
		// Only hides the load-more footer. A later pull-to-refresh enables it again.
		mListView.setPullLoadEnable(false);
	}

}
