/*
 * Shows cart rows with name, price and quantity, whose plus and minus buttons send edit or delete
 * requests with the saved token, or open the login screen when there is none. Each click records
 * the goods id and the signed unit price in fields, and the reply, routed through the base
 * adapter's handler to getModel, reads those fields back. On success the signed price is added to
 * the "totalprice" value stored with SPUtil, and ShoppingcarCartDialog.instance is told which row
 * changed. key stays null until updatekey runs.
 */
package com.quadetec.honghushop.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.LoginActivity;
import com.quadetec.honghushop.R;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HonghuShopBaseAdapter;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.CartListMessage.CartAndSumMessage.CartMessage;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.EditCartMessage;
import com.quadetec.honghushop.dialog.ShoppingcarCartDialog;
import com.quadetec.honghushop.model.DeleteCartModel;
import com.quadetec.honghushop.model.EditCartModel;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;

import java.util.List;

/**
 * 购物车弹出框里的商品行，加减数量，减到0时删除
 */
public class ShoppingcartAdapter extends HonghuShopBaseAdapter {
	private Context mContext;
	private List<CartMessage> mList;
	/**
	 * Null until updatekey runs; the click handlers treat an empty key as logged out.
	 */
	private String key;
	/** 正在修改的商品id，回复时按它找行 */
	private String goodsid;
	/** 这次修改对总价的影响：加为单价，减为负单价 */
	private double goodsprice;

	/**
	 * The list is kept by reference and shared with the caller.
	 */
	public ShoppingcartAdapter(Context context, List<CartMessage> list) {
		this.mContext = context;
		this.mList = list;
	}

	/**
	 * 重新读取登录的key
	 */
	public void updatekey() {
		key = SPUtil.getData(mContext, "token");
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shoppingcart, null);
			holder = new ViewHolder();
			holder.vName = (TextView) convertView.findViewById(R.id.item_cart_name);
			holder.vPrice = (TextView) convertView.findViewById(R.id.item_cart_price);
			holder.vReduce = (TextView) convertView.findViewById(R.id.item_cart_reduce);
			holder.vNum = (TextView) convertView.findViewById(R.id.item_cart_num);
			holder.vPlus = (TextView) convertView.findViewById(R.id.item_cart_plus);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// final so the click listeners capture this row's item; they are set again on every
		// getView, so a recycled row never acts on its previous item.
		final CartMessage cart = mList.get(position);
		holder.vName.setText(cart.getGoods_name());
		holder.vPrice.setText("￥" + cart.getGoods_price());
		// goods_num is a String, so the CharSequence overload of setText is used, not the
		// resource-id one.
		holder.vNum.setText(cart.getGoods_num());

		// 加号
		holder.vPlus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(key)) {
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
					return;
				}
				goodsid = cart.getGoods_id();
				// Example: price "12.5" and quantity "3" set goodsprice to 12.5 and request
				// quantity 4.
				goodsprice = Double.parseDouble(cart.getGoods_price());
				EditCart(cart.getCart_id(), Integer.parseInt(cart.getGoods_num()) + 1);
			}
		});
		// 减号，剩1件时删除
		holder.vReduce.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (StringUtils.isEmpty(key)) {
					mContext.startActivity(new Intent(mContext, LoginActivity.class));
					return;
				}
				goodsid = cart.getGoods_id();
				// Negative because a decrement lowers the total. Example: price "12.5" with
				// quantity "1" sends a delete, and goodsprice -12.5 takes 12.5 off the total on
				// success.
				goodsprice = -Double.parseDouble(cart.getGoods_price());
				int num = Integer.parseInt(cart.getGoods_num());
				// With one item left, a decrement becomes a delete request rather than an edit to
				// 0.
				if (num <= 1) {
					DeleteCart(cart.getCart_id());
				} else {
					EditCart(cart.getCart_id(), num - 1);
				}
			}
		});
		return convertView;
	}

	// 修改数量
	private void EditCart(String cart_id, int num) {
		// The quantity is sent as a string.
		EditCartModel editcart = new EditCartModel(key, cart_id, num + "");
		HttpDataRequest.postRequest(editcart, handler);
	}

	// 删除购物车
	private void DeleteCart(String cart_id) {
		DeleteCartModel deletecart = new DeleteCartModel(key, cart_id);
		HttpDataRequest.postRequest(deletecart, handler);
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(mContext, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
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
			EditCartMessage editcart = (EditCartMessage) model.getResult();
			if (editcart != null) {
				if (editcart.getCode() > 0 && editcart.getData() != null) {
					// The stored total is changed before updateLine, so it is already current when
					// the dialog is told about the change.
					UpdataTotalPrice();
					// The quantity comes from the server's reply, not the local count; type 1
					// means edit.
					updateLine(1, editcart.getData().getQuantity());
				} else {
					Toast.makeText(mContext, editcart.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "编辑购物车失败!", Toast.LENGTH_SHORT).show();
			}
		}
		if (model instanceof DeleteCartModel) {
			DefaultMessage deletecart = (DefaultMessage) model.getResult();
			if (deletecart != null) {
				if (deletecart.getCode() > 0) {
					UpdataTotalPrice();
					// type 0 means delete, so no quantity is passed.
					updateLine(0, "");
				} else {
					Toast.makeText(mContext, deletecart.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "删除购物车失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 改好的数量（type 1）或删除（type 0）交给购物车弹出框，由它更新列表、件数和总价
	 */
	private void updateLine(int type, String goods_num) {
		// goodsid, saved at click time, tells the dialog which row the change belongs to.
		ShoppingcarCartDialog.instance.updataListData(goodsid, type, goods_num);
		notifyDataSetChanged();
	}

	// 更新商品总价格
	private void UpdataTotalPrice() {
		String totalprice = SPUtil.getData(mContext, "totalprice");
		if (StringUtils.isEmpty(totalprice)) {
			totalprice = "0";
		}
		// Example: stored "30.0" with goodsprice -12.5 stores "17.5"; a missing total counts as 0.
		Double totpri = Double.parseDouble(totalprice) + goodsprice;
		SPUtil.putData(mContext, "totalprice", Double.toString(totpri));
	}

	static class ViewHolder {
		TextView vName;
		TextView vPrice;
		TextView vReduce;
		TextView vNum;
		TextView vPlus;
	}
}
