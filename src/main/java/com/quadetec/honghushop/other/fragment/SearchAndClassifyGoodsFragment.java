/*
 * Shows a paged goods list for either a keyword search or a promotional category, and marks each
 * product with the quantity the logged-in user already has in the cart. When a token is stored,
 * the cart is fetched first and its reply starts the first page load; replies reach
 * handleCallBack, which passes successful ones to getModel. The cart (mycartlist) and all loaded
 * goods (list) are shared state, and every redraw goes through mHandler message 1, which re-marks
 * list from mycartlist and recomputes totals from the "totalprice" and "cartnum" preferences.
 */
package com.quadetec.honghushop.other.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.ClassifyGoodsListActivity;
import com.quadetec.honghushop.GoodsDetailActivity;
import com.quadetec.honghushop.HonghuShopApplication;
import com.quadetec.honghushop.LoginActivity;
import com.quadetec.honghushop.R;
import com.quadetec.honghushop.SearchResultActivity;
import com.quadetec.honghushop.SubmitOrderActivity;
import com.quadetec.honghushop.adapter.ClassifyGoodsAdapter;
import com.quadetec.honghushop.base.BaseFragment;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.CartListMessage;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.GetGoodsListMessage;
import com.quadetec.honghushop.bean.GoodsMessage;
import com.quadetec.honghushop.dialog.ShoppingcarCartDialog;
import com.quadetec.honghushop.model.ClearCartModel;
import com.quadetec.honghushop.model.GetCartDataModel;
import com.quadetec.honghushop.model.GetSearchAndClassifyModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.ShoppingCartDialog;
import com.quadetec.honghushop.utils.StringUtils;
import com.quadetec.honghushop.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchAndClassifyGoodsFragment extends  BaseFragment implements View.OnClickListener,XListView.IXListViewListener{
	/**
	 * Set in onCreateView to the fragment whose view was created most recently.
	 */
	public static  SearchAndClassifyGoodsFragment  instance =null;
	
	private  Dialog myDialog;
	private String area_id;
	private String keywords;
	private  String key;
	private  ImageView mCart;
	private TextView mCartNum;
	private ShoppingcarCartDialog cartdialog;
	public String cartnum;
	public String totalprice;
	private XListView mListView;
	private TextView mCountPrice;
	private TextView mSelectOK;
	/**
	 * Category code sent with every list request: 0 from the search screen, 1 to 3 for the three
	 * named promotions, and left at 0 for any other keyword.
	 */
	private int classifyStr;
	private String sendPrice;
	
	/**
	 * Paging values copied from the last successful list reply; onLoadMore derives the last page
	 * from count and perpage.
	 */
	int count;
	int curr_page;
	int page_count;
	int perpage;
	
	/**
	 * Items of the latest page only; list below accumulates every page shown and is what the
	 * adapter and item clicks read.
	 */
	private List<GoodsMessage> mlist;
	List<GoodsMessage>  list=new ArrayList<GoodsMessage>();
	
	StringBuffer cartsb;
	ClassifyGoodsAdapter goodsAdapter;
	private List<CartListMessage.CartAndSumMessage.CartMessage> mycartlist=new ArrayList<CartListMessage.CartAndSumMessage.CartMessage>();
	/**
	 * At 0 a cart reply goes on to reload page 1 of the goods; at 1, set in onStart after the
	 * token changes, it only re-marks the goods already loaded.
	 */
	private  int iscartGetGoods=0;

	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Message 1 is the one redraw path; wiping every mark first makes goods that left the
			// cart lose their count before IterateList reapplies the rest.
			if(msg.what==1){
				if(list !=null && list.size() >0){
					for(int i=0;i<list.size();i++){
						list.get(i).setCart_id("");
						list.get(i).setGoods_num("");
					}
				}
					IterateList();
			
				goodsAdapter.ChangeData(list);
			}
			}
		};
		
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View   view=inflater.inflate(R.layout.search_classify_goods_layout, null);
		instance = this;
		key=SPUtil.getData(getActivity(), "token");
		keywords =getArguments().getString("keywords");
		area_id = SPUtil.getData(getActivity(),"area_id");
		// Minimum order amount that ShowTotalPrice compares the cart total against.
		sendPrice = SPUtil.getData(getActivity(),"asd_delivery_price");
		initUI(view);
		
		// With a token, the cart reply itself calls onRefresh because iscartGetGoods is still 0,
		// so goods load only once the cart is known.
		if(!StringUtils.isEmpty(key)){
			getCartData();
		}else{
		mListView.onFresh();
		}
		return  view;
	}
	
	/**
	 * 获取购物车信息
	 */
	private void getCartData() {
		myDialog.show();
		GetCartDataModel cartmodel =new GetCartDataModel(key, area_id);
		HttpDataRequest.postRequest(cartmodel, handler);
				
	}
	


	@Override
	public void onStart() {
		String token = SPUtil.getData(getActivity(), "token");
		// On the first start key was just read from the same preference, so nothing is fetched; a
		// later difference means the stored token changed while another screen was showing.
		if(!StringUtils.isEmpty(key)){
			// After a logout the stored token reads back as "", never null.
			if(!token.equals(key)){
				key = token;
				goodsAdapter.updatekey(key);
				iscartGetGoods = 1;
				getCartData();
				}
			}else{
			if(!StringUtils.isEmpty(token)){
				key = token;
				goodsAdapter.updatekey(key);
				iscartGetGoods = 1;
				getCartData();
			}
		}
	super.onStart();	
	}


	private void initUI(View view) {
		
		myDialog = DialogUtil.createDialog(getActivity());
		myDialog.setCancelable(true);
		FragmentActivity fa = getActivity();
		
		// The host is recognised by identity against each activity's static instance, so the
		// category depends on which screen embeds this fragment.
		if(fa ==SearchResultActivity.instance){
			classifyStr =0;
		}else if(fa ==ClassifyGoodsListActivity.instance){
			if(keywords.equals("今日疯抢")){
				classifyStr =1;
			}else if(keywords.equals("今日特价")){
				classifyStr =2;
			}else if(keywords.equals("优惠促销")){
				classifyStr =3;
			}
		}
		// 购物车
		mCart = (ImageView) view.findViewById(R.id.cla_goods_cart);
		mCart.setOnClickListener(this);
		
		mCartNum= (TextView) view.findViewById(R.id.cla_goods_cart_num);
		
		
		mListView = (XListView) view.findViewById(R.id.cla_goods_listview);
		mCountPrice = (TextView) view.findViewById(R.id.cla_goods_list_count_price);
		mSelectOK = (TextView) view.findViewById(R.id.cla_goods_list_ok);
		mSelectOK.setOnClickListener(this);
		
		
		
		// The adapter starts with mlist, which is still null here; it is given list through
		// ChangeData once a page arrives.
		goodsAdapter = new ClassifyGoodsAdapter(mlist,getActivity());
		goodsAdapter.updatekey(key);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setAdapter(goodsAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				
				Intent intent_detail = new Intent(getActivity(), GoodsDetailActivity.class);
				// position minus one skips the XListView header row.
				intent_detail.putExtra("goodsid", list.get(position-1).getGoods_id());
				startActivityForResult(intent_detail, 801);
				
			}
		});
		
		// 购物车dialog
		cartdialog = new ShoppingcarCartDialog(getActivity(), R.style.MyDialogStyle, new ShoppingcarCartDialog.InterfaceListener() {
			
			@Override
			public void onclick(View v) {
				switch (v.getId()) {
				// 清空购物车
				case R.id.clear_cart:
					ClearCart();
					cartdialog.dismiss();
					break;
				// 去结算
				case R.id.cart_ok:
					// Builds the string afresh from the current cart, as the "选好了" click does.
					cartsb= new StringBuffer();
					for(int i=0;i<mycartlist.size();i++){
					  	cartsb.append(mycartlist.get(i).getCart_id()+"|"+mycartlist.get(i).getGoods_num()+",");
					}
					Intent intent_order = new Intent(getActivity(),
							SubmitOrderActivity.class);
					intent_order.putExtra("cart_id", cartsb.toString().substring(0, cartsb.toString().length() - 1));
					startActivity(intent_order);
					cartdialog.dismiss();
				default:
					break;
				}
			}
		});
		cartdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// The dialog may have edited the cart, so its list replaces mycartlist before the
				// redraw.
				mycartlist = cartdialog.getCartlist();
				mHandler.sendEmptyMessage(1);

			}
		});
	}
	
	
	/**
	 * 清除购物车
	 */
	private void ClearCart() {
		myDialog.show();
		ClearCartModel clearmodel = new ClearCartModel(key,area_id);
		HttpDataRequest.postRequest(clearmodel, handler);
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the result code is checked, whatever request started the screen; 102 rereads the
		// token before the cart fetch, and since iscartGetGoods may still be 0 the cart reply can
		// also reload goods page 1.
		if (resultCode == 102) {
			key = SPUtil.getData(getActivity(), "token");
			goodsAdapter.updatekey(key);
			getCartData();
		}
		//改变购物车数量
		if(resultCode==802){
			getCartData();
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 选好了
		case R.id.cla_goods_list_ok:
			if (!StringUtils.isEmpty(key)) {
				// Builds "cart_id|goods_num" pairs joined by commas and drops the trailing comma,
				// e.g. entries (7, 2) and (9, 1) give "7|2,9|1".
				cartsb= new StringBuffer();
				for(int i=0;i<mycartlist.size();i++){
				  	cartsb.append(mycartlist.get(i).getCart_id()+"|"+mycartlist.get(i).getGoods_num()+",");
				}
			
				Intent intent_order = new Intent(getActivity(), SubmitOrderActivity.class);
				intent_order.putExtra("cart_id",cartsb.toString().substring(0, cartsb.toString().length() - 1));
				startActivity(intent_order);
			} else {
				Intent intent_login = new Intent(getActivity(),LoginActivity.class);
				// Login starts with request code 101, but onActivityResult acts only on result
				// codes 102 and 802.
				startActivityForResult(intent_login, 101);

			}
			break;
		
		// 购物车
		case R.id.cla_goods_cart:
			if (!StringUtils.isEmpty(key)) {
				// The cart dialog opens only when the stored count parses above zero.
				if(!StringUtils.isEmpty(cartnum) && Integer.parseInt(cartnum)>0){
					cartdialog.setCartlist(mycartlist);
				    ShoppingCartDialog scd = new ShoppingCartDialog();
				    scd.init_dialog(cartdialog);
				}
			} else {
				Intent intent_login = new Intent(getActivity(),LoginActivity.class);
				startActivityForResult(intent_login, 101);

			}
			break;
		}
		
	}
	
	
	/***
	 * handler回调
	 */
	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// what==0 means a network failure; its obj is the model of a GET request but a text string
		// for a POST one, so only other codes cast obj to BaseModel.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;

		}
		switch (msg.what) {
		case 0:
			// The toast and hiding the loading dialog are skipped while the host activity is
			// finishing.
			if(!getActivity().isFinishing()){
			
				Toast.makeText(getActivity(), "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
				myDialog.hide();
				}
			// A failed load-more gives its page back, so the next one asks for it again.
			if(msg.obj instanceof GetSearchAndClassifyModel && curr_page > 1){
				curr_page = curr_page - 1;
			}
			break;
		case 1:
			this.getModel(model);
			break;
		default:
			break;
		}
		// Runs after every reply, success or failure, so the pull-to-refresh and load-more
		// indicators always stop.
		onLoad();
	}
		
	
	/**
	 * 刷新完成后的行为
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
		
	/**
	 * 分发model请求结果
	 * @param model 结果model
	 */
	private void getModel(BaseModel model) {
		
        // A reply with a positive code stores the sum under "totalprice" and replaces mycartlist;
        // a failed reply keeps the old cart but still takes the same next step below.
        if(model instanceof GetCartDataModel){
        	CartListMessage cartlist =(CartListMessage) model.getResult();
        	if(cartlist != null && cartlist.getCode() >0){
        		CartListMessage.CartAndSumMessage cartandsun=cartlist.getData();
        		if(cartandsun != null){
        			String sumprice = cartandsun.getSum();
        			SPUtil.putData(getActivity(), "totalprice", sumprice);
        			mycartlist = cartandsun.getCart_list();
        		}
        	
        	}
        	if(iscartGetGoods ==1){
        		myDialog.hide();
        		mHandler.sendEmptyMessage(1);
        	}else{
			  onRefresh();  
        	}
        
        }
        
        //清空购物车
        if(model instanceof ClearCartModel){
        	// On success the local cart and both preferences are zeroed so the redraw shows an
        	// empty cart; otherwise the server text, or a fixed failure text when there is no
        	// result, is shown.
        	myDialog.hide();
        	DefaultMessage clearmessage = (DefaultMessage) model.getResult();
        	if(clearmessage !=null){
        		if(clearmessage.getCode() >0){
        			if(mycartlist!=null){
        			mycartlist.clear();
        			}
        			SPUtil.putData(getActivity(), "totalprice", "0");
        			SPUtil.putData(getActivity(), "cartnum", "0");
        			mHandler.sendEmptyMessage(1);
        		}else{
        		Toast.makeText(getActivity(),clearmessage.getMsg(), Toast.LENGTH_SHORT).show();
        		}
        	}else{
        		Toast.makeText(getActivity(), "清空购物车失败！", Toast.LENGTH_SHORT).show();
        	}
        }
        
        //商品列表
		if (model instanceof GetSearchAndClassifyModel) {
			myDialog.hide();
			GetGoodsListMessage colmessage =(GetGoodsListMessage) model.getResult();
			// Success is judged by the message text matching the fixed success string, not by a
			// code.
			if(colmessage != null && colmessage.getMsg().equals("成功")){
				 GetGoodsListMessage.GoodsListMessage mypmessage =colmessage.getData();
				 if(mypmessage !=null){
					 count=mypmessage.getCount();
					 curr_page = mypmessage.getCurr_page();
					 page_count =mypmessage.getPage_count();
					 perpage=mypmessage.getPerpage();
					 mlist= mypmessage.getList_data();
					 if(mlist!=null){
					 if((mlist.size()==0 && curr_page==1)){
						 
						 }else if(mlist.size()==0 && curr_page !=1){
							 
							 mListView.setPullLoadEnable(false);
						 }
					 // Fewer than 15 items, the page size asked for in getSearchAndClassifyGoods,
					 // is taken as the last page, so load-more is turned off.
					 if(mlist.size()<15){
						 mListView.setPullLoadEnable(false);
					 }else{
						
						 mListView.setPullLoadEnable(true);
					 }
					 // Page 1 replaces what was shown; later pages append to it.
					 if(curr_page == 1)
					 {
						 list.clear();
					 }
					 list.addAll(mlist);
					 }else if(mlist ==null &&curr_page ==1){
						 mListView.setPullLoadEnable(false);
						 list.clear();
					 }else if(mlist ==null &&curr_page !=1){
						 mListView.setPullLoadEnable(false);
					 }
					
				 }else{
					 mListView.setPullLoadEnable(false);
				 }
				 // Runs for any successful reply, even an empty one, so marks and totals are
				 // redrawn.
				 mHandler.sendEmptyMessage(1);
			}else{
				mListView.setPullLoadEnable(false);
			}
			
		}
		
     }
	
	/**显示总价格和购物车数量
	   * 购物车数量为0----提示"请选择商品"
	   * 大于0-------显示总价格，不足起送价时提示还差金额
	   */
		private void ShowTotalPrice(){
		
			Context context = HonghuShopApplication.getInstance();

			totalprice = SPUtil.getData(context,"totalprice");
			if(!StringUtils.isEmpty(totalprice)){
				mCountPrice.setText(totalprice);
			}else{
				mCountPrice.setText("0.0");
			}
			
		  	cartnum = SPUtil.getData(context, "cartnum");
		  	
		  	// Example: total "12.5" with sendPrice "20" leaves the button unclickable and shows
		  	// 7.5 still needed; a total of 20 or more enables it.
		  	if(!StringUtils.isEmpty(cartnum) && Integer.parseInt(cartnum)>0){
		  		if(!StringUtils.isEmpty(totalprice)){
		  			
		  			mCountPrice.setText(totalprice);
		        	if(Double.parseDouble(totalprice) >= Double.parseDouble(sendPrice)){
		  			 	
		  			 mSelectOK.setClickable(true);
	        			mSelectOK.setText("选好了");
	        			mSelectOK.setBackgroundColor(getActivity().getResources().getColor(R.color.main_normal));
		  		 }else{
		  			mSelectOK.setClickable(false);
               		double remainprice = Double.parseDouble(sendPrice)-Double.parseDouble(totalprice);
               		mSelectOK.setText("还差￥"+Double.toString(remainprice)+"起送");
               		mSelectOK.setBackgroundColor(getActivity().getResources().getColor(R.color.divider_common));
		  		 }
		  		}else{
		  			mCountPrice.setText("0.0");
		  			mSelectOK.setClickable(false);
	          		mSelectOK.setText("还差￥"+sendPrice+"起送");
	          		mSelectOK.setBackgroundColor(getResources().getColor(R.color.divider_common));	
		  		}
		  	}else{
		  		mCountPrice.setText("0.0");
		  		mSelectOK.setClickable(false);
            	mSelectOK.setText("请选择商品");
            	mSelectOK.setBackgroundColor(getResources().getColor(R.color.divider_common));	
		  	}
		  	// The badge shows the cart entry count written by IterateList and is hidden at zero.
		  	if(!StringUtils.isEmpty(cartnum) && Integer.parseInt(cartnum)>0){
		  		mCartNum.setVisibility(View.VISIBLE);
		  		mCartNum.setText(cartnum);
		  	}else{
		  		mCartNum.setVisibility(View.INVISIBLE);
		  	}
		  	
		  }
		
		private void IterateList() {

			Context context = HonghuShopApplication.getInstance();
			if(mycartlist !=null &&mycartlist.size() >0){
				// cartnum counts cart entries, not their summed quantities.
				SPUtil.putData(context, "cartnum", Integer.toString(mycartlist.size()));
				 //购物车遍历交结果
		         for(int i=0;i<mycartlist.size();i++){
		     	   for(int j=0;j<list.size();j++){
		     		   if(mycartlist.get(i).getGoods_id().equals(list.get(j).getGoods_id())){
		     			  list.get(j).setCart_id(mycartlist.get(i).getCart_id());
		     			  list.get(j).setGoods_num(mycartlist.get(i).getGoods_num());
		     	   }
		     	   }
		    }
		     }else{
		    	
		    	 for(int i=0;i<list.size();i++){
		    		 			 list.get(i).setCart_id("");
		    		 			 list.get(i).setGoods_num("");
		    		 	 }
		    	 SPUtil.putData(context, "cartnum", "0");
		    	 // An empty total makes ShowTotalPrice show "0.0".
		    	 SPUtil.putData(context, "totalprice", "");
		    	 
		     }
		     
		     //显示总价格和购物车数量
		     ShowTotalPrice();
			
		}
		

	/* 从购物车页面返回更新商品数量列表UI
	 * @param goodsid 商品id
	 * @param flag    更新操作标记   
	 * @param goodsnum 商品数量
	 */

	public void updataListData(String goodsid,int flag,String goodsnum){

		// Flag 0 drops the cart entry for goodsid, flag 1 sets its quantity to goodsnum; any other
		// flag only redraws.
		for(int i=0;i<mycartlist.size();i++){
	    	 if(mycartlist.get(i).getGoods_id().equals(goodsid)){
	    		if(flag==0 ){
	    			mycartlist.remove(i);
	    		}else if(flag ==1)
	    		{
	    			mycartlist.get(i).setGoods_num(goodsnum);
	    		}
	    	 }
	     }
		
		//更新购物车和商品列表
		 IterateList();
		
	}
	
	public void AddCartData(String goodsid, String cartid, String goodsnum) {
		// Each loaded item with this id adds a cart entry with quantity "1", taking its name and
		// price from the item.
		for(int i=0;i<list.size();i++){
			if(goodsid.equals(list.get(i).getGoods_id())){
				String goodsname = list.get(i).getGoods_name();
				String goodsprice = list.get(i).getGoods_price();
				CartListMessage.CartAndSumMessage.CartMessage cartinfo = new CartListMessage.CartAndSumMessage.CartMessage(cartid, goodsid, goodsname, goodsprice, "1");
				mycartlist.add(cartinfo);
			}
		}
		IterateList();
	}
	

			/* 下拉刷新
			 * (non-Javadoc)
			 * @see com.quadetec.honghushop.view.XListView.IXListViewListener#onRefresh()
			 */
		@Override
		public void onRefresh() {
			// Page 1 makes the list reply clear list before adding.
			curr_page = 1;
			getSearchAndClassifyGoods(curr_page);
			mListView.setPullLoadEnable(true);
			
		}
		/**
		 * 获取商品列表
		 * @param curr_page 当前页
		 */
		private void getSearchAndClassifyGoods(int curr_page) {
			myDialog.show();
			
		 GetSearchAndClassifyModel goodsmodel = new GetSearchAndClassifyModel(area_id, 
				 classifyStr, "", "", "15",curr_page+"", keywords);
		 HttpDataRequest.getRequest(goodsmodel, handler);

		}

		
		/* 加载更多数据
		 * (non-Javadoc)
		 * @see com.quadetec.honghushop.view.XListView.IXListViewListener#onLoadMore()
		 */
		@Override
		public void onLoadMore() {
			
			// The page advances before the request; a failed request lowers it again in
			// handleCallBack.
			curr_page = curr_page + 1;
			
			try {
				
				// Example: count 40 and perpage 15 give 40 / 15 + 1 = 3, so page 2 loads with
				// load-more left on and page 3 loads with it turned off; a higher page requests
				// nothing.
				if (((count / perpage) + 1) > curr_page) {
					
					getSearchAndClassifyGoods(curr_page);
				} else if (((count / perpage) + 1) == curr_page) {
					
					getSearchAndClassifyGoods(curr_page);
					mListView.setPullLoadEnable(false);
				}
			} catch (Exception e) {
				e.printStackTrace();
				curr_page = curr_page - 1;
				mListView.setPullLoadEnable(false);
			}

		}
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Dismisses the loading dialog so it is not left attached after the fragment is
			// destroyed.
			myDialog.dismiss();
		}
}
