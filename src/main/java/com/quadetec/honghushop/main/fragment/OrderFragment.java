/*
 * Shows the user's orders in a paged XListView. onRefresh resets to page 1 and onLoadMore advances
 * curr_page. Both call getOrderList, which posts a GetOrderListModel with the token, area id and
 * page size 15. Replies pass through handleCallBack to getModel, which either replaces list or
 * appends to it, records the paging totals and turns load-more on or off. Without a token the
 * fragment opens login, and onStart and onActivityResult reload when the token changes.
 */
package com.quadetec.honghushop.main.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.quadetec.honghushop.LoginActivity;
import com.quadetec.honghushop.MainActivity;
import com.quadetec.honghushop.OrderDetailActivity;
import com.quadetec.honghushop.R;
import com.quadetec.honghushop.adapter.OrderAdapter;
import com.quadetec.honghushop.base.BaseFragment;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.GetOrderMessage;
import com.quadetec.honghushop.model.GetOrderListModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;
import com.quadetec.honghushop.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单
 */
public class OrderFragment extends BaseFragment implements  XListView.IXListViewListener{
	private XListView mOrderListView;
	OrderAdapter orderadapter;
	Bundle savedInstanceState;
	LayoutInflater inflater;
	View view;
	/**
	 * Set to this fragment when its view is first inflated.
	 */
	public static OrderFragment instance = null;
	ViewGroup container;
	private String key;
	private Dialog myDialog;
	/**
	 * Orders from the latest reply only; list holds every page loaded so far and backs the
	 * adapter.
	 */
	private List<GetOrderMessage.OrderListMessage.OrderMessage> mlist;
	private List<GetOrderMessage.OrderListMessage.OrderMessage> list = new ArrayList<GetOrderMessage.OrderListMessage.OrderMessage>();
	private String area_id;
	/**
	 * count, curr_page, page_count and perpage are copied from each successful reply. onLoadMore
	 * uses count and perpage to decide whether another page exists.
	 */
	int count;
	int curr_page;
	int page_count;
	int perpage;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater=inflater;
		this.container=container;
		this.savedInstanceState=savedInstanceState;
		if(view == null){
			view = inflater.inflate(R.layout.fragment_order, null);
			instance = this;
			key=SPUtil.getData(getActivity(), "token");
			area_id=SPUtil.getData(getActivity(), "area_id");
			initFragmentUI();
			if(!StringUtils.isEmpty(key)){
				mOrderListView.onFresh();
			}else{
				goToLogin();
			}
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}
	@Override
	public void onStart() {
		String newkey=SPUtil.getData(getActivity(), "token");
		// Reacts only when a token was held before. A token that is now empty opens login, and a
		// token that has changed reloads from page 1.
		if(!StringUtils.isEmpty(key)){
			if(StringUtils.isEmpty(newkey)){
				key=newkey;
				goToLogin();
			}else{
				if(!key.equals(newkey)){
					key=newkey;
					onRefresh();
				}
			}
		}
		super.onStart();
	}
	private void initFragmentUI() {
		myDialog = DialogUtil.createDialog(getActivity());
		myDialog.setCancelable(true);
		mOrderListView = (XListView) view.findViewById(R.id.order_listview);
		orderadapter = new OrderAdapter(list, getActivity());
		mOrderListView.setPullLoadEnable(true);
		mOrderListView.setXListViewListener(this);
		mOrderListView.setAdapter(orderadapter);
		mOrderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent_detail = new Intent(getActivity(), OrderDetailActivity.class);
				// Click positions are one ahead of list, so position 1 opens list.get(0).
				intent_detail.putExtra("order_id",list.get(position-1).getOrder_id());
				startActivity(intent_detail);
			}
		});

	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			if(!getActivity().isFinishing()){
				Toast.makeText(getActivity(), "您当前的网络不稳定，请重试",
						Toast.LENGTH_SHORT).show();
				myDialog.hide();
			}
			// A failed load-more gives its page back, so the next pull asks for it again.
			if(curr_page>1){
				curr_page-=1;
			}
			break;
		case 1:
			getModel(model);
			break;

		default:
			break;
		}
		// Runs after every message, whether it succeeded or failed, so both the refresh and the
		// load-more indicators stop.
		this.onLoad();
	}

	private void onLoad() {
		mOrderListView.stopRefresh();
		mOrderListView.stopLoadMore();
	}
	private void goToLogin() {
		Intent intent_login = new Intent(getActivity(), LoginActivity.class);
		startActivityForResult(intent_login, 101);
	}
	private void getModel(BaseModel model) {
		if(model instanceof GetOrderListModel){
			myDialog.hide();
			GetOrderMessage ordermessage=((GetOrderMessage) model.getResult());
			if(ordermessage!=null){
				if(ordermessage.getCode()>0){
					GetOrderMessage.OrderListMessage myordermessage=ordermessage.getData();
					if(myordermessage!=null){
						count=myordermessage.getCount();
						curr_page=myordermessage.getCurr_page();
						page_count=myordermessage.getPage_count();
						perpage=myordermessage.getPerpage();
						mlist=myordermessage.getList_data();
						if(mlist!=null){
							if(mlist.size()==0&&curr_page!=1){
								mOrderListView.setPullLoadEnable(false);
							}
							// A page shorter than the 15 requested is taken as the last one. For
							// example, 7 orders turn load-more off, while a full 15 keep it on.
							if(mlist.size()<15){
								mOrderListView.setPullLoadEnable(false);
							}else{
								mOrderListView.setPullLoadEnable(true);
							}
							// Page 1 replaces the orders already shown; later pages are appended
							// after them.
							if(curr_page==1){
								list.clear();
							}
							list.addAll(mlist);
							orderadapter.ChangeData(list);
						}else if(mlist==null&&curr_page==1){
							list.clear();
							orderadapter.ChangeData(list);
						}else if(mlist==null&&curr_page!=1){
							mOrderListView.setPullLoadEnable(false);
						}
					}
				}else{
					// On a non-positive code only the server message is shown; list and the paging
					// fields stay as they were.
					Toast.makeText(getActivity(), ordermessage.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	@Override
	public void onRefresh() {
		curr_page=1;
		getOrderList(curr_page);
		// Load-more is switched back on for the new first page. getModel turns it off again if
		// that page is short.
		mOrderListView.setPullLoadEnable(true);
	}
	private void getOrderList(int curr_page) {
		myDialog.show();
		GetOrderListModel getorder=new GetOrderListModel(key, area_id, "15",String.valueOf(curr_page));
		HttpDataRequest.postRequest(getorder, handler);
	}
	@Override
	public void onLoadMore() {
		// curr_page is raised before the check. For example, with count 40 and perpage 15, the
		// last page is 40/15+1 = 3: page 2 is requested normally, and page 3 is requested with
		// load-more turned off.
		curr_page+=1;
		try {
			if((count/perpage+1)>curr_page){
				getOrderList(curr_page);
			}else if(count/perpage+1==curr_page){
				getOrderList(curr_page);
				mOrderListView.setPullLoadEnable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mOrderListView.setPullLoadEnable(false);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a reported login the orders reload from page 1, but only if a token is actually
		// stored.
		if (resultCode == 102) {
			String token=SPUtil.getData(getActivity(), "token");
			if(!StringUtils.isEmpty(token)){
				key=token;
				onRefresh();
			}
		}else if(resultCode == 103){
			// Result 103 returns to MainActivity with the "tab1" extra. CLEAR_TOP closes the
			// activities above an existing MainActivity in the task.
			Intent intent_main = new Intent(getActivity(), MainActivity.class);
			intent_main.putExtra("tab", "tab1");
			intent_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent_main);
		}

	}

}
