/*
 * Shows a store's review summary and a paged list of its reviews, filtered by rating type.
 * onCreate injects the views with afinal, reads the token and store_id preferences, requests the
 * statistics and starts a list refresh. Every reply goes through handleCallBack to getModel, which
 * dispatches on the model's class. Statistics are passed through mHandler to fill the header and
 * tab labels. Review pages of 15 rows are gathered into list and handed to AssessAdapter. The tabs
 * set type and reload from page 1, onLoadMore moves curr_page forward within the page count worked
 * out from count and perpage, and one loading dialog serves every request.
 */
package com.quadetec.honghushop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.adapter.AssessAdapter;
import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.AssessInfoMessage;
import com.quadetec.honghushop.bean.GetAssessStatisticsMessage;
import com.quadetec.honghushop.model.GetAssessModel;
import com.quadetec.honghushop.model.GetAssessStatisticsModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.view.XListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

@SuppressLint("HandlerLeak")
public class AssessActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {
	
	/**
	 * These fields are filled by FinalActivity.initInjectedView in onCreate, and click="onClick"
	 * routes taps on the tagged views to onClick, so none of them can be used before that call.
	 */
	@ViewInject(id=R.id.total_assess)
	private TextView mTotal;
	@ViewInject(id=R.id.goods_quality)
	private TextView mQuality;
	@ViewInject(id=R.id.delivery_service)
	private TextView mDelivery;
	@ViewInject(click="onClick",id=R.id.all_assess)
	private TextView mAllAssess;
	@ViewInject(click="onClick",id=R.id.good_assess)
	private TextView mGoodAssess;
	@ViewInject(click="onClick",id=R.id.middle_assess)
	private TextView mMiddleAssess;
	@ViewInject(click="onClick",id=R.id.bad_assess)
	private TextView mBadAssess;
	@ViewInject(click="onClick",id=R.id.assess_back)
	private ImageView mBack;
	@ViewInject(id=R.id.assess_listview)
	private XListView mListView;
	/**
	 * These constants only decide which tab is highlighted; the request itself uses the type
	 * string.
	 */
	private static final int EVALUATION_ALL = 1;
	private static final int EVALUATION_GOOD = 2;
	private static final int EVALUATION_MIDDLE = 3;
	private static final int EVALUATION_BAD = 4;
	private int currentTab = EVALUATION_ALL;
	/**
	 * count, curr_page, page_count and perpage are copied from the latest list reply, and
	 * onRefresh and onLoadMore also move curr_page.
	 */
	int count;
	int curr_page;
	int page_count;
	int perpage;
	GetAssessStatisticsMessage.AssessStatisticsMessage assessstatistics;
	/**
	 * list gathers the rows of every loaded page and backs the adapter, while mlist holds only the
	 * newest page.
	 */
	private List<AssessInfoMessage.AssessmListMessage.AssessMessage> list = new ArrayList<AssessInfoMessage.AssessmListMessage.AssessMessage>();
	AssessAdapter assessAdapter;
	private List<AssessInfoMessage.AssessmListMessage.AssessMessage> mlist;
	private String key;
	private String store_id;
	/**
	 * The type sent with each list request, set in onClick: "0" all, "1" good, "2" middle, "3"
	 * bad.
	 */
	String type = "0";
	private Dialog myDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_assess);
		// Injection has to come before initUI, which uses mListView.
		FinalActivity.initInjectedView(this);
		key = SPUtil.getData(AssessActivity.this, "token");
		store_id = SPUtil.getData(AssessActivity.this, "store_id");
		initUI();
		initAssessStatistics();
		mListView.onFresh();
	}
	private void initAssessStatistics(){
		myDialog.show();
		GetAssessStatisticsModel assessstatisticsmodel = new GetAssessStatisticsModel(key, store_id);
		HttpDataRequest.getRequest(assessstatisticsmodel, handler);
	}
	private void initUI(){
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
		assessAdapter = new AssessAdapter(AssessActivity.this, list);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setAdapter(assessAdapter);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.assess_back:
			finish();
			break;
		case R.id.all_assess:
			currentTab = EVALUATION_ALL;
			type = "0";
			setCurrentTab();
			break;
		case R.id.good_assess:
			currentTab = EVALUATION_GOOD;
			type = "1";
			setCurrentTab();
			break;
		case R.id.middle_assess:
			type = "2";
			currentTab = EVALUATION_MIDDLE;
			setCurrentTab();
			break;
		case R.id.bad_assess:
			type = "3";
			currentTab = EVALUATION_BAD;
			setCurrentTab();
			break;
		}
	}
	/**
	 * The selected tab gets the highlight colour and background, the other three are greyed, and
	 * onRefresh then reloads page 1 with the new type.
	 */
	private void setCurrentTab(){
		if(currentTab == EVALUATION_ALL){
			mAllAssess.setTextColor(getResources().getColor(R.color.main_normal));
			mAllAssess.setBackgroundDrawable(getResources().getDrawable(R.drawable.assess_selected));
		}else{
			mAllAssess.setTextColor(getResources().getColor(R.color.txt_999));
			mAllAssess.setBackgroundDrawable(getResources().getDrawable(R.drawable.assess_unchecked));
		}
		if(currentTab == EVALUATION_GOOD){
			mGoodAssess.setTextColor(getResources().getColor(R.color.main_normal));
			mGoodAssess.setBackgroundDrawable(getResources().getDrawable(R.drawable.assess_selected));
		}else{
			mGoodAssess.setTextColor(getResources().getColor(R.color.txt_999));
			mGoodAssess.setBackgroundDrawable(getResources().getDrawable(R.drawable.assess_unchecked));
		}
		if(currentTab == EVALUATION_MIDDLE){
			mMiddleAssess.setTextColor(getResources().getColor(R.color.main_normal));
			mMiddleAssess.setBackgroundDrawable(getResources().getDrawable(R.drawable.assess_selected));
		}else{
			mMiddleAssess.setTextColor(getResources().getColor(R.color.txt_999));
			mMiddleAssess.setBackgroundDrawable(getResources().getDrawable(R.drawable.assess_unchecked));
		}
		if(currentTab == EVALUATION_BAD ){
			mBadAssess.setTextColor(getResources().getColor(R.color.main_normal));
			mBadAssess.setBackgroundDrawable(getResources().getDrawable(R.drawable.assess_selected));
		}else{
			mBadAssess.setTextColor(getResources().getColor(R.color.txt_999));
			mBadAssess.setBackgroundDrawable(getResources().getDrawable(R.drawable.assess_unchecked));
		}
		onRefresh();
	}
	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// With no attached object, or with what 0, model stays null; getModel does nothing with a
		// null model, because each instanceof check fails.
		if(msg.obj == null){
		}else
		  if(msg.what != 0){
			model =  (BaseModel) msg.obj;
		  }
		switch(msg.what){
		case 0:
			// A failed load-more steps the page back, so the next load-more asks for it again.
			if(msg.obj instanceof GetAssessModel && curr_page > 1){
				curr_page--;
			}
			if(this.isFinishing()){
				
			}else{
				Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
				myDialog.hide();
			}
			break;
		case 1:
			getModel(model);
			break;
		}
		// This runs after every reply, success or failure, so the list's pull-to-refresh and
		// load-more indicators always stop.
		onLoad();
	}
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	private void getModel(BaseModel model) {
		if(model instanceof GetAssessStatisticsModel){
			myDialog.hide();
			GetAssessStatisticsMessage statisticsmessage;
			statisticsmessage = (GetAssessStatisticsMessage) model.getResult();
			if(statisticsmessage!=null){
				if(statisticsmessage.getCode() > 0){
					assessstatistics = statisticsmessage.getData();
					if(assessstatistics!=null){
						// Only the stored statistics pass to mHandler, and it reads them back from
						// the field.
						mHandler.sendEmptyMessage(1);
					}
				}
			}
		}
		if(model instanceof GetAssessModel){
			myDialog.hide();
			AssessInfoMessage assessmessage;
			assessmessage = (AssessInfoMessage) model.getResult();
			// Success is judged by the message text "成功", not by a code.
			if(assessmessage!=null && assessmessage.getMsg().equals("成功")){
			AssessInfoMessage.AssessmListMessage mypmessage;
			mypmessage = assessmessage.getData();
			if(mypmessage!=null){
				count = mypmessage.getCount();
				curr_page = mypmessage.getCurr_page();
				page_count = mypmessage.getPage_count();
				perpage = mypmessage.getPerpage();
				mlist = mypmessage.getList_data();
				if(mlist!=null){
					if((mlist.size() == 0 && curr_page ==1)){
					}else if(mlist.size() == 0 && curr_page !=1){
						mListView.setPullLoadEnable(false);
					}
					// This test runs for every non-null page after the empty cases above, so it
					// decides the load-more state. Example: a page of 15 rows keeps load-more on,
					// and a second page of 4 rows turns it off.
					if(mlist.size() < 15){
						mListView.setPullLoadEnable(false);
					}else{
						mListView.setPullLoadEnable(true);
					}
					// Page 1 replaces the gathered rows and later pages add to them, so a refresh
					// or tab change never mixes two filters.
					if(curr_page == 1){
						list.clear();
					}
					list.addAll(mlist);
					assessAdapter.ChangeData(list);
				}else if((mlist == null && curr_page ==1)){
					list.clear();
					assessAdapter.notifyDataSetChanged();
				}else if(mlist == null && curr_page !=1)
				{
					mListView.setPullLoadEnable(false);
				}
			}
		  }
	   }
    }
	@Override
	public void onRefresh() {
		// Load-more is turned back on for each refresh, and the reply may turn it off again.
		curr_page = 1;
		getAssessList(curr_page);
		mListView.setPullLoadEnable(true);
	}
	private void getAssessList(int curr_page) {
		myDialog.show();
		// The page size "15" sent here is the threshold getModel uses to spot the last page.
		GetAssessModel assessmodel = new GetAssessModel(store_id, type, "15", curr_page+"");
		HttpDataRequest.getRequest(assessmodel, handler);
	}
	@Override
	public void onLoadMore() {
		// Example: count 40 and perpage 15 give 40/15+1 = 3 pages. Moving to page 2 (3 > 2)
		// requests it, and moving to page 3 (equal) requests it and turns load-more off. A perpage
		// of 0, as before any list reply, throws ArithmeticException, which is caught and also
		// turns load-more off.
		curr_page++;
		try{
		if(((long)count / perpage + 1 )> curr_page){
			getAssessList(curr_page);
		}else if(count / perpage + 1 == curr_page){
			getAssessList(curr_page);
			mListView.setPullLoadEnable(false);
		}
		}catch(Exception e){
			e.printStackTrace();
			mListView.setPullLoadEnable(false);
		}
	}
	/**
	 * Created in a field of the activity, this handler runs on the main thread, where it may set
	 * the header and tab labels from assessstatistics.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1){
			mTotal.setText(assessstatistics.getStar_average());
			mQuality.setText(assessstatistics.getStore_desccredit());
			mDelivery.setText(assessstatistics.getStore_deliverycredit());
			mAllAssess.setText("全部("+assessstatistics.getAll()+")");
			mGoodAssess.setText("好评("+assessstatistics.getGood()+")");
			mMiddleAssess.setText("中评("+assessstatistics.getNormal()+")");
			mBadAssess.setText("差评("+assessstatistics.getBad()+")");
			}
		}
		
	};
	
}
