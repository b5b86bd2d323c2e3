/*
 * Lists goods rows with image, name, price and a plus/minus count, and turns each tap into a cart
 * request. A tap records the goods id, cart id, count and a signed price in shared fields, shows
 * the progress dialog and posts an add, edit or delete model through HttpDataRequest with this
 * adapter's handler. The reply reaches handleCallBack, and getModel routes it by model type.
 * getModel reads the same shared fields, adjusts the stored total price, rewrites every row with
 * that goods id, mirrors the change into SearchAndClassifyGoodsFragment.instance and redraws. The
 * buttons open LoginActivity until updatekey supplies a non-empty key.
 */
package com.quadetec.honghushop.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.quadetec.honghushop.other.fragment.SearchAndClassifyGoodsFragment;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.ShowPrice;
import com.quadetec.honghushop.utils.StringUtils;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表  适配器
 * 
 */
public class ClassifyGoodsAdapter extends HonghuShopBaseAdapter {

	private List<GoodsMessage> mlist = new ArrayList<GoodsMessage>();
	private Context mContext;
	/**
	 * Key sent with every cart request; while it is null or empty, plus and minus open the login
	 * screen instead of posting anything.
	 */
	private String key;
	/**
	 * buy_num, cart_id and goodsid are written by the last tap and read back when its reply
	 * arrives, so they always describe the most recent tap, whichever row it was on.
	 */
	int buy_num; // 购买数量
	private String cart_id;   //id
	private String goodsid;   //商品id
	/**
	 * Signed price of the last tap: positive for plus, negative for minus, added to the stored
	 * total by UpdataTotalPrice once the server accepts the change.
	 */
	private double goodsprice;
	private String store_id;
	
	/**
	 * Shown before each request and hidden by getModel or by the network-failure branch.
	 */
	private Dialog myDialog;
	
	public ClassifyGoodsAdapter(List<GoodsMessage> mlist,
			Context mContext) {
		this.mlist = mlist;
		this.mContext = mContext;
		myDialog = DialogUtil.createDialog(mContext);
		myDialog.setCancelable(true);
		// Read once here and used in every image URL below.
		store_id = SPUtil.getData(mContext, "store_id");
	}

	public void updatekey(String key){
		this.key = key;
	}
	
	public void ChangeData(List<GoodsMessage> mlist) {
		this.mlist = mlist;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mlist == null ? 0 : mlist.size();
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
		// A fresh row is inflated on each call and convertView is not reused, so the listeners
		// below are always bound to new views.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.classify_goods_item, null);

		ImageView goods_image = (ImageView) convertView
				.findViewById(R.id.cla_goods_item_iamge);
		TextView goods_name = (TextView) convertView
				.findViewById(R.id.cla_goods_item_name);
		TextView goods_price = (TextView) convertView
				.findViewById(R.id.cla_goods_item_price);
		ImageView goods_spec = (ImageView) convertView
				.findViewById(R.id.cla_goods_specifications);
		
		LinearLayout goods_operate = (LinearLayout) convertView
				.findViewById(R.id.cla_goods_num_operate);
		
		final ImageView goods_cut = (ImageView) convertView
				.findViewById(R.id.cla_goods_num_cut);
		final TextView goods_num = (TextView) convertView
				.findViewById(R.id.cla_goods_item_num);
		ImageView goods_add = (ImageView) convertView
				.findViewById(R.id.cla_goods_num_add);

		final GoodsMessage goodsinfo = mlist.get(position);
		if (goodsinfo != null) {
			Glide.with(mContext)
			.load(FinalContent.FinalUrl + "data/upload/shop/store/goods/" + store_id + "/" + goodsinfo.getGoods_image())
			.placeholder(R.drawable.defimg).into(goods_image);
			goods_name.setText(goodsinfo.getGoods_name());
			ShowPrice.setTextRed1(mContext, goods_price, "￥", goodsinfo.getGoods_price(), "");
			
			// Goods with an attr_status above 1 show only the spec icon and hide the count
			// controls; others show the plus/minus block.
			if(goodsinfo.getAttr_status() > 1){
				goods_spec.setVisibility(View.VISIBLE);
				goods_operate.setVisibility(View.GONE);
			}else {
				goods_spec.setVisibility(View.GONE);
				goods_operate.setVisibility(View.VISIBLE);
			}
			
			// A count such as "3" shows the minus button and the number; "0", a negative value or
			// an empty string hides both as INVISIBLE, and the plus handler later tests that
			// visibility to choose between add and edit.
			if(!StringUtils.isEmpty(goodsinfo.getGoods_num())){
				if(Integer.parseInt(goodsinfo.getGoods_num()) > 0){
					goods_cut.setVisibility(View.VISIBLE);
					goods_num.setVisibility(View.VISIBLE);
					goods_num.setText(goodsinfo.getGoods_num());
				} else {
					goods_num.setVisibility(View.INVISIBLE);
					goods_cut.setVisibility(View.INVISIBLE);
				}
			} else {
				goods_num.setVisibility(View.INVISIBLE);
				goods_cut.setVisibility(View.INVISIBLE);
			}
			
		}

		goods_spec.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "go goods detail", Toast.LENGTH_SHORT).show();
			}
		});
		
		// 减号
		goods_cut.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!StringUtils.isEmpty(key)){
					// The count is taken from the shown text, not from the GoodsMessage.
					buy_num = Integer.parseInt(goods_num.getText().toString());
					goodsid = goodsinfo.getGoods_id(); 
					cart_id = goodsinfo.getCart_id();
					String goodsPrice = goodsinfo.getGoods_price();
					// Negated so that a successful delete or edit lowers the stored total by one
					// unit price.
					goodsprice = -(Double.parseDouble(goodsPrice));
					// At a count of 1 the controls are hidden before the server answers and the
					// cart entry is deleted; from 3, EditCart is posted with 2.
					if(buy_num == 1){
						goods_num.setVisibility(View.INVISIBLE);
						goods_cut.setVisibility(View.INVISIBLE);
						DeleteCart(cart_id);
					}else {
						buy_num = buy_num - 1;
						EditCart(cart_id, buy_num);
					}
				}else{
					Intent intent_login = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent_login);
				}
			}
		});
		
		// 加号
		goods_add.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!StringUtils.isEmpty(key)){
					
					buy_num = Integer.parseInt(goods_num.getText().toString());
					goodsid = goodsinfo.getGoods_id(); 
					String goodsPrice = goodsinfo.getGoods_price();
					goodsprice = Double.parseDouble(goodsPrice);
					
					// A hidden count means the goods is not yet in the cart, so the first add
					// posts the parsed count; a visible count of 2 posts an edit with 3.
					if(goods_num.getVisibility() != View.VISIBLE){
						goods_num.setVisibility(View.VISIBLE);
						goods_cut.setVisibility(View.VISIBLE);
						FirstAddCart(goodsid, buy_num);
					}else {
						buy_num = buy_num + 1;
						cart_id = goodsinfo.getCart_id();
						EditCart(cart_id, buy_num);
					}
				}else{
					Intent intent_login = new Intent(mContext, LoginActivity.class);
					mContext.startActivity(intent_login);
				}
			}
		});
		
		return convertView;
	}
	
	// 第一次加购物车
	private void FirstAddCart(String goods_id, int num){
		// Each request passes this adapter's handler, so the reply comes back through
		// handleCallBack.
		myDialog.show();
		AddCartModel addmodel = new AddCartModel(key, goods_id, num+"");
		HttpDataRequest.postRequest(addmodel, handler);
	}
	
	// 增加或减少
	private void EditCart(String cart_id, int num){
		myDialog.show();
		EditCartModel editcart = new EditCartModel(key, cart_id, num + "");
		HttpDataRequest.postRequest(editcart, handler);
	}
	
	// 删除购物车
	private void DeleteCart(String cart_id){
		myDialog.show();
		DeleteCartModel deletecart = new DeleteCartModel(key, cart_id);
		HttpDataRequest.postRequest(deletecart, handler);
	}
	
	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// The object is cast only for non-zero codes; on code 0 model stays null.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		// Code 0 is treated as a network failure, and code 1 carries a reply model.
		switch (msg.what) {
		case 0:
			Toast.makeText(mContext, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			myDialog.hide();
			break;
		case 1:
			// A null model matches none of the instanceof tests in getModel, so no branch runs.
			getModel(model);
			break;

		default:
			break;
		}
	}

	private void getModel(BaseModel model) {
		
		// 第一次加购物车
		if(model instanceof AddCartModel){
			myDialog.hide();
			// The add reply's data field holds the new cart id.
			DefaultMessage addcart = (DefaultMessage) model.getResult();
			if(addcart != null){
				if(addcart.getCode() > 0){
					
					String cart_id = addcart.getData();	
					
					UpdataTotalPrice();
					
					// Every row with the tapped goods id gets the new cart id and count, and each
					// match is also pushed to the fragment.
					for(int cartIndex = 0; cartIndex < mlist.size(); cartIndex++){
						if(goodsid.equals(mlist.get(cartIndex).getGoods_id())){
							mlist.get(cartIndex).setCart_id(cart_id);
							mlist.get(cartIndex).setGoods_num(buy_num+"");
							
							// 同时更新主界面购物车数据
							SearchAndClassifyGoodsFragment.instance.AddCartData(goodsid, cart_id, buy_num+"");
						}
					}
					
					// 更新界面
					notifyDataSetChanged();
					
					
				}else {
					// When the server refuses or returns nothing, matching rows go back to no cart
					// id and a count of "0", which getView shows as hidden controls.
					for(int cartIndex = 0; cartIndex < mlist.size(); cartIndex++){
						if(goodsid.equals(mlist.get(cartIndex).getGoods_id())){
							mlist.get(cartIndex).setCart_id("");
							mlist.get(cartIndex).setGoods_num("0");
						}
					}
					notifyDataSetChanged();
					
					Toast.makeText(mContext, addcart.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else{
				
				for(int cartIndex = 0; cartIndex < mlist.size(); cartIndex++){
					if(goodsid.equals(mlist.get(cartIndex).getGoods_id())){
						mlist.get(cartIndex).setCart_id("");
						mlist.get(cartIndex).setGoods_num("0");
					}
				}
				notifyDataSetChanged();
				
				Toast.makeText(mContext, "加入购物车失败!", Toast.LENGTH_SHORT).show();
			}
		}

		// 删除购物车
		if(model instanceof DeleteCartModel){
			myDialog.hide();
			DefaultMessage deletecart = (DefaultMessage) model.getResult();
			if(deletecart != null){
				// On success the total price drops by one unit because goodsprice was negated by
				// the minus tap.
				if(deletecart.getCode() > 0){
					
					UpdataTotalPrice();
					
					for(int cartIndex = 0; cartIndex < mlist.size(); cartIndex++){
						if(goodsid.equals(mlist.get(cartIndex).getGoods_id())){
							mlist.get(cartIndex).setCart_id("");
							// An empty count makes getView hide the controls, the same as "0".
							mlist.get(cartIndex).setGoods_num("");
							
                        // 同时更新主界面购物车数据
							SearchAndClassifyGoodsFragment.instance.updataListData(goodsid, 0, "");
						}
					}
					notifyDataSetChanged();
					
				}else {
					// The server keeps the entry, so the row keeps its cart id and its count of one
					// and shows them again.
					for(int cartIndex = 0; cartIndex < mlist.size(); cartIndex++){
						if(goodsid.equals(mlist.get(cartIndex).getGoods_id())){
							mlist.get(cartIndex).setCart_id(cart_id);
							mlist.get(cartIndex).setGoods_num("1");
						}
					}
					notifyDataSetChanged();
					
					Toast.makeText(mContext, deletecart.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				// With no reply body the rows are cleared as if the delete had succeeded, and a
				// failure toast is shown.
				for(int cartIndex = 0; cartIndex < mlist.size(); cartIndex++){
					if(goodsid.equals(mlist.get(cartIndex).getGoods_id())){
						mlist.get(cartIndex).setCart_id("");
						mlist.get(cartIndex).setGoods_num("");
					}
				}
				notifyDataSetChanged();
				
				Toast.makeText(mContext, "删除购物车失败!", Toast.LENGTH_SHORT).show();
			}
		}
		
		
		// 编辑购物车  加和减
		if(model instanceof EditCartModel){
			myDialog.hide();
			// Edit replies carry an EditCartMessage whose data holds the quantity the server now
			// keeps.
			EditCartMessage editcart = (EditCartMessage) model.getResult();
			if(editcart != null){
				if(editcart.getCode() > 0){
					EditCartMessage.CartEditMessage cartedit = editcart.getData();
					if(cartedit != null){
						
						// The server's quantity, not the local buy_num, becomes the shown count.
						String quantity = cartedit.getQuantity();
						
						UpdataTotalPrice();
						
						for(int cartIndex = 0; cartIndex < mlist.size(); cartIndex++){
							if(goodsid.equals(mlist.get(cartIndex).getGoods_id())){
								mlist.get(cartIndex).setGoods_num(quantity);
								
		                        // 同时更新主界面购物车数据
								SearchAndClassifyGoodsFragment.instance.updataListData(goodsid, 1, quantity);
							}
						}
						notifyDataSetChanged();
					}
				}else {
					// The row was not changed before the request, so on refusal it keeps its
					// previous count and only the message is shown.
					Toast.makeText(mContext, editcart.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(mContext, "编辑购物车失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	// 更新商品总价格
	private void UpdataTotalPrice(){
		// The running total is kept as a string in SPUtil; a stored "12.5" with a plus tap on a
		// 3.0 item becomes "15.5", and with a minus tap it becomes "9.5".
		String totalprice = SPUtil.getData(mContext, "totalprice");
		if(StringUtils.isEmpty(totalprice)){
			totalprice = "0";
		}
		Double totpri = Double.parseDouble(totalprice) + goodsprice;
		SPUtil.putData(mContext, "totalprice", Double.toString(totpri));
	}

	
	public List<GoodsMessage> getMlist() {
		return mlist;
	}

	/**
	 * Unlike ChangeData, this does not call notifyDataSetChanged, so the caller must refresh the
	 * list itself.
	 */
	public void setMlist(List<GoodsMessage> mlist) {
		this.mlist = mlist;
	}

}
