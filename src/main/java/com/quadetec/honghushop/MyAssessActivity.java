/*
 * Lists the user's reviews in pages of 20 in a pull-to-refresh XListView. onRefresh asks for page
 * 1, and onLoadMore asks for the next page while the server's count and perpage say more exist.
 * Responses come back through handleCallBack. getModel stores the paging fields from each
 * response, replaces the list on page 1 and appends on later pages, and turns load-more off once a
 * page comes back short. Every callback stops both list indicators.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.quadetec.honghushop.adapter.MyAssessAdapter;
import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.MyAssessMessage;
import com.quadetec.honghushop.model.MyAssessModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.view.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyAssessActivity extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
	@ViewInject(click = "onClick",id=R.id.my_assess_back)
	private ImageView mBack;
	@ViewInject(id = R.id.myassess_listview)
	private XListView mListView;
	private String key;
	private String area_id;
	int count;//总的评论条数
	/**
	 * Page last requested or reported by the server; onRefresh resets it to 1 and onLoadMore
	 * advances it before requesting.
	 */
	int curr_page;
	int page_count;
	int perpage;//每页数量
	private List<MyAssessMessage.MyAssessListMessage.AssessListMessage> list = new ArrayList<MyAssessMessage.MyAssessListMessage.AssessListMessage>();
	private Dialog myDialog;
	MyAssessAdapter myadapter;
	/**
	 * Items from the most recent response only; list accumulates them across pages.
	 */
	private List<MyAssessMessage.MyAssessListMessage.AssessListMessage> mlist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_assess);
		FinalActivity.initInjectedView(this);
		key = SPUtil.getData(this, "token");
		area_id = SPUtil.getData(this, "area_id");
		initUI();
		// initUI must run first, so the listener and adapter are set before the list is refreshed.
		mListView.onFresh();
	}
	private void initUI() {
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
		
		myadapter = new MyAssessAdapter(list,this);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setAdapter(myadapter);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_assess_back:
			finish();
			break;
		default:
			break;
		}
	}  
	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		if(msg.obj!=null && msg.what!= 0){
			model = (BaseModel)msg.obj;
		}
		switch (msg.what) {
		case 1:
			getModel(model);
			break;
		case 0:
			if(!isFinishing()){
				Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
				myDialog.hide();
				// A failed load-more steps back, so the same page is asked for again next time.
				if (curr_page > 1) {
					curr_page--;
				}
			}
			break;
		}
		// Runs for every message, so neither the refresh nor the load-more indicator stays active
		// after a reply or a failure.
		onLoad();
	}
	private void onLoad(){
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	private void getModel(BaseModel model) {
		if (model instanceof MyAssessModel) {
			myDialog.hide();
			MyAssessMessage assessmessage = (MyAssessMessage) model.getResult();
			// Only a msg of exactly "成功" counts as success; anything else keeps the list
			// unchanged.
			if (assessmessage.getMsg().equals("成功")) {
				 MyAssessMessage.MyAssessListMessage mypmessage = assessmessage.getData();
				if (mypmessage != null) {
					count = mypmessage.getCount();
					curr_page = mypmessage.getCurr_page();
					page_count = mypmessage.getPage_count();
					perpage = mypmessage.getPerpage();
					mlist = mypmessage.getList_data();
						if (mlist != null) {
							if (mlist.size()==0 && curr_page==1) {
							}else if (mlist.size()==0&&curr_page!=1) {
								mListView.setPullLoadEnable(false);
							}
							// A page shorter than the requested 20 is treated as the last one: 7
							// items disable further loading, while 20 keep it enabled.
							if (mlist.size()<20) {
								mListView.setPullLoadEnable(false);
							}else {
								mListView.setPullLoadEnable(true);
							}
							// Page 1 replaces the list; later pages append to it.
							if (curr_page==1) {
								list.clear();
							}
							list.addAll(mlist);
							myadapter.ChangeData(list);
							}else if(mlist==null&&curr_page==1){
								list.clear();
								myadapter.notifyDataSetChanged();
							}else if(mlist==null&&curr_page!=1){
								mListView.setPullLoadEnable(false);
						}
				}
			}
			
		}
	}
	@Override
	public void onRefresh() {
		curr_page = 1;
		getassesslist(curr_page);
		mListView.setPullLoadEnable(true);
	}
	private void getassesslist(int curr_page) {
		myDialog.show();
		// The page size is sent as "20", which the short-page check in getModel relies on.
		MyAssessModel assessmodel = new MyAssessModel(key, area_id, "20", curr_page+"");
		HttpDataRequest.getRequest(assessmodel, handler);
	}
	@Override
	public void onLoadMore() {
		curr_page ++;
		try {
			// With count 45 and perpage 20, 45/20+1 is 3, so page 2 loads normally and page 3
			// loads with load-more turned off; a page beyond that sends no request. A perpage of
			// 0, as before the first response sets it, makes the division throw, and the catch
			// turns load-more off.
			if ((long)count/perpage + 1>curr_page) {
				getassesslist(curr_page);
			}else if ((count / perpage + 1 == curr_page)) {
				getassesslist(curr_page);
				mListView.setPullLoadEnable(false);
			}
		}catch (Exception e) {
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
