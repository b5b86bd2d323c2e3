/*
 * Lists the user's refund applications in an XListView with pull-to-refresh and load-more, fifteen
 * per page, and opens a detail screen for a tapped row. A refresh resets to page 1 and a load-more
 * moves to the next page; both send a GET through initData with the inherited handler. Replies
 * reach handleCallBack, which hands successful ones to getModel and always ends by stopping both
 * list indicators. getModel merges the page into mListData, the list the adapter was built on, and
 * posts to mHandler, whose message 1 pushes that list into the adapter.
 */
package com.quadetec.honghushop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.quadetec.honghushop.adapter.ReimburseAdapter;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.base.TitleActivity;
import com.quadetec.honghushop.bean.MyApplyRefundMessage;
import com.quadetec.honghushop.bean.MyApplyRefundMessage.MyApplyListMessage;
import com.quadetec.honghushop.bean.MyApplyRefundMessage.MyApplyListMessage.ApplyRefundMessage;
import com.quadetec.honghushop.model.GetMyApplyRunfundModel;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.view.XListView;
import com.quadetec.honghushop.view.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.List;

public class MyReimburseActivity extends TitleActivity implements
		IXListViewListener
{
	private XListView mListView;
	private ReimburseAdapter mAdapter;
	private List<ApplyRefundMessage> mListData = new ArrayList<ApplyRefundMessage>();
	private List<ApplyRefundMessage> mlist;
	/**
	 * Paging values from the last reply; curr_page is also moved by a refresh, by a load-more and
	 * by a failed load-more.
	 */
	int curr_page, count, page_count, perpage;
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_reimburse);
		key = SPUtil.getData(this, "token");
		initTitle();
		initUI();
		// Called after initUI so the list view already has its listener and adapter.
		mListView.onFresh();
	}

	/**
	 * Sends the token, page size 15 and the page number, the last two as strings, in a GET
	 * request.
	 */
	private void initData(int curpage)
	{
		GetMyApplyRunfundModel applymodel = new GetMyApplyRunfundModel(key,
				"15", curpage + "");
		HttpDataRequest.getRequest(applymodel, handler);
	}

	private void initTitle()
	{
		setTitleText("我的退款", true);
		setRightBtn("", false);
		isShowLeftBtn(true);
	}

	private void initUI()
	{
		mListView = (XListView) findViewById(R.id.reimburseListView);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mAdapter = new ReimburseAdapter(mListData, this);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent(MyReimburseActivity.this,
						MyReimburseDetailsActivity.class);
				// The click position is one ahead of the data index, so position 1 opens the first
				// entry of mListData.
				intent.putExtra("refund_id",
						mListData.get(position - 1).getRefund_id());
				startActivity(intent);
			}
		});
	}

	/**
	 * Created on the activity's thread, so its message 1 updates the adapter with mListData on
	 * that thread's loop after getModel returns.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			if (msg.what == 1)
			{
				mAdapter.ChangeData(mListData);
			}
		}
	};

	@Override
	public void handleCallBack(Message msg)
	{
		BaseModel model = null;
		if (msg.obj != null && msg.what != 0)
		{
			model = (BaseModel) msg.obj;
		}
		switch (msg.what)
		{
		case 0:
			// A failed load-more steps the page back, so the next load-more asks for it again.
			if (msg.obj instanceof GetMyApplyRunfundModel && curr_page > 1)
			{
				curr_page--;
			}
			if (!this.isFinishing())
			{
				Toast.makeText(MyReimburseActivity.this, "您当前的网络不稳定，请重试",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			getModel(model);
			break;
		default:
			break;
		}
		// Runs after every reply, success or failure, so neither indicator is left spinning.
		onLoad();

	}

	private void onLoad()
	{
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	private void getModel(BaseModel model)
	{
		if (model instanceof GetMyApplyRunfundModel)
		{
			MyApplyRefundMessage colmessage = ((MyApplyRefundMessage) model
					.getResult());
			if (colmessage != null && colmessage.getMsg().equals("成功"))
			{
				MyApplyListMessage mypmessage = colmessage
						.getData();
				if (mypmessage != null)
				{
					count = mypmessage.getCount();
					curr_page = mypmessage.getCurr_page();
					page_count = mypmessage.getPage_count();
					perpage = mypmessage.getPerpage();
					mlist = mypmessage.getList_data();
					if (mlist != null)
					{
						if (mlist.size() == 0 && curr_page != 1)
						{
							mListView.setPullLoadEnable(false);
						}
						// 15 is the page size sent by initData; a short page turns load-more off
						// and a full page turns it back on.
						if (mlist.size() < 15)
						{
							mListView.setPullLoadEnable(false);
						} else
						{
							mListView.setPullLoadEnable(true);
						}

						// Page 1 replaces the list and later pages append to it.
						if (curr_page == 1)
						{
							mListData.clear();
						}
						mListData.addAll(mlist);
						mHandler.sendEmptyMessage(1);
					} else if (mlist == null && curr_page == 1)
					{
						mListView.setPullLoadEnable(false);
						mListData.clear();
						mAdapter.notifyDataSetChanged();
					} else if (mlist == null && curr_page != 1)
					{
						mListView.setPullLoadEnable(false);
					}
				} else
				{
					mListView.setPullLoadEnable(false);
				}
			} else
			{
				mListView.setPullLoadEnable(false);
			}
		}
	}

	@Override
	public void onRefresh()
	{
		curr_page = 1;
		initData(curr_page);
		// Load-more is re-enabled for the new first page; the reply may turn it off again.
		mListView.setPullLoadEnable(true);
	}

	/**
	 * Compares the next page with the last page, count / perpage + 1 in integer division. With
	 * count 31 and perpage 15 the last page is 3: page 2 is requested, page 3 is requested with
	 * load-more turned off, and a higher page sends nothing. A perpage of 0 throws
	 * ArithmeticException, which is caught below and turns load-more off.
	 */
	@Override
	public void onLoadMore()
	{
		curr_page++;
		try
		{
			if (count / perpage + 1 > curr_page)
			{
				initData(curr_page);
			} else if (count / perpage + 1 == curr_page)
			{
				initData(curr_page);
				mListView.setPullLoadEnable(false);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
			mListView.setPullLoadEnable(false);
		}
	}
}
