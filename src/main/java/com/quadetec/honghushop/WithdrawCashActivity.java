/*
 * Shows withdrawal records in a paged XListView, requesting one page at a time with the token kept
 * in SPUtil. onRefresh asks for page 1 and onLoadMore for the next page, both through
 * getWithdrawCashList, which hands a WithdrawCashListModel and the activity's handler to
 * HttpDataRequest. handleCallBack takes a Message whose what is 0 for a failed request or 1 with a
 * BaseModel result. On success getMessage copies the server's paging numbers, replaces or extends
 * mDataList and decides whether load-more stays on. mDataList and the paging fields are shared:
 * the inner adapter reads the list and onLoadMore does its page arithmetic on the fields.
 */
package com.quadetec.honghushop;

import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.base.TitleActivity;
import com.quadetec.honghushop.bean.GetWithMoneyMessage;
import com.quadetec.honghushop.model.WithdrawCashListModel;
import com.quadetec.honghushop.utils.CommonTools;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;
import com.quadetec.honghushop.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class WithdrawCashActivity extends TitleActivity implements XListView.IXListViewListener {
	private XListView withdrawcash_listview;
	/**
	 * Rows currently shown; the adapter reads this list directly, so it should change only just
	 * before mAdapter.ChangeData is called.
	 */
	private List<GetWithMoneyMessage.WithMoneyMessage.MoneyMessage> mDataList = new ArrayList<GetWithMoneyMessage.WithMoneyMessage.MoneyMessage>();
	private WithdrawCashAdapter mAdapter;
	/**
	 * Holds the rows of the last page the server returned and is replaced on each successful
	 * response.
	 */
	List<GetWithMoneyMessage.WithMoneyMessage.MoneyMessage> tempList = new ArrayList<GetWithMoneyMessage.WithMoneyMessage.MoneyMessage>();
	int count = 0;// 总条数
	int curr_page = 0;// 当前页数
	int page_count = 0;// 总页数
	int perpage = 0;// 每页条数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdraw_cash);
		initTitle();
		withdrawcash_listview.onFresh();
	}

	private void initTitle() {
		withdrawcash_listview = (XListView) findViewById(R.id.withdrawcash_listview);
		setTitleText(R.string.titleWithdrawRecord, true);
		setTitleColor(getResources().getColor(R.color.white));
		setRightBtn("", false);

		mAdapter = new WithdrawCashAdapter();
		// Load-more starts enabled; getMessage and onLoadMore switch it off once they judge the
		// last page has been reached.
		withdrawcash_listview.setPullLoadEnable(true);
		withdrawcash_listview.setXListViewListener(this);
		withdrawcash_listview.setAdapter(mAdapter);
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel baseModel = null;
		// msg.obj is cast only when present, so a failure message without a payload leaves
		// baseModel null.
		if (msg != null && msg.obj != null) {
			baseModel = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			// A failed load-more steps back, so the same page is asked for again next time.
			if (curr_page > 1) {
				curr_page--;
			}
			break;
		case 1:
			getMessage(baseModel);
			break;

		default:
			break;
		}
		// Both pull indicators are stopped after every reply, success or failure, so neither
		// spinner keeps running.
		onLoad();
	}

	private void onLoad() {
		withdrawcash_listview.stopRefresh();
		withdrawcash_listview.stopLoadMore();
	}

	private void getMessage(BaseModel baseModel) {
		GetWithMoneyMessage monetmessage = (GetWithMoneyMessage) baseModel
				.getResult();
		// A positive code is taken as success; any other code or a missing result leaves the list
		// and the paging state untouched.
		if (monetmessage != null && monetmessage.getCode() > 0) {
			GetWithMoneyMessage.WithMoneyMessage withmonet = monetmessage.getData();

			if (withmonet != null) {
				count = withmonet.getCount();
				// The page number from the server replaces the local counter, so the next
				// onLoadMore advances from the page actually returned.
				curr_page = withmonet.getCurr_page();
				page_count = withmonet.getPage_count();
				perpage = withmonet.getPerpage();
				tempList = withmonet.getList_data();

				if (tempList != null) {
					if (tempList.size() == 0 && curr_page == 1) {
						withdrawcash_listview.setPullLoadEnable(false);
					} else if (tempList.size() == 0 && curr_page != 1) {
						withdrawcash_listview.setPullLoadEnable(false);
					}

					// This check has the final say over load-more: a page of fewer than 15 rows,
					// including an empty one, counts as the last, e.g. 12 rows turn it off and 15
					// rows keep it on.
					if (tempList.size() < 15) {
						withdrawcash_listview.setPullLoadEnable(false);
					} else {
						withdrawcash_listview.setPullLoadEnable(true);
					}

					// Page 1 replaces the list, as on a refresh, while later pages append to it.
					if (curr_page == 1) {
						mDataList.clear();
					}

					mDataList.addAll(tempList);
					mAdapter.ChangeData();

				} else if (tempList == null && curr_page == 1) {
					mDataList.clear();
					mAdapter.ChangeData();
				} else if (tempList == null && curr_page != 1) {
					withdrawcash_listview.setPullLoadEnable(false);
				}

			}

		}

	}

	@Override
	public void onRefresh() {
		// A refresh always restarts at page 1 and re-enables load-more, undoing any earlier
		// switch-off; the reply may turn it off again.
		curr_page = 1;

		getWithdrawCashList(curr_page + "");

		withdrawcash_listview.setPullLoadEnable(true);
	}

	@Override
	public void onLoadMore() {
		// Advances before requesting; a failed request steps it back in handleCallBack.
		curr_page++;
		try {
			// The page total is count / perpage + 1 with integer division, e.g. 40 records at 15
			// per page gives 3: page 2 is requested normally, page 3 is requested with load-more
			// turned off, and a higher page requests nothing.
			if (((long) (count / perpage) + 1) > curr_page) {
				getWithdrawCashList(curr_page + "");
			} else if ((count / perpage + 1) == curr_page) {
				getWithdrawCashList(curr_page + "");
				withdrawcash_listview.setPullLoadEnable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			withdrawcash_listview.setPullLoadEnable(false);
		}
	}

	private class WithdrawCashAdapter extends BaseAdapter {

		public void ChangeData() {
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {

			return mDataList == null ? 0 : mDataList.size();
		}

		@Override
		public Object getItem(int position) {
			return mDataList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			CashViewHolder viewHolder;
			// A row is inflated only when none is recycled, and its three TextViews are cached in
			// a CashViewHolder on the view's tag.
			if (convertView == null) {
				viewHolder = new CashViewHolder();
				convertView = LayoutInflater.from(
						WithdrawCashActivity.this).inflate(R.layout.cash_item,
						null);
				viewHolder.vCash = (TextView) convertView
						.findViewById(R.id.withdrawCashMount);
				viewHolder.vWithdrawTime = (TextView) convertView
						.findViewById(R.id.withdrawTime);
				viewHolder.vWithdrawStatus = (TextView) convertView
						.findViewById(R.id.withdrawstatus);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (CashViewHolder) convertView.getTag();
			}
			// The amount is shown with a leading minus sign, e.g. a quota of 100 appears as -100.
			viewHolder.vCash.setText("-" + mDataList.get(position).getMember_quota());
			// An empty date or an unknown pay state shows nothing, not a recycled row's text.
			viewHolder.vWithdrawTime.setText("");
			viewHolder.vWithdrawStatus.setText("");
			if (!StringUtils.isEmpty(mDataList.get(position).getApply_date())) {
				viewHolder.vWithdrawTime.setText(CommonTools
						.currentDateAndTime(mDataList.get(position).getApply_date()));
			}
			String status = mDataList.get(position).getPay_state();
			if(!StringUtils.isEmpty(status)){
				// Pay states 1 to 4 map to the labels; any other value leaves the text empty.
				if(status.equals("1")){
					viewHolder.vWithdrawStatus.setText("审核中");
				}else if(status.equals("2")){
					viewHolder.vWithdrawStatus.setText("审核成功");
				}else if(status.equals("3")){
					viewHolder.vWithdrawStatus.setText("审核失败");
				}else  if(status.equals("4")){
					viewHolder.vWithdrawStatus.setText("已完成");
				}
				
			}

			return convertView;
		}
	}

	public static class CashViewHolder {
		public TextView vCash;
		public TextView vWithdrawTime;
		public TextView vWithdrawStatus;
	}

	/*
	 * 根据页码请求提现记录的数据请求
	 */
	public void getWithdrawCashList(String cur) {
		// The token is read from SPUtil under the key "token" on every request, and the page goes
		// out as text, e.g. "2".
		String key = SPUtil.getData(WithdrawCashActivity.this, "token");
		WithdrawCashListModel model = new WithdrawCashListModel(key, cur);
		HttpDataRequest.getRequest(model, handler);
	}

}
