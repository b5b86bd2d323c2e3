/*
 * Shows a pull-to-refresh grid of goods that can be bought with points, together with the member's
 * point balance, and starts the exchange flow. onCreateView registers with EventBus and reads the
 * token. It then requests the point count, clears the cart for area "2514" and loads page 1 of
 * goods. Every reply returns through handleCallBack into getModel, which appends goods pages, sets
 * the balance, or opens ConfirmExchangeActivity once an item is in the cart. Paging state lives in
 * mCurrPage and mPageCount. A successful exchange event lowers the shown balance locally, without
 * asking the server again.
 */
package com.quadetec.honghushop.other.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.ConfirmExchangeActivity;
import com.quadetec.honghushop.MainActivity;
import com.quadetec.honghushop.R;
import com.quadetec.honghushop.base.BaseFragment;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.PersonalInfoMessage;
import com.quadetec.honghushop.bean.PointsExchangeResult;
import com.quadetec.honghushop.model.ClearShoppingCartModel;
import com.quadetec.honghushop.model.GetExchangeGoodsModel;
import com.quadetec.honghushop.model.GetExchangeInfoModel;
import com.quadetec.honghushop.model.GetPointCountModel;
import com.quadetec.honghushop.model.PutInShoppingCartInExchangeModel;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.ImageUtil;
import com.quadetec.honghushop.utils.Log;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/*
 * 积分兑换奖品Fragment
 */
public class ExchangePointsFragment extends BaseFragment {
	private static final String TAG = "RechagrgeAwardFragment";
	private PullToRefreshGridView mPullRefreshGridView;
	private GridView mGridView;
	private LayoutInflater mInflater;
	/**
	 * Login token read from SPUtil in onCreateView and sent with the point, cart and exchange
	 * requests.
	 */
	private String key;
	private LinearLayout mNoRecordLayout;
	private Button mGotoJianLou;
	private TextView mSurplusMount;
	private RechargeAwardAdapter mAdapter;
	private String mExchangeMount;
	/**
	 * Member's point balance as a server string; the adapter compares item prices with it, and
	 * exchange events lower it.
	 */
	private String mPointCount;
	/**
	 * Page last requested; a successful reply resets it to the server's curr_page, and a failed
	 * one rolls back a pull-up increment.
	 */
	private int mCurrPage = 1;
	/**
	 * page_count from the last goods reply; reaching it on any page above 1 turns pulling off.
	 */
	private int mPageCount = 0;
	/**
	 * Goods shown by the grid; each page is appended, and only a pull-down clears it.
	 */
	private List<PointsExchangeResult.DataEntity.ListDataEntity> mPointsExchangeData;
	//兑换所需积分、名称、图片地址
	private String mExpenditurePoints,mTitle,mImgUrl;

	public void updateTotalPoints() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Registered here and unregistered in onDestroyView, so events only arrive while this view
		// exists.
		EventBus.getDefault().register(this);
		View view = inflater.inflate(R.layout.fragment_exchange_point, null);
		key = SPUtil.getData(getActivity(), "token");
		mInflater = inflater;

		init(view);
		getPointCount(key);
		// Clears the cart for area "2514", the same area id used when an exchange puts an item
		// into the cart.
		clearShoppingCart(key,"2514");
		// A new view has an empty list, so it loads from page 1 again.
		loading(mCurrPage = 1);
		return view;
	}

	private void init(View view) {
		mPointsExchangeData = new ArrayList<>();
		mSurplusMount = ((TextView) view.findViewById(R.id.exchange_mount));
		mPullRefreshGridView = (PullToRefreshGridView) view.findViewById(R.id.gvExchangeGoods);
		// The adapter goes on the inner GridView that the pull-to-refresh widget wraps, not on the
		// widget itself.
		mGridView = mPullRefreshGridView.getRefreshableView();
		mAdapter = new RechargeAwardAdapter();
		mGridView.setAdapter(mAdapter);
		mNoRecordLayout = (LinearLayout) view.findViewById(R.id.fragment_no_recharge_award);
		mGotoJianLou = (Button) view.findViewById(R.id.goto_jianlou);
		mGotoJianLou.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns to MainActivity's first tab, and FLAG_ACTIVITY_CLEAR_TOP removes the
				// activities above it.
				Intent intent = new Intent(getActivity(), MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.putExtra("tab", "tab1");
				startActivity(intent);
			}
		});
		//设置刷新监听
		mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {//下拉刷新
				//清空原列表数据
				mPointsExchangeData.clear();
				mAdapter.notifyDataSetChanged();
				mCurrPage = 1;
				loading(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {//上拉加载更多
				// The page is advanced before the request; both failure paths step it back, e.g. a
				// failed load of page 3 returns it to 2.
				mCurrPage++;
				loading(mCurrPage);
			}
		});

	}

	/**
	 * Called by EventBus on the main thread after a confirmed exchange. It subtracts the spent
	 * points from the cached balance, e.g. "500" minus "120" shows "380". A null or non-numeric
	 * value in either string makes parseInt throw.
	 */
	public void onEventMainThread(ConfirmExchangeActivity.ExchangeSuccessEvent event){
		if (event!=null){
			String points = event.expenditurePoint;
			mPointCount = String.valueOf(Integer.parseInt(mPointCount)-Integer.parseInt(points));
			mSurplusMount.setText(mPointCount);
		}
	}


	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * 加载数据
	 *
	 * @param page
	 */
	private void loading(int page) {

		// Only the page changes between calls; the area id is fixed, matching the cart calls.
		GetExchangeGoodsModel model = new GetExchangeGoodsModel(2514, page);

		HttpDataRequest.getRequest(model, handler);

	}

	//获取积分
	public void getPointCount(String key){
		GetPointCountModel model = new GetPointCountModel(key);
		HttpDataRequest.getRequest(model, handler);
	}

	//清空购物车
	public void clearShoppingCart(String key,String area_id){
		ClearShoppingCartModel model = new ClearShoppingCartModel(key,area_id);
		HttpDataRequest.postRequest(model,handler);
	}

	//获取兑换信息
	public void getExchangeInfo(String area_id){
		// Uses the token field, so key must already be set in onCreateView.
		GetExchangeInfoModel model = new GetExchangeInfoModel(key,area_id);
		HttpDataRequest.getRequest(model,handler);
	}

	//加入购物车用于积分兑换
	public void putInShoppingCartInExchange(String area_id,String pgid){
		PutInShoppingCartInExchangeModel model= new PutInShoppingCartInExchangeModel(key,area_id,pgid);
		HttpDataRequest.getRequest(model,handler);
	}

	/*
	 * 处理消息
	 */
	@Override
	public void handleCallBack(Message msg) {
		BaseModel basemodel = null;
		// what 0 (a failure) carries the model of a GET request but a text string for a POST one,
		// so the cast is done only for other codes.
		if (msg.what != 0) {
			basemodel = (BaseModel) msg.obj;
		}
		switch (msg.what) {
			case 0:
				// A failure that arrives after the activity is gone or finishing is dropped
				// without a toast.
				if (this.getActivity() == null || this.getActivity().isFinishing()) {
					return;
				}
				Toast.makeText(getActivity(), "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
				// A failed page load ends the pull and gives back the page a pull-up asked for.
				if (msg.obj instanceof GetExchangeGoodsModel) {
					mPullRefreshGridView.onRefreshComplete();
					if (mCurrPage > 1) {
						mCurrPage--;
					}
				}
				break;
			case 1:
				getModel(basemodel);
				break;
			default:
				break;
		}
	}

	/**
	 * 获取fragment处理的数据模型
	 *
	 * @param basemodel
	 */
	private void getModel(BaseModel basemodel) {
		if (basemodel instanceof GetExchangeGoodsModel) {

			PointsExchangeResult res = (PointsExchangeResult) (basemodel.getResult());
			if (res != null) {
				// The server's curr_page overrides the local counter, so paging follows what was
				// actually returned. getData() is assumed non-null once res is.
				mCurrPage = res.getData().getCurr_page();
				mPageCount = res.getData().getPage_count();
				List<PointsExchangeResult.DataEntity.ListDataEntity> tempList = res.getData().getList_data();
				// An empty or missing page means nothing more to add, and only the "done loading"
				// toast is shown.
				if(tempList==null||tempList.size() == 0){
					Toast.makeText(getActivity(),"加载完成",Toast.LENGTH_SHORT).show();
				}else {
					mPointsExchangeData.addAll(tempList);
				}

				//如果加载到最后一页，则禁止刷新
				if (mCurrPage == mPageCount && mCurrPage !=1) {
					mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				mPullRefreshGridView.onRefreshComplete();
				mAdapter.notifyDataSetChanged();

			} else {
				// A reply that failed to parse still ends the spinner and gives back a pull-up
				// page, as in the network-failure path.
				mPullRefreshGridView.onRefreshComplete();
				if (mCurrPage > 1) {
					mCurrPage--;
				}
			}
		}

		if (basemodel instanceof PutInShoppingCartInExchangeModel){
			DefaultMessage message = (DefaultMessage)(basemodel.getResult());
			if (message == null){
				Toast.makeText(getActivity(), "加入购物车失败", Toast.LENGTH_SHORT).show();
				return;
			}
				// Code 1 with a non-empty cart id opens the confirmation screen with that id plus
				// the item details saved when its button was tapped; any other code shows the
				// server's message.
				if(message.getCode() == 1) {
					String shoppingCartId = message.getData();
					if(shoppingCartId == null || shoppingCartId.equals("")){
						Toast.makeText(getActivity(), "兑换失败", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent = new Intent(getActivity(),ConfirmExchangeActivity.class);
					intent.putExtra("shoppingcart_id",shoppingCartId);
					intent.putExtra("expenditure_points",mExpenditurePoints);
					intent.putExtra("title",mTitle);
					intent.putExtra("url",mImgUrl);
					startActivity(intent);
				}else {
					Toast.makeText(getActivity(),message.getMsg(), Toast.LENGTH_SHORT).show();
				}

		}
		//获取积分
		if(basemodel instanceof GetPointCountModel){
			PersonalInfoMessage message = (PersonalInfoMessage)(basemodel.getResult());
			if (message != null){
				// getData() is assumed present whenever the message is; a null balance shows an
				// empty field, and the adapter then refuses exchanges because mPointCount is
				// blank.
				mPointCount = message.getData().getMember_points();
				if (mPointCount == null){
					mSurplusMount.setText("");
				}else {
					mSurplusMount.setText(mPointCount);
				}
			}

		}
	}

	/**
	 * Static, so it is shared by every instance; it is reset to null whenever this fragment stops.
	 */
	public static String content = null;

	public String mPrice;

	@Override
	public void onStop() {
		content = null;
		super.onStop();

	}

	/**
	 * Grid adapter that reads straight from mPointsExchangeData; ViewHolder caches each row's
	 * views through the row tag.
	 */
	private class RechargeAwardAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			Log.i("rechargeData", "------->" + mPointsExchangeData.size());
			return mPointsExchangeData == null ? 0 : mPointsExchangeData.size();

		}

		@Override
		public Object getItem(int position) {
			return mPointsExchangeData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewholder = null;

			if (convertView == null) {
				viewholder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.point_item, null);
				viewholder.vGoodsImg = (ImageView) convertView.findViewById(R.id.recharge_award_img);
				viewholder.vGoodsName = (TextView) convertView.findViewById(R.id.recharge_award_name);
				viewholder.vAwardCondition = (TextView) convertView.findViewById(R.id.award_condition);
				viewholder.vExchangeNow = (ImageView) convertView.findViewById(R.id.exchange_now);
				convertView.setTag(viewholder);
			} else {
				viewholder = (ViewHolder) convertView.getTag();
			}
			// The image URL is FinalUrl, then the point-product upload folder, then the item's
			// image name; the click handler below builds the same URL.
			ImageUtil.displayPicImage(FinalContent.FinalUrl+"data/upload/shop/pointprod/"+ mPointsExchangeData.get(position).getPgoods_image(), viewholder.vGoodsImg);
			viewholder.vGoodsName.setText(mPointsExchangeData.get(position).getPgoods_name());
			viewholder.vAwardCondition.setText(mPointsExchangeData.get(position).getPgoods_points());
			// A new listener is bound each time, so a recycled row acts on its current position
			// rather than an old one.
			viewholder.vExchangeNow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//点击立即兑换，跳到二次确认页
					String point = mPointsExchangeData.get(position).getPgoods_points();
						// Nothing happens when the item price or the balance is missing; otherwise
						// both must parse as ints.
						if(StringUtils.isEmpty(point)||StringUtils.isBlank(mPointCount)) return;
						int goodPoint = Integer.parseInt(point);
						int pointCount = Integer.parseInt(mPointCount);
						// e.g. an item costing 300 against a balance of 200 shows the shortage
						// toast and sends no request.
						if (goodPoint > pointCount) {
							Toast.makeText(getActivity(), "积分不足，无法兑换", Toast.LENGTH_SHORT).show();
							return;
						}
							putInShoppingCartInExchange("2514",mPointsExchangeData.get(position).getPgoods_id());
							// Saves the chosen item's points, name and image URL for getModel to
							// pass to ConfirmExchangeActivity when the cart reply comes back.
							mExpenditurePoints = mPointsExchangeData.get(position).getPgoods_points();
							mTitle = mPointsExchangeData.get(position).getPgoods_name();
							mImgUrl = FinalContent.FinalUrl+"data/upload/shop/pointprod/"+mPointsExchangeData.get(position).getPgoods_image();
				}
			});
			return convertView;
		}


	}

	public class ViewHolder {

		TextView vGoodsName, vAwardCondition;
		ImageView vExchangeNow, vGoodsImg;

	}

}
