/*
 * Lists goods rows with image, name, red price and a quantity stepper, and turns stepper taps into
 * add, edit or delete cart requests posted through HttpDataRequest with handler. The tap listeners
 * store the goods id, cart id, quantity and signed unit price in fields shared by all rows.
 * handleCallBack hands the reply to getModel, which uses those fields to update the matching rows,
 * adjust a running total kept in SPUtil under "totalprice", and report the change to
 * GoodsListActivity.instance. The fields always hold the most recent tap's values, and a progress
 * dialog is shown before each request and hidden when its reply is processed.
 */
package com.quadetec.honghushop.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.GoodsListActivity;
import com.quadetec.honghushop.LoginActivity;
import com.quadetec.honghushop.R;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HonghuShopBaseAdapter;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.EditCartMessage;
import com.quadetec.honghushop.bean.GoodsMessage;
import com.quadetec.honghushop.model.AddCartModel;
import com.quadetec.honghushop.model.DeleteCartModel;
import com.quadetec.honghushop.model.EditCartModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.ShowPrice;
import com.quadetec.honghushop.utils.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends HonghuShopBaseAdapter {
	/**
	 * The constructor replaces this default with its argument, which may be null; getCount treats
	 * null as zero rows.
	 */
	private List<GoodsMessage> mlist =new ArrayList<GoodsMessage>();
	private Context mContext;
	private Dialog myDialog;
	/**
	 * Set through updatekey and sent with every cart request; when empty, stepper taps open
	 * LoginActivity instead of calling the server.
	 */
	private String key;
	
	private String goodsid,cart_id,store_id;
	/**
	 * Quantity sent in the latest request; after a successful add it is written back into the
	 * matching rows.
	 */
	int buy_num;
	/**
	 * Signed unit price of the latest tap, positive for add and negative for cut, added to the
	 * stored total once a request succeeds.
	 */
	private double goodsprice;
	
	public GoodsListAdapter(List<GoodsMessage> mlist,Context mContext) {
		super();
		this.mlist = mlist;
		this.mContext = mContext;
		myDialog = DialogUtil.createDialog(mContext);
		myDialog.setCancelable(true);
		// Read once here and placed in every image path, so each image is loaded from this store's
		// folder.
		store_id = SPUtil.getData(mContext, "store_id");
	}
	
	public void updatekey(String key){
		this.key = key;
	}
	
	/**
	 * Replaces the data and redraws; setMlist replaces it without redrawing.
	 */
	public void ChangeData(List<GoodsMessage> mlist){
		this.mlist = mlist;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return mlist==null? 0:mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		 // A fresh row is inflated on every call, without reusing convertView, so each listener
		 // captures this row's own views and goodsinfo.
		 View view = LayoutInflater.from(mContext).inflate(R.layout.good_listview_item, null);
		 
		 ImageView goods_image = (ImageView) view.findViewById(R.id.goods_item_iamge);
		 final TextView goods_name = (TextView) view.findViewById(R.id.goods_item_name);
		 TextView goods_price = (TextView) view.findViewById(R.id.goods_item_price);
		 ImageView goods_spec = (ImageView) view.findViewById(R.id.goods_specifications);
		 LinearLayout goods_operate = (LinearLayout) view.findViewById(R.id.goods_num_operate);
		 final ImageView goods_cut = (ImageView) view.findViewById(R.id.goods_num_cut);
		 final TextView goods_num = (TextView) view.findViewById(R.id.goods_item_num);
		 final ImageView goods_add = (ImageView) view.findViewById(R.id.goods_num_add);
		 
		 final GoodsMessage goodsinfo = mlist.get(position);
		 if (goodsinfo!=null) {
			// Loads from FinalUrl plus the store goods folder, store_id and the image name,
			// showing defimg while loading and on error.
			Glide.with(mContext).load(FinalContent.FinalUrl+"data/upload/shop/store/goods/"
					+store_id+"/"+goodsinfo.getGoods_image())
					.asBitmap().centerCrop().placeholder(R.drawable.defimg)
					.error(R.drawable.defimg).diskCacheStrategy(DiskCacheStrategy.SOURCE)
					.into(goods_image);
			
			goods_name.setText(goodsinfo.getGoods_name());
			ShowPrice.setTextRed1(mContext, goods_price, "￥",goodsinfo.getGoods_price(), "");
			
			// When attr_status is greater than 1, the spec icon replaces the stepper; otherwise
			// the stepper is shown.
			if (goodsinfo.getAttr_status()>1) {
				goods_spec.setVisibility(View.VISIBLE);
				goods_operate.setVisibility(View.GONE);
			}else {
				goods_spec.setVisibility(View.GONE);
				goods_operate.setVisibility(View.VISIBLE);
			}
			
			// An empty or zero count hides the number and the minus button, and the row reads as
			// not in the cart; a count of "3" shows "3" with the minus button.
			if(!StringUtils.isEmpty(goodsinfo.getGoods_num())){
				if (Integer.parseInt(goodsinfo.getGoods_num())>0) { //更新页面
					goods_cut.setVisibility(View.VISIBLE);
					goods_num.setVisibility(View.VISIBLE);
					goods_num.setText(goodsinfo.getGoods_num());
				}else {	
					goods_num.setVisibility(View.INVISIBLE);
					goods_cut.setVisibility(View.INVISIBLE);
				}
			}else{
				goods_num.setVisibility(View.INVISIBLE);
				goods_cut.setVisibility(View.INVISIBLE);
			}
		 }
		 
		 goods_spec.setOnClickListener(new View.OnClickListener() {
			
			 @Override
			 public void onClick(View v) {
				 // Tapping the spec icon only shows a toast here.
				 Toast.makeText(mContext, "go goods detail", Toast.LENGTH_SHORT).show();
			 }
		 });
		 
		 goods_cut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(key)) {
					// The current quantity is read from the row's visible count text rather than
					// from goodsinfo.
					buy_num =Integer.parseInt(goods_num.getText().toString());
					goodsid = goodsinfo.getGoods_id();
					cart_id = goodsinfo.getCart_id();
					
					String goodsPrice = goodsinfo.getGoods_price();				
					// Negated so that, once the request succeeds, the total drops by one unit
					// price.
					goodsprice = -Double.parseDouble(goodsPrice);
					
					// A quantity of 1 is deleted rather than edited to 0. The count and minus
					// button are hidden at once, before the reply arrives.
					if (buy_num==1) {  //只剩一件商品时，删除购物车
						goods_num.setVisibility(View.INVISIBLE);
						goods_cut.setVisibility(View.INVISIBLE);
						DeleteCart(cart_id);
					}else {
						// For example, a count of 3 becomes 2 and EditCart is sent with 2.
						buy_num --;
						EditCart(cart_id,buy_num);
					}
				}else {
					Intent intent_login = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent_login);
				}				
			}
		 });
		 
		 
		 goods_add.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if (!StringUtils.isEmpty(key)) {
					// On the first add, buy_num is sent exactly as read, without incrementing;
					// later adds send one more than the number shown.
					buy_num =Integer.parseInt(goods_num.getText().toString());
					goodsid = goodsinfo.getGoods_id();
					
					String goodsPrice = goodsinfo.getGoods_price();				
					goodsprice = Double.parseDouble(goodsPrice);
					
					// A hidden count means the goods is not yet in the cart, so a new cart entry
					// is created; otherwise the existing entry is edited.
					if (goods_num.getVisibility() != View.VISIBLE) {
						goods_num.setVisibility(View.VISIBLE);
						goods_cut.setVisibility(View.VISIBLE);			

						FirstAddCart(goodsid, buy_num);	
					}else {
						buy_num ++;
						// The cart id comes from the row, where a successful add reply stored it.
						cart_id = goodsinfo.getCart_id();
						EditCart(cart_id, buy_num);
					}
				}else {
					Intent intent_login = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent_login);
				}			
			}
		 });
		
		return view;
	}

	/**
	 * Each of the three request methods shows the dialog, builds a model carrying key, and posts
	 * it with handler.
	 */
	private void FirstAddCart(String goods_id,int num){
		myDialog.show();
		AddCartModel addmodel = new AddCartModel(key,goods_id,num+"");
		HttpDataRequest.postRequest(addmodel, handler);
	}
	
	private void EditCart(String cart_id, int num) {
		myDialog.show();
		EditCartModel editcart = new EditCartModel(key,cart_id,num+"");
		HttpDataRequest.postRequest(editcart, handler);
	}
	
	private void DeleteCart(String cart_id) {
		myDialog.show();
		DeleteCartModel deletecart = new DeleteCartModel(key,cart_id);
		HttpDataRequest.postRequest(deletecart, handler);		
	}
	
	
	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// A what of 0 means a network failure and its obj is ignored; a what of 1 carries the
		// posted model, now holding its result.
		if (null != msg.obj&& msg.what != 0 ) {
			model = (BaseModel) msg.obj;
		} 
		switch (msg.what){
		case 0:  //网络问题
			Toast.makeText(mContext, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			myDialog.hide();
			break;
		case 1: //获取数据
			// getModel tells the request kind apart by the model's class.
			getModel(model);
			break;

		default:
			break;	
		}
	}

	private void getModel(BaseModel model) {
		if (model instanceof AddCartModel) { //加入购物车结果
			myDialog.hide();					
			// A code above 0 means success, and data then holds the new cart id.
			DefaultMessage addcart = (DefaultMessage) model.getResult();
			if (addcart != null) {
				if (addcart.getCode()>0) {
					String cart_id = addcart.getData();
					
					//更新商品总价
					UpdataTotalPrice();
					
					// Every row with the tapped goods id gets the cart id and quantity, and each
					// such row is also reported to GoodsListActivity.
					for (int i = 0; i < mlist.size(); i++) {		
						if (goodsid.equals(mlist.get(i).getGoods_id())) {
							mlist.get(i).setCart_id(cart_id);
							mlist.get(i).setGoods_num(buy_num+"");
									
							GoodsListActivity.instance.AddCartData(goodsid,cart_id,buy_num+"");
						}
					}				
					notifyDataSetChanged();
					
				}else {
					
					for (int i = 0; i < mlist.size(); i++) {		
						if (goodsid.equals(mlist.get(i).getGoods_id())) {
							// On failure the row is reset to not in the cart; a count of "0" hides
							// the number on redraw.
							mlist.get(i).setCart_id("");
							mlist.get(i).setGoods_num("0");
						}
					}
					
					notifyDataSetChanged();
					Toast.makeText(mContext,addcart.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}else {
				
				for (int i = 0; i < mlist.size(); i++) {		
					if (goodsid.equals(mlist.get(i).getGoods_id())) {
						mlist.get(i).setCart_id("");
						mlist.get(i).setGoods_num("0");
					}
				}
				
				notifyDataSetChanged();
				Toast.makeText(mContext,"加入购物车失败!", Toast.LENGTH_SHORT).show();
			}	
		}
		
		if (model instanceof DeleteCartModel) { //删除购物车数据
			myDialog.hide();
			DefaultMessage deletecart = (DefaultMessage) model.getResult();
			if (deletecart != null) {
				if (deletecart.getCode()>0) {		
					
					//更新商品总价
					UpdataTotalPrice();
					
					for (int i = 0; i < mlist.size(); i++) {	
						if (goodsid.equals(mlist.get(i).getGoods_id())) {
							mlist.get(i).setCart_id("");
							// An empty count is treated by getView the same as zero, so the number
							// and minus button stay hidden.
							mlist.get(i).setGoods_num("");
							// Reports the removal to GoodsListActivity with flag 0 and an empty
							// quantity.
							GoodsListActivity.instance.updataListData(goodsid,0,"");
						}
					}		
					notifyDataSetChanged();
				}else {
					
					for (int i = 0; i < mlist.size(); i++) {	
						if (goodsid.equals(mlist.get(i).getGoods_id())) {
							mlist.get(i).setCart_id("");
							mlist.get(i).setGoods_num("");
						}
					}	
					
					notifyDataSetChanged();
					Toast.makeText(mContext,deletecart.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}else {
				
				for (int i = 0; i < mlist.size(); i++) {	
					if (goodsid.equals(mlist.get(i).getGoods_id())) {
						mlist.get(i).setCart_id("");
						mlist.get(i).setGoods_num("");
					}
				}	
				
				notifyDataSetChanged();
				Toast.makeText(mContext,"删除购物车失败!", Toast.LENGTH_SHORT).show();
			}
		}
		
		if (model instanceof EditCartModel) {	//编辑购物车商品数量
			myDialog.hide();
			EditCartMessage editcart = (EditCartMessage) model.getResult();
			if (editcart != null) {
				if (editcart.getCode()>0) {
					EditCartMessage.CartEditMessage cartedit = editcart.getData();
					if (cartedit!=null) {
						// The quantity written into the rows is the one the server returns, not
						// buy_num.
						String quantity = cartedit.getQuantity();
						
						//更新商品总价
						UpdataTotalPrice();
						
						for (int i = 0; i < mlist.size(); i++) {
							if (goodsid.equals(mlist.get(i).getGoods_id())) {
								mlist.get(i).setGoods_num(quantity);
								GoodsListActivity.instance.updataListData(goodsid,1,quantity);
							}
						}
						notifyDataSetChanged();
					}
				
				}else {
					// On a failed edit only a toast appears; the rows keep their previous count.
					Toast.makeText(mContext, editcart.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(mContext, "编辑购物车失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * 更新商品总价
	 */
	private void UpdataTotalPrice() {
		// The total is stored as a string; a missing or empty value counts as 0.
		String totalprice = SPUtil.getData(mContext, "totalprice");
		if (StringUtils.isEmpty(totalprice)) {
			totalprice="0";
		}
		// For example, a stored "10.50" plus a price of 3.20 gives 13.7, saved as "13.70"; a cut
		// of the same price gives "7.30".
		double totpri = Double.parseDouble(totalprice)+goodsprice;
		// Rounding half up to two decimals keeps repeated double additions from building up long
		// fractions.
		BigDecimal bd = new BigDecimal(totpri).setScale(2, BigDecimal.ROUND_HALF_UP);
		SPUtil.putData(mContext, "totalprice",bd.toString());
	}

	/**
	 * Returns the live list the adapter draws from, not a copy.
	 */
	public List<GoodsMessage> getMlist() {
		return mlist;
	}

	public void setMlist(List<GoodsMessage> mlist) {
		this.mlist = mlist;
	}

}
