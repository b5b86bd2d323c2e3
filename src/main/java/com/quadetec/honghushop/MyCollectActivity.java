/*
 * Shows the signed-in user's collected goods as a paged list and lets a row be swiped to remove it
 * from the collection. onCreate reads the token and area id saved through SPUtil, builds the
 * dialog, list and swipe menu in initListData, then asks for page 1. A header pull asks for page 1
 * again and a footer pull asks for the next page. The list request and the remove request are both
 * sent with the inherited handler, and their replies reach handleCallBack, which passes them to
 * getModel. getModel tells the two replies apart by model type: it merges pages into collist, the
 * list the adapter was built on, or deletes the row recorded in cannelPosition.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnMenuItemClickListener;
import com.baoyz.swipemenulistview.SwipeMenuListView.OnSwipeListener;
import com.quadetec.honghushop.adapter.CollectAdapter;
import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.GoodsMessage;
import com.quadetec.honghushop.bean.MyCollectMessage;
import com.quadetec.honghushop.model.CannelGoodsCollectModel;
import com.quadetec.honghushop.model.MyCollectGoodsModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.view.PullToRefreshView;
import com.quadetec.honghushop.view.PullToRefreshView.OnFooterRefreshListener;
import com.quadetec.honghushop.view.PullToRefreshView.OnHeaderRefreshListener;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyCollectActivity extends BaseActivity implements OnClickListener,
		OnHeaderRefreshListener, OnFooterRefreshListener
{
	@ViewInject(id = R.id.collect_listView, itemClick = "onItemClick")
	private SwipeMenuListView mListview;
	@ViewInject(id = R.id.collect_back, click = "onClick")
	private ImageView mBack;
	CollectAdapter adapter;
	private List<GoodsMessage> mlist;
	private String key;
	private String area_id;
	private Dialog myDialog;
	PullToRefreshView mPullToRefreshView;
	/**
	 * Paging values copied from the last list reply; curr_page is also stepped forward locally by
	 * a footer pull and then overwritten by the page number the server returns.
	 */
	int curr_page, count, page_count, perpage;
	/**
	 * Backing list handed to the adapter; page 1 replaces its contents and later pages are
	 * appended to it.
	 */
	List<GoodsMessage> collist = new ArrayList<GoodsMessage>();
	/**
	 * Row position of the most recent remove request, read back when its reply arrives; a second
	 * swipe before that reply replaces it.
	 */
	int cannelPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_collect);
		FinalActivity.initInjectedView(this);
		key = SPUtil.getData(this, "token");
		area_id = SPUtil.getData(this, "area_id");
		// initListData must run first, because it creates myDialog, which getCollectGoods shows
		// straight away.
		initListData();
		getCollectGoods(1);
	}

	private void initListData()
	{
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.goods_detail_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		adapter = new CollectAdapter(collist, this);
		mListview.setAdapter(adapter);
		mListview.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent_detail = new Intent(MyCollectActivity.this,
						GoodsDetailActivity.class);
				// The click position indexes collist directly, with no offset.
				intent_detail.putExtra("goodsid", collist.get(position)
						.getGoods_id());
				startActivity(intent_detail);
			}
		});
		/**
		 * ListView アイテムの削除ボタンを描画するための SwipeMenuCreator を設定する。
		 */
		SwipeMenuCreator creator = new SwipeMenuCreator()
		{

			@Override
			public void create(SwipeMenu menu)
			{
				//削除ボタンを作成する。
				SwipeMenuItem openItem = new SwipeMenuItem(
						MyCollectActivity.this);
				//背景を設定する。
				openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x58,
						0x48)));
				//幅を設定する。
				openItem.setWidth(dp2px(90));
				//アイテムの文字を設定する。
				openItem.setTitle("删除");
				//アイテムの文字サイズを設定する。
				openItem.setTitleSize(18);
				//アイテムの文字色を設定する。
				openItem.setTitleColor(Color.WHITE);
				//メニューに追加する。
				menu.addMenuItem(openItem);

			}
		};
		//MenuCreatorの設定をListViewに登録する。
		mListview.setMenuCreator(creator);
		/**
		 * ListView アイテムのメニュークリックを監視する。
		 */
		mListview.setOnMenuItemClickListener(new OnMenuItemClickListener()
		{
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index)
			{
				//index は SwipeMenuItem の Index。
				switch (index)
				{
				case 0:
					//削除ボタンがクリックされた
					cannelPosition = position;
					myDialog.show();
					// The goods id is taken from the adapter's own list at the swiped position and
					// sent with the user's token as a GET request.
					CannelGoodsCollectModel cannelmodel = new CannelGoodsCollectModel(
							key, adapter.getCollist().get(position)
									.getGoods_id());
					HttpDataRequest.getRequest(cannelmodel, handler);
					break;
				}
			}
		});
		/**
		 * ListView アイテムのスワイプリスナを設定する。 @see SwipeMenuListView.OnSwipeListener
		 */
		mListview.setOnSwipeListener(new OnSwipeListener()
		{
			@Override
			public void onSwipeStart(int position)
			{
			}

			@Override
			public void onSwipeEnd(int position)
			{
			}
		});

	}

	/**
	 * Converts density-independent pixels to screen pixels with the display metrics and truncates
	 * the result; for example 90 dp at a density of 2.0 becomes 180 px, the width given to the
	 * delete button.
	 */
	private int dp2px(int dp)
	{
		return (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources()
						.getDisplayMetrics());
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.collect_back:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void handleCallBack(Message msg)
	{
		BaseModel model = null;
		// what == 0 means the request failed, and obj (the model of a failed GET, a text string
		// for a failed POST) is ignored.
		if (msg.obj != null && msg.what != 0)
		{
			model = (BaseModel) msg.obj;
		}
		// A what of 1 carries a model for getModel; values other than 0 and 1 are ignored.
		switch (msg.what)
		{
		case 0:
			// Skips the toast and the view updates once the activity is finishing.
			if (!this.isFinishing())
			{
				Toast.makeText(MyCollectActivity.this, "您当前的网络不稳定，请重试",
						Toast.LENGTH_SHORT).show();
				// Both refresh indicators are stopped because the failed request may have come
				// from either a header pull or a footer pull.
				myDialog.hide();
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
			}
			break;
		case 1:
			getModel(model);
			break;
		default:
			break;
		}

	}

	/**
	 * Each reply type is checked on its own with instanceof; a model of neither type does nothing.
	 */
	private void getModel(BaseModel model)
	{
		if (model instanceof MyCollectGoodsModel)
		{
			myDialog.hide();
			MyCollectMessage colmessage = (MyCollectMessage) model.getResult();
			// Only a message text equal to the literal 成功 counts as success; anything else just
			// stops the footer indicator.
			if (colmessage != null && colmessage.getMsg().equals("成功"))
			{
				MyCollectMessage.MyCollectGoodsMessage mypmessage = colmessage
						.getData();
				if (mypmessage != null)
				{
					// The server's paging values replace the local ones, so curr_page from here on
					// is the page actually returned.
					count = mypmessage.getCount();
					curr_page = mypmessage.getCurr_page();
					page_count = mypmessage.getPage_count();
					perpage = mypmessage.getPerpage();
					mlist = mypmessage.getList_data();
					if (mlist != null)
					{
						// An empty page, first or later, only stops the footer indicator.
						if (mlist.size() == 0 && curr_page == 1)
						{
							mPullToRefreshView.onFooterRefreshComplete();
						} else if (mlist.size() == 0 && curr_page != 1)
						{
							mPullToRefreshView.onFooterRefreshComplete();
						}
						// 20 is the page size requested in getCollectGoods, so fewer than 20 rows
						// marks the last page; a full page re-registers the footer listener so
						// another pull can load more.
						if (mlist.size() < 20)
						{
							mPullToRefreshView.onFooterRefreshComplete();
						} else
						{
							mPullToRefreshView
									.setOnFooterRefreshListener(this);
							mPullToRefreshView.onFooterRefreshComplete();
						}

						// Page 1 replaces the list and later pages append: a first page of 20 rows
						// and a second of 5 leave 25 rows.
						if (curr_page == 1)
						{
							collist.clear();
						}
						collist.addAll(mlist);
						adapter.ChangeData(collist);
						mPullToRefreshView.onHeaderRefreshComplete();
					} else if (mlist == null && curr_page == 1)
					{

						collist.clear();
						adapter.notifyDataSetChanged();
						mPullToRefreshView.onHeaderRefreshComplete();
					} else if (mlist == null && curr_page != 1)
					{
						mPullToRefreshView.onFooterRefreshComplete();
					}
				} else
				{
					mPullToRefreshView.onFooterRefreshComplete();
				}
			} else
			{
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}
		// Reply to a remove request sent from the swipe menu.
		if (model instanceof CannelGoodsCollectModel)
		{
			myDialog.hide();
			DefaultMessage cannelcollect = (DefaultMessage) model.getResult();
			if (cannelcollect != null)
			{
				// A positive code is taken as success, and the row saved in cannelPosition is
				// removed from the adapter's list; otherwise the server's message is shown.
				if (cannelcollect.getCode() > 0)
				{
					adapter.getCollist().remove(cannelPosition);
					adapter.notifyDataSetChanged();
				} else
				{
					Toast.makeText(MyCollectActivity.this,
							cannelcollect.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else
			{
				Toast.makeText(MyCollectActivity.this, "取消收藏商品失败！",
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Shows the progress dialog and posts the token, the area id, page size 20 and the page
	 * number, the last two as strings; the parameter hides the curr_page field.
	 */
	private void getCollectGoods(int curr_page)
	{
		myDialog.show();
		MyCollectGoodsModel collmodel = new MyCollectGoodsModel(key, area_id,
				"20", curr_page + "");
		HttpDataRequest.postRequest(collmodel, handler);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Dismisses the dialog along with the activity so its window is not left attached to a
		// destroyed activity.
		myDialog.dismiss();
	}

	/**
	 * Moves to the next page and compares it with the last page, count / perpage + 1 in integer
	 * division. With count 45 and perpage 20 the last page is 3: page 2 is requested, page 3 is
	 * requested and the indicator stopped, and page 4 only stops the indicator.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView view)
	{
		curr_page++;
		try
		{
			if (count / perpage + 1 > curr_page)
			{
				getCollectGoods(curr_page);
			} else if (count / perpage + 1 == curr_page)
			{
				getCollectGoods(curr_page);
				mPullToRefreshView.onFooterRefreshComplete();
			} else
			{
				mPullToRefreshView.onFooterRefreshComplete();
			}

		} catch (Exception e)
		{
			// perpage is 0 until a list reply sets it, so a footer pull before then throws
			// ArithmeticException here and only the indicator is stopped.
			e.printStackTrace();
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view)
	{
		// A header pull always restarts from page 1, which getModel treats as a replacement of the
		// whole list.
		curr_page = 1;
		getCollectGoods(curr_page);
	}
}
