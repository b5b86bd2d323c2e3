/*
 * Cart popup that lists cart entries through a ShoppingcartAdapter and shows a total price and an
 * entry count read from SPUtil storage. Its confirm button turns clickable only once the total
 * reaches the delivery minimum stored under "asd_delivery_price". onCreate publishes the dialog
 * through the static instance and reads that minimum. onStart binds the views and adapter, then
 * refreshes the labels. updataListData edits entries by goods id. IterateList then stores the
 * count, dismisses the dialog when the list is empty, and refreshes again.
 */
package com.quadetec.honghushop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadetec.honghushop.HonghuShopApplication;
import com.quadetec.honghushop.R;
import com.quadetec.honghushop.adapter.ShoppingcartAdapter;
import com.quadetec.honghushop.bean.CartListMessage.CartAndSumMessage.CartMessage;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;
import com.quadetec.honghushop.view.MyListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class ShoppingcarCartDialog extends Dialog implements android.view.View.OnClickListener{
	private Context mContext;
	private LinearLayout mClearCart;
	private TextView mCountPrice;
	private TextView mCartOk;
	private InterfaceListener listener;
	private MyListView mListView;
	private ImageView mCartImage;
	private TextView mCartNum;
	/**
	 * The adapter gets this reference in onStart, so a list passed to setCartlist after that is
	 * not the one the adapter shows.
	 */
	List<CartMessage> cartlist = new ArrayList<CartMessage>();
	/**
	 * Set in onCreate so other code can reach the open dialog, for example to call updataListData.
	 */
	public static ShoppingcarCartDialog instance = null;
	ShoppingcartAdapter adapter;
	public String totalprice;
	public String cartnum;
	public ShoppingcarCartDialog(Context context) {
		super(context);
	}
	
	private String sendPrice;
	
	public ShoppingcarCartDialog(Context context, int theme,InterfaceListener listener) {
		super(context,theme);
		mContext=context;
		this.listener =listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_cart_dialog);
		instance = this;
		// Read once per creation. ShowTotalPrice parses it as a double, so it must hold a number.
		sendPrice = SPUtil.getData(mContext, "asd_delivery_price");
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		mClearCart = (LinearLayout) findViewById(R.id.clear_cart);
		mClearCart.setOnClickListener(this);
		mCountPrice = (TextView) findViewById(R.id.cart_count_price);
		mCartOk = (TextView) findViewById(R.id.cart_ok);
		mCartOk.setOnClickListener(this);
		mListView = (MyListView) findViewById(R.id.cart_listview);
		mCartImage = (ImageView) findViewById(R.id.cart_dialog_image);
		mCartImage.setOnClickListener(this);
		mCartNum = (TextView) findViewById(R.id.cart_dialog_num);
		adapter = new ShoppingcartAdapter(mContext, cartlist);
		adapter.updatekey();
		mListView.setAdapter(adapter);
		//计算总价
		ShowTotalPrice();
    }
	
	//更新购物车数量
	public void updataListData(String goods_id,int type,String goods_num) {
		// After a removal the index steps back, so the item that moves into slot i is checked too.
		for(int i=0;i<cartlist.size();i++) {
			// Type 0 removes every entry with this id, and type 1 sets goods_num on each. Any
			// other type changes nothing, but it still stores the count and refreshes. For ids
			// [A,B,A], removing A takes out both As and leaves [B].
			if(cartlist.get(i).getGoods_id().equals(goods_id)) {
				if(type==0) {
					cartlist.remove(i--);
				}else if(type==1) {
					cartlist.get(i).setGoods_num(goods_num);
				}
			}
		}
		//遍历集合
		IterateList();
	}

	private void IterateList() {
		Context context = HonghuShopApplication.getInstance();
		// The stored count is the number of entries, not the sum of goods_num. Two rows with
		// quantities 3 and 1 store "2".
		if(cartlist!=null && cartlist.size()>0) {
			//存储购物车数量
			SPUtil.putData(context, "cartnum", Integer.toString(cartlist.size()));
		}else {
			//购物车数量为0,隐藏dialog
			SPUtil.putData(context, "cartnum", "0");
			dismiss();
		}
		//显示总金额
		ShowTotalPrice();
	}

	private void ShowTotalPrice() {
		Context context = HonghuShopApplication.getInstance();
		// The total is not computed from the list. It comes from the "totalprice" value other code
		// keeps, and an empty value is treated as "0".
		totalprice = SPUtil.getData(context, "totalprice");
		if(StringUtils.isEmpty(totalprice)) {
			totalprice = "0";
		}
		mCountPrice.setText(totalprice);
		if(!StringUtils.isEmpty(totalprice)) {
			if(Double.parseDouble(totalprice)>=Double.parseDouble(sendPrice)) {
				mCartOk.setClickable(true);
				mCartOk.setText("选好了");
				mCartOk.setBackgroundColor(mContext.getResources().getColor(R.color.main_normal));
			}else {
				mCartOk.setClickable(false);
				// Example: with a minimum of "20" and a total of "12.5", the remainder is 7.5, and
				// the button reads 还差￥7.50起送. Rounding to two places also hides double noise, such
				// as 20-19.9 giving 0.10 instead of 0.10000000000000142.
				double remainprice  = Double.parseDouble(sendPrice)-Double.parseDouble(totalprice);
				BigDecimal bd = new BigDecimal(remainprice).setScale(2, BigDecimal.ROUND_HALF_UP);
				mCartOk.setText("还差￥"+bd.toString()+"起送"); 
				mCartOk.setBackgroundColor(mContext.getResources().getColor(R.color.divider_common)); 
			}
		}
		//购物车的数量
		cartnum = SPUtil.getData(context, "cartnum");
		// INVISIBLE hides the badge but keeps its space in the layout.
		if(!StringUtils.isEmpty(cartnum)&&Integer.parseInt(cartnum)>0) {
			mCartNum.setVisibility(View.VISIBLE);
			mCartNum.setText(cartnum);
		}else {
			mCartNum.setVisibility(View.INVISIBLE);
		}
	}
	public List<CartMessage> getCartlist() {
		return cartlist;
	}

	public void setCartlist(List<CartMessage> cartlist) {
		this.cartlist = cartlist;
	}

	public interface InterfaceListener {
		public void onclick(View view);
	}

	@Override
	public void onClick(View v) {
		// The clear area, the confirm text and the cart image all arrive here, and the listener
		// tells them apart by id. The confirm text is not clickable while the total is below the
		// minimum.
		listener.onclick(v);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}
}
