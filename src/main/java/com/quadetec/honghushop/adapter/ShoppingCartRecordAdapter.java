/*
 * Shows shopping cart lines with name, price and quantity, plus and minus buttons that change the
 * quantity on the server. Edit and delete requests are posted with the saved token to the internal
 * mHandler, whose messages go to handleCallBack. On success getModel asks for the whole cart
 * again, and that request and the recommended-goods request go to the handler supplied by the
 * owner, who receives the reloaded data. The area id is read once, when the adapter is built.
 */
package com.quadetec.honghushop.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.R;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.CartListMessage.CartAndSumMessage.CartMessage;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.EditCartMessage;
import com.quadetec.honghushop.model.DeleteCartModel;
import com.quadetec.honghushop.model.EditCartModel;
import com.quadetec.honghushop.model.GetCartDataModel;
import com.quadetec.honghushop.model.GetGoodsModel;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;

import java.util.List;

/**
 * 购物车记录
 */
public class ShoppingCartRecordAdapter extends BaseAdapter {

	// 上下文
	private Context mContext;
	// 列表数据
	private List<CartMessage> mList;
	// 布局
	private LayoutInflater mInflater;
	/** key */
	private String key;
	/** 1代表数量增加，0代表数量减少 */
	private int changeTag = 1;
	/**
	 * Records the row last tapped by plus or minus; it is set after the request is posted.
	 */
	private int mPosition;
	private int mMount;
	/**
	 * Supplied by the owner and used for cart reloads and recommended goods, unlike mHandler,
	 * which serves this adapter's own edit and delete replies.
	 */
	private Handler handler;
	private String locareaid;

	public ShoppingCartRecordAdapter(Context context, List<CartMessage> mList,
			Handler handler) {
		this.mContext = context;
		this.mList = mList;
		mInflater = LayoutInflater.from(mContext);
		this.handler = handler;
		// Read only here, so a changed area id is not seen until a new adapter is built.
		locareaid = SPUtil.getData(mContext, "area_id");
	}

	/**
	 * 更新购物车数据
	 */
	public void updateData(List<CartMessage> mlist) {
		this.mList = mlist;
		notifyDataSetChanged();
	}

	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 类容器
	 */
	public static class RecordViewholder {
		// 名
		TextView vName;
		// 价格
		TextView vPrice;
		// 数量
		TextView vMount;
		// 加号
		ImageView vPlus;
		// 减号
		ImageView vReduce;
		TextView vPriceTag;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		RecordViewholder viewholder;
		if (convertView == null) {
			viewholder = new RecordViewholder();
			convertView = mInflater.inflate(R.layout.shoppingcart_record_item,
					null);
			viewholder.vMount = (TextView) convertView
					.findViewById(R.id.recordMount);
			viewholder.vName = (TextView) convertView
					.findViewById(R.id.recordName);
			viewholder.vPrice = (TextView) convertView
					.findViewById(R.id.recordPrice);
			viewholder.vPriceTag = (TextView) convertView
					.findViewById(R.id.priceTag);
			viewholder.vReduce = (ImageView) convertView
					.findViewById(R.id.recordReduce);
			viewholder.vPlus = (ImageView) convertView
					.findViewById(R.id.recordPlus);
			convertView.setTag(viewholder);
		} else {
			viewholder = (RecordViewholder) convertView.getTag();
		}
		viewholder.vName.setText(mList.get(position).getGoods_name());
		viewholder.vPrice.setText(mList.get(position).getGoods_price());
		viewholder.vMount.setText(mList.get(position).getGoods_num());

		// A missing count hides the minus button and the count; the plus button stays clickable
		// and counts from 0.
		if (mList.get(position).getGoods_num() != null
				&& !mList.get(position).getGoods_num().equals("")) {
			viewholder.vPriceTag.setVisibility(View.VISIBLE);
			viewholder.vReduce.setVisibility(View.VISIBLE);
			viewholder.vMount.setVisibility(View.VISIBLE);
		} else {
			viewholder.vPriceTag.setVisibility(View.GONE);
			viewholder.vReduce.setVisibility(View.GONE);
			viewholder.vMount.setVisibility(View.GONE);
		}
		
		mList.get(position).isStorage_state();
		viewholder.vPlus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeTag = 1;
				// The new quantity is the current count plus one, with an empty count taken as 0:
				// "3" sends "4", and an empty count sends "1".
				updateShoppingCart(position,
						mList.get(position).getCart_id(),
						"" + ((StringUtils.isEmpty(mList.get(position).getGoods_num()) ? 0 : Integer.parseInt(mList.get(position).getGoods_num())) + 1));
				mPosition = position;
			}
		});
		viewholder.vReduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeTag = 0;
				// A count of "1" deletes the cart line instead of sending 0; "3" sends "2". The
				// count is parsed without an empty check; the check in getView hides this button
				// when the count is missing.
				if (mList.get(position).getGoods_num().equals("1")) {
					deleteCart(mList.get(position).getCart_id());
				} else {
					updateShoppingCart(position,
							mList.get(position).getCart_id(),
							"" + (Integer.parseInt(mList.get(position).getGoods_num()) - 1));
				}
				mPosition = position;
			}
		});
		return convertView;
	}

	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// Only what 0 is a failure here; every other code casts obj, and only 1 goes on to
		// getModel.
		if (msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(mContext, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT)
					.show();
			break;

		case 1:
			getModel(model);
			break;

		default:
			break;
		}
	}

	private void getModel(BaseModel model) {
		if (model instanceof EditCartModel) {
			EditCartMessage message = (EditCartMessage) model.getResult();
			// An edit reloads the cart only when its code is exactly 1, while a delete reloads on
			// any non-null result, whatever its code.
			if (message != null && message.getCode() == 1) {
				getShoppingCartData(locareaid);
			}
		}
		if (model instanceof DeleteCartModel) {
			DefaultMessage message = (DefaultMessage) model.getResult();
			if (message != null) {
				getShoppingCartData(locareaid);
			}
		}
	}

	/**
	 * 修改购物车商品数量 name cart_id quantity
	 */
	public void updateShoppingCart(int positon, String cart_id, String quantity) {
		key = SPUtil.getData(mContext, "token");
		EditCartModel model = new EditCartModel(key, cart_id, quantity);
		// Replies come back to mHandler, which passes them to handleCallBack.
		HttpDataRequest.postRequest(model, mHandler);
	}

	/**
	 * 删除购物车商品
	 */
	public void deleteCart(String cart_id) {
		key = SPUtil.getData(mContext, "token");
		DeleteCartModel model = new DeleteCartModel(key, cart_id);
		HttpDataRequest.postRequest(model, mHandler);
	}

	/**
	 * 获取推荐商品
	 */
	public void getRecommendGoods() {
		// Requests goods for the stored area as a GET, with its reply sent to the owner's handler
		// rather than handled in this adapter.
		GetGoodsModel model = new GetGoodsModel(locareaid, "", "", "", "", "",
				"1", "", 1);
		HttpDataRequest.getRequest(model, handler);
	}

	/**
	 * 获取购物车里面的商品 name area_id
	 */
	public void getShoppingCartData(String area_id) {
		key = SPUtil.getData(mContext, "token");
		GetCartDataModel model = new GetCartDataModel(key, area_id);
		HttpDataRequest.postRequest(model, handler);
	}

	/**
	 * A Handler built with no looper argument binds to the looper of the thread that creates the
	 * adapter, so handleCallBack runs on that thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			handleCallBack(msg);
		}
	};

}
