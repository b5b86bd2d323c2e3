/*
 * Shows exchange records for the stored token as a paged pull-to-refresh list. onCreateView reads
 * the token, builds the list and its adapter in init, and asks for page 1. Each pull either
 * reloads from page 1, when the list is scrolled to the top, or asks for the next page. Replies
 * reach handleCallBack, which hands them to getMessage. getMessage appends rows, takes the current
 * page and page count from the server, ends the pull and refreshes the adapter. mRechargeData is
 * the one list shared by the fragment and the adapter.
 */
package com.quadetec.honghushop.other.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.ExchangeDetailsActivity;
import com.quadetec.honghushop.R;
import com.quadetec.honghushop.base.BaseFragment;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.GetExchangeRecordMessage;
import com.quadetec.honghushop.model.GetExchangeRecordModel;
import com.quadetec.honghushop.utils.CommonTools;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.ImageUtil;
import com.quadetec.honghushop.utils.Log;
import com.quadetec.honghushop.utils.SPUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 兑换记录
 */
public class ExchangeRecordFragment extends BaseFragment {
	private static final String TAG = "RechargeRecordFragment";
	private PullToRefreshListView mPullRefreshListView;
	private LayoutInflater mInflater;
	private RechargeRecordAdapter mAdapter;
	private List<GetExchangeRecordMessage.DataEntity.ListDataEntity> mRechargeData;
	private ListView mListView;
	/**
	 * Page last requested or last reported by the server: a pull-up increments it before its
	 * request, and getMessage overwrites it with the page the reply carries.
	 */
	private int mCurrPage = 1;
	/**
	 * Area id sent with every request; this fragment never changes it.
	 */
	private String mAreaId = "2514";
	/**
	 * Page count from the last reply; together with mCurrPage it decides when pulling is turned
	 * off.
	 */
	private int mPageCount = 0;
	/**
	 * Token read from SPUtil on each onCreateView and passed with every request.
	 */
	private String key;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_exchange_record, null);
		key = SPUtil.getData(getActivity(), "token");
		// Kept so the adapter can inflate item rows with it.
		mInflater = inflater;
		init(v);
		// init must run first: the reply handler appends to mRechargeData and notifies mAdapter,
		// both created in init. The new list is empty, so loading starts again from page 1.
		loading(mCurrPage = 1, mAreaId);
		return v;
	}

	private void init(View v) {
		mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.exchangeRecordListView);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull with the first row visible is a full reload: rows are cleared and the
				// empty list is shown before page 1 is requested. Any other pull loads the next
				// page; for example, from page 2 it asks for page 3.
				if (mListView.getFirstVisiblePosition() == 0) {
					mRechargeData.clear();
					mAdapter.notifyDataSetChanged();
					loading(1, mAreaId);
					mCurrPage = 1;
				} else {
					mCurrPage++;
					loading(mCurrPage, mAreaId);
				}
			}
		});
		mListView = mPullRefreshListView.getRefreshableView();
		registerForContextMenu(mListView);
		mRechargeData = new ArrayList<>();
		// The adapter holds this same list object, so rows must be changed in place with clear and
		// addAll; assigning a new list to the field would leave the adapter showing the old one.
		mAdapter = new RechargeRecordAdapter(mRechargeData);
		mListView.setAdapter(mAdapter);
	}

	private void loading(int page, String area_id) {
		GetExchangeRecordModel model = new GetExchangeRecordModel(key, area_id, page);
		HttpDataRequest.getRequest(model, handler);

	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		if (msg != null && msg.obj != null) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
			// A failure carries the unparsed model: its empty result ends the pull in getMessage.
			case 0:
			case 1:
				getMessage(model);
				break;
			default:
				break;
		}
	}

	/**
	 * Binds each record to a recycled row, using the view holder to skip repeated view lookups.
	 */
	private class RechargeRecordAdapter extends BaseAdapter {
		private List<GetExchangeRecordMessage.DataEntity.ListDataEntity> list;

		public RechargeRecordAdapter(List<GetExchangeRecordMessage.DataEntity.ListDataEntity> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			Log.i("list", "------->" + list.size());
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ExchangeRecordViewholder viewholder = null;
			if (convertView == null) {
				viewholder = new ExchangeRecordViewholder();
				convertView = mInflater.inflate(R.layout.exchange_record_item, null);
				viewholder.orderNumber = (TextView) convertView.findViewById(R.id.orderNumber);
				viewholder.recordImg = (ImageView) convertView.findViewById(R.id.recordImg);
				viewholder.recordTittle = (TextView) convertView.findViewById(R.id.recordTittle);
				viewholder.recordTime = (TextView) convertView.findViewById(R.id.recordTime);
				viewholder.recordPoints = (TextView) convertView.findViewById(R.id.recordPoints);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ExchangeRecordViewholder) convertView.getTag();
			}
			// Each row shows the order number, and takes title, points and image only from the
			// first product in the order's product list.
			viewholder.orderNumber.setText("订单编号："+ list.get(position).getPoint_ordersn());
			viewholder.recordTittle.setText(list.get(position).getProdlist().get(0).getPoint_goodsname());
			viewholder.recordTime.setText(CommonTools.currentDateAndTime2(list.get(position).getPoint_addtime()));
			viewholder.recordPoints.setText(list.get(position).getProdlist().get(0).getPoint_goodspoints());
			// The image URL is the base URL plus the points-goods upload path plus the product's
			// old image name.
			ImageUtil.displayPicImage(
					FinalContent.FinalUrl + "data/upload/shop/pointprod/" + list.get(position).getProdlist().get(0)
							.getPoint_goodsimage_old(), viewholder.recordImg);

			// The listener is set again on every bind because rows are recycled; a reused row
			// keeps its views but must open the order at its new position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ExchangeDetailsActivity.class);
					// The detail screen gets the order id of the order's first product.
					intent.putExtra("order_id", list.get(position).getProdlist().get(0).getPoint_orderid());
					startActivity(intent);
				}
			});

			return convertView;
		}
	}

	/**
	 * Caches a row's five views in the row's tag, so getView looks them up only when it inflates a
	 * new row.
	 */
	public static class ExchangeRecordViewholder {
		TextView orderNumber;
		ImageView recordImg;
		TextView recordTittle;
		TextView recordTime;
		TextView recordPoints;
	}

	/**
	 * 解析数据
	 *
	 * @param model
	 */
	public void getMessage(BaseModel model) {
		if (model instanceof GetExchangeRecordModel) {
			GetExchangeRecordMessage message = (GetExchangeRecordMessage) model.getResult();
			if (message != null) {
				// The server's page replaces the local counter, so the next pull-up counts on from
				// the page that was actually loaded.
				mCurrPage = message.getData().getCurr_page();
				mPageCount = message.getData().getPage_count();
				List<GetExchangeRecordMessage.DataEntity.ListDataEntity> tempList = message.getData().getList_data();
				if (tempList != null && tempList.size() != 0) {
					mRechargeData.addAll(tempList);
				} else {
					Toast.makeText(getActivity(), "加载完成", Toast.LENGTH_SHORT).show();
				}
				mPullRefreshListView.onRefreshComplete();
				// Paging stops after the last page: with page_count 3, the reply for page 3 sets
				// the mode to DISABLED, which also turns off pull-to-reload. A result of a single
				// page leaves pulling on.
				if (mCurrPage == mPageCount) {
					if (mCurrPage != 1) {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
					}
				}
				mAdapter.notifyDataSetChanged();
			} else {
				// With no parsed result, the pull ends and a pull-up's page is given back: after a
				// failed request for page 2, mCurrPage returns to 1, so the next pull-up asks for
				// page 2 again.
				mPullRefreshListView.onRefreshComplete();
				if (mCurrPage > 1) {
					mCurrPage--;
				}
			}
		}
	}
}
