/*
 * Shows the goods of one region and category: a side column of subcategories built from the local
 * database, a paged goods list loaded from the server for the selected subcategory, and the
 * logged-in user's cart merged into that list. Server replies reach handleCallBack and are routed
 * by model type in getModel. Cart replies and list replies both end by posting message 1 to
 * mHandler, which clears each item's cart fields, copies cart data onto matching goods in
 * IterateList and redraws. The cart total and count are written to SPUtil storage under
 * "totalprice" and "cartnum", and ShowTotalPrice reads them back to set the footer.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.adapter.GoodsListAdapter;
import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.CartListMessage;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.GetGoodsClassifyMessage;
import com.quadetec.honghushop.bean.GetGoodsListMessage;
import com.quadetec.honghushop.bean.GoodsMessage;
import com.quadetec.honghushop.db.ClassifyDBDao;
import com.quadetec.honghushop.dialog.ShoppingcarCartDialog;
import com.quadetec.honghushop.model.ClearCartModel;
import com.quadetec.honghushop.model.GetCartDataModel;
import com.quadetec.honghushop.model.GetSearchAndClassifyModel;
import com.quadetec.honghushop.popupwindow.GoodsCategoryPopupWindow;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.ShoppingCartDialog;
import com.quadetec.honghushop.utils.StringUtils;
import com.quadetec.honghushop.view.XListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class GoodsListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{
	
	/**
	 * Static reference to the most recently created screen, assigned in onCreate so code outside
	 * the activity can reach it.
	 */
	public static GoodsListActivity instance = null;
	@ViewInject(click="onClick", id=R.id.goodslist_back)
	private ImageView mBack;
	@ViewInject(click="onClick", id=R.id.goodslist_search)
	private ImageView mSearch;
	@ViewInject(id=R.id.goods_listview, itemClick="onItemClick")
	private XListView mListView;
	@ViewInject(click="onClick", id=R.id.goods_list_category)
	private RelativeLayout mCategory;
	@ViewInject(click="onClick", id=R.id.goods_list_assess)
	private RelativeLayout mAssess;
	@ViewInject(id=R.id.goodslist_title)
	private TextView mTitle;
	@ViewInject(id=R.id.goodslist_category_iamge)
	private ImageView mCategoryImage;
	@ViewInject(id=R.id.goods_cart_num)
	private TextView mCartNum;
	@ViewInject(id=R.id.goods_list_count_price)
	private TextView mCountPrice;
	@ViewInject(click="onClick", id=R.id.goods_list_ok)
	private TextView mCatOk;
	@ViewInject(id=R.id.classify_scrlllview)
	private ScrollView scrollView;
	@ViewInject(id=R.id.goods_classify)
	private LinearLayout toolsLayout;
	@ViewInject(id=R.id.goods_list_button)
	private LinearLayout category_linear;
	@ViewInject(click="onClick", id=R.id.goods_cart)
	private ImageView mCart;
	
	private GoodsCategoryPopupWindow categoryPopup;
	
	private TextView[] toolsTextViews; 
	private ImageView[] toolsImageViews;
	private View[] views;
	private LayoutInflater mInflater;
	/**
	 * Paging state copied from the last goods-list reply; onLoadMore advances curr_page before it
	 * decides whether to request another page.
	 */
	int curr_page,page_count,perpage,count;
	private List<GoodsMessage> mlist;
	private Dialog myDialog; 
	private String area_id,key;
	private ShoppingcarCartDialog cartdialog;
	private String category,gc_id_2;
	private ClassifyDBDao classifydao;
	GoodsListAdapter goodsadapter;
	private String sendPrice;
	public String totalprice;
	public String cartnum;
	StringBuffer cartsb;
	/**
	 * The goods shown in the list and the list given to the adapter; a page-1 reply replaces its
	 * contents and later pages are appended to it.
	 */
	private List<GoodsMessage> list=new ArrayList<GoodsMessage>();
	private List<GetGoodsClassifyMessage.GoodsClassifyMessage> listclassSendond=new ArrayList<GetGoodsClassifyMessage.GoodsClassifyMessage>();
	/**
	 * Cart entries from the last cart reply or from local edits; they are matched to goods in list
	 * by goods id.
	 */
	private List<CartListMessage.CartAndSumMessage.CartMessage> goodscartlist=new ArrayList<CartListMessage.CartAndSumMessage.CartMessage>();
	private int  iscartGetGoods = 0; //0代表初始化进入此界面，1代表登录成功后进入此界面
	 
	/**
	 * Cached on first use by the getters below; a value of 0 counts as not yet measured, so a
	 * reading taken before layout is repeated on the next call.
	 */
	private int scrollViewHeight = 0, scrollViewMiddle = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);
		FinalActivity.initInjectedView(this);
		instance = this;
		classifydao = new ClassifyDBDao(this);
		mInflater = LayoutInflater.from(this);
		area_id = SPUtil.getData(this,"area_id");
		key = SPUtil.getData(this,"token");
		sendPrice = SPUtil.getData(this,"asd_delivery_price");
		category = getIntent().getStringExtra("category");
		initUI();
		if(!StringUtils.isEmpty(key)){
			getCartData();  //初始化显示商品界面
		}else{
			initScrollUI(0);
		}
	}
	
	@Override
	public void onStart() {
		String token = SPUtil.getData(this,"token");
		if(!StringUtils.isEmpty(key)){
			if(!token.equals(key)){
				key = token;
				goodsadapter.updatekey(key);   //1从登陆页面进入
				iscartGetGoods = 1;
				getCartData();
			}
		}else{
			if(!StringUtils.isEmpty(token)){
				key = token;
				goodsadapter.updatekey(key);
				iscartGetGoods = 1;
				getCartData();
			}
		}
		super.onStart();
	}
	private void initUI() {
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
		mTitle.setText(SPUtil.getData(this, "area_name"));
		goodsadapter = new GoodsListAdapter(list,this);
		goodsadapter.updatekey(key);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setAdapter(goodsadapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent_detail = new Intent(GoodsListActivity.this,GoodsDetailActivity.class);
				// The row position is shifted down by one before indexing list, so position 1
				// opens list item 0. The request code is 801, but onActivityResult checks only the
				// result code.
				intent_detail.putExtra("goodsid", list.get(position-1).getGoods_id());
				startActivityForResult(intent_detail, 801);
			}
		});
		cartdialog= new ShoppingcarCartDialog(GoodsListActivity.this, R.style.MyDialogStyle,new ShoppingcarCartDialog.InterfaceListener(){
			@Override
			public void onclick(View v) {
				switch (v.getId()) {
					case R.id.clear_cart:
						ClearCart(); //清空购物车
						cartdialog.dismiss();
						break;
					case R.id.cart_ok:
						// The page's own order button builds the cart ids from the current cart list.
						GoodsListActivity.this.onClick(mCatOk);
						cartdialog.dismiss();
						break;
					default:
						break;
				}
			}
        });
		cartdialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				goodscartlist = cartdialog.getCartlist();
				mHandler.sendEmptyMessage(1);
			}
		});
	}

	/**
	 * Posts a request to empty the cart; the ClearCartModel branch of getModel handles the reply,
	 * resets the stored total and count, and reloads page 1.
	 */
	private void ClearCart() {
		myDialog.show();
		ClearCartModel clearmodel =new ClearCartModel(key,area_id); //清空购物车
		HttpDataRequest.postRequest(clearmodel, handler);
	}

	/**
	 * Rebuilds the subcategory column for the current category from the database and selects row
	 * item, which loads that subcategory's goods through changeTextColor. item must be below the
	 * row count. With no subcategories, no goods request is made; the dialog is hidden and the
	 * cart is only re-merged.
	 */
	private void initScrollUI(int item) {
		if(listclassSendond !=null){
			listclassSendond.clear();
		}
		toolsLayout.removeAllViews();
		listclassSendond =classifydao.getGroupsClassify(category);
		if (listclassSendond != null && listclassSendond.size() > 0) {
			toolsTextViews = new TextView[listclassSendond.size()];
			toolsImageViews= new ImageView[listclassSendond.size()];
			views = new View[listclassSendond.size()];

			for (int i = 0; i < listclassSendond.size(); i++) {
				View view = mInflater.inflate(R.layout.classify_item_layout, null);
				// The row's view id is its index, which toolsItemListener passes to
				// changeTextColor and changeTextLocation.
				view.setId(i);
				view.setOnClickListener(toolsItemListener);
				TextView textView = (TextView) view.findViewById(R.id.text);
				ImageView cateimage = (ImageView) view.findViewById(R.id.goods_category_image);
				textView.setText(listclassSendond.get(i).getGc_name());
				toolsLayout.addView(view);
				toolsTextViews[i] = textView;
				toolsImageViews[i]= cateimage;
				views[i] = view;
			}
			changeTextColor(item);
			changeTextLocation(item);
		}else{
			myDialog.hide();
			mHandler.sendEmptyMessage(1);
		}
	}
	/**
	 * Posts a cart request; what getModel does with the reply depends on iscartGetGoods.
	 */
	private void getCartData() { //获取购物车的商品
		myDialog.show();
		GetCartDataModel cartmodel =new GetCartDataModel(key,area_id);
		HttpDataRequest.postRequest(cartmodel, handler);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.goodslist_back:
				finish();				
				break;
			case R.id.goodslist_search:
				Intent intent_search = new Intent(this,SearchGoodsActivity.class);
				startActivity(intent_search);
				break;
			case R.id.goods_list_category:
				// A new popup is made on each click; its item listener, allclassifyViewOnclick,
				// changes the category and rebuilds the column.
				categoryPopup=new GoodsCategoryPopupWindow(this,allclassifyViewOnclick);
				mCategoryImage.setImageDrawable(getResources().getDrawable(R.drawable.goods_flip));
				categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						mCategoryImage.setImageDrawable(getResources().getDrawable(R.drawable.goods_arrow));
					}
            	}); 
				categoryPopup.showAsDropDown(category_linear);
				break;
			case R.id.goods_list_assess:
				Intent intent_assess = new Intent(this,AssessActivity.class);
				startActivity(intent_assess);
				break;
			case R.id.goods_list_ok://选好了
				if(!StringUtils.isEmpty(key)){
					// An empty cart has nothing to order.
					if(goodscartlist == null || goodscartlist.size() == 0){
						break;
					}
					cartsb  = new StringBuffer();
					for(int i=0;i<goodscartlist.size();i++){
						// Each cart entry becomes "cart_id|goods_num," and the last comma is
						// removed below.
						cartsb.append(goodscartlist.get(i).getCart_id()+"|"+goodscartlist.get(i).getGoods_num()+",");
					}
					Intent intent_order = new Intent(this,SubmitOrderActivity.class);
					// For example, cart ids 5 and 9 with quantities 2 and 1 build "5|2,9|1," and
					// are sent as "5|2,9|1".
					intent_order.putExtra("cart_id", cartsb.toString().substring(0, cartsb.toString().length()-1));
					startActivity(intent_order);
				}else{
					Intent intent_login = new Intent(this,LoginActivity.class);
					startActivityForResult(intent_login, 101);
				}
				break;
			case R.id.goods_cart://展示购物车
				if(!StringUtils.isEmpty(key)){
					// The cart dialog opens only when the count saved by the last ShowTotalPrice
					// is above zero.
					if(!StringUtils.isEmpty(cartnum) && Integer.parseInt(cartnum)>0){
						cartdialog.setCartlist(goodscartlist);
						ShoppingCartDialog scd =new ShoppingCartDialog();
						scd.init_dialog(cartdialog);
					}
				}else{
					Intent intent_login = new Intent(this,LoginActivity.class);
					startActivityForResult(intent_login, 101);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// Error messages (what 0) carry the model of a GET request but a text string for a POST
		// one, so the cast is only done for other codes.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:// 错误 回調
			if (!isFinishing()) {
				Toast.makeText(GoodsListActivity.this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
				myDialog.hide();
			}
			break;
		case 1:// 正確回調
			getModel(model);
			break;
		default:
			break;
		}
		onLoad();
	}
	
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}
	
	/**
	 * The three branches are separate checks on the model's type, so each reply type runs only its
	 * own branch.
	 */
	private void getModel(BaseModel model) {
		if (model instanceof GetCartDataModel) {
			CartListMessage cartlist = (CartListMessage) model.getResult();
			// A code above zero counts as success. On failure goodscartlist keeps its earlier
			// contents, but the steps below still run.
			if (cartlist != null && cartlist.getCode()>0) {
				CartListMessage.CartAndSumMessage cartandsun = cartlist.getData();
				if(cartandsun != null){
					String sumprice =cartandsun.getSum();
					SPUtil.putData(this, "totalprice", sumprice);
					goodscartlist = cartandsun.getCart_list();
				}
			} 
			// After a login or a detail-page return, only the merge is redone; otherwise this is
			// the first cart reply from onCreate, and the column is built now.
			if(iscartGetGoods ==1){ //1从登陆页面进入
				myDialog.hide();
				mHandler.sendEmptyMessage(1);
			}else{
				initScrollUI(0);
			}
		}
		if(model instanceof ClearCartModel){ //清空购物车
			myDialog.hide();
			DefaultMessage clearmessage = (DefaultMessage) model.getResult();
			if (clearmessage != null) {
				if(clearmessage.getCode()>0){
					if(goodscartlist!=null){
						goodscartlist.clear();
					}
					SPUtil.putData(this, "totalprice", "0");
					SPUtil.putData(this, "cartnum", "0");
					onRefresh();
				}else{
					Toast.makeText(GoodsListActivity.this, clearmessage.getMsg(), Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(GoodsListActivity.this, "清空购物车失败！", Toast.LENGTH_SHORT).show();
			}
		}
		if(model instanceof GetSearchAndClassifyModel){
			myDialog.hide();
			GetGoodsListMessage.GoodsListMessage mypmessage = null;
			GetGoodsListMessage colmessage = (GetGoodsListMessage) model.getResult();
			// Success is decided by comparing the reply's message text with a fixed string, not by
			// a code.
			if (colmessage != null && colmessage.getMsg().equals("成功")) {
				mypmessage =colmessage.getData();
				if(mypmessage != null){
					count =mypmessage.getCount();
					curr_page = mypmessage.getCurr_page();
					page_count = mypmessage.getPage_count();
					perpage =mypmessage.getPerpage();
					mlist =mypmessage.getList_data();
					if(mlist !=null){
						if (mlist.size() == 0 && curr_page != 1) {
							mListView.setPullLoadEnable(false);
						}
						// 15 is the page size sent in getSearchAndClassifyGoods, so a short page
						// is taken as the last one: 15 items keep load-more on, 14 turn it off.
						if (mlist.size()< 15) {
							mListView.setPullLoadEnable(false);
						} else {
							mListView.setPullLoadEnable(true);
						}
					    // Page 1 replaces what was shown, as after a refresh or a new subcategory;
					    // later pages are appended.
					    if (curr_page == 1) {
							list.clear();
						}
						list.addAll(mlist);
					}else if(mlist==null && curr_page == 1){
						mListView.setPullLoadEnable(false);
						list.clear();
					}else if(mlist==null && curr_page !=1){
						mListView.setPullLoadEnable(false);
					}
				}else{
					mListView.setPullLoadEnable(false);
				}
		    	// The cart is merged only after list has been updated, so newly loaded goods get
		    	// their cart quantities too.
		    	mHandler.sendEmptyMessage(1);	
			}else{
				mListView.setPullLoadEnable(false);
			}
		}	
	}
	
	/**
	 * Reads the total and count through the application context and sets the footer. The total is
	 * rounded half-up to two places, so "12.5" shows as 12.50. When it is below the minimum
	 * delivery price, the button is disabled and shows the gap; with sendPrice 20 and total 12.5,
	 * the gap is 7.50.
	 */
	private void ShowTotalPrice() {
		Context context = HonghuShopApplication.getInstance();
		totalprice = SPUtil.getData(context, "totalprice");
		if(!StringUtils.isEmpty(totalprice)){
			BigDecimal bd = new BigDecimal(Double.parseDouble(totalprice)); 
			bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
			mCountPrice.setText(bd.toString());
		}else{
			mCountPrice.setText("0.0");
		}
		cartnum = SPUtil.getData(context, "cartnum");
		if(!StringUtils.isEmpty(cartnum) && Integer.parseInt(cartnum)>0){
			if(!StringUtils.isEmpty(totalprice)){
				if( Double.parseDouble(totalprice) >= Double.parseDouble(sendPrice)){
					mCatOk.setClickable(true);
					mCatOk.setText("选好了");
					mCatOk.setBackgroundColor(getResources().getColor(R.color.main_normal));
				}else{
					mCatOk.setClickable(false);
					double remainprice = Double.parseDouble(sendPrice)-Double.parseDouble(totalprice);
					BigDecimal bd = new BigDecimal(remainprice); 
					bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);
					mCatOk.setText("还差￥"+bd.toString()+"起送");
					mCatOk.setBackgroundColor(getResources().getColor(R.color.divider_common));
				}
			}else{
				mCatOk.setClickable(false);
				mCatOk.setText("还差￥"+sendPrice+"起送");
				mCatOk.setBackgroundColor(getResources().getColor(R.color.divider_common));
			}
		}else{
			mCountPrice.setText("0.0");
			mCatOk.setClickable(false);
			mCatOk.setText("请选择商品");
			mCatOk.setBackgroundColor(getResources().getColor(R.color.divider_common));
		}
		if(!StringUtils.isEmpty(cartnum) && Integer.parseInt(cartnum)>0){
			mCartNum.setVisibility(View.VISIBLE);
			mCartNum.setText(cartnum);
		}else{
			mCartNum.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The stored count is the number of cart entries, not the sum of their quantities. Each cart
	 * entry's cart id and quantity are copied onto every goods item with the same goods id; with
	 * an empty or null cart, every item's fields are blanked and the count is set to "0". The
	 * footer is then refreshed.
	 */
	private void IterateList(){
		Context context = HonghuShopApplication.getInstance();
		if(goodscartlist !=null && goodscartlist.size()>0){  //遍历当前商品和购物车数据
			SPUtil.putData(context, "cartnum", Integer.toString(goodscartlist.size()));
			for(int i=0;i<goodscartlist.size();i++){
				for(int j=0;j<list.size();j++){
					if(goodscartlist.get(i).getGoods_id().equals(list.get(j).getGoods_id())){
						list.get(j).setCart_id(goodscartlist.get(i).getCart_id());
						list.get(j).setGoods_num(goodscartlist.get(i).getGoods_num());
					}
				}
			}
		}else{
			for(int i=0;i<list.size();i++){
				list.get(i).setCart_id("");
				list.get(i).setGoods_num("");
			}
			SPUtil.putData(context, "cartnum", "0");
		}
		ShowTotalPrice();
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what ==1){
				if(list!=null && list.size()>0){
					for(int i=0;i<list.size();i++){
						list.get(i).setCart_id("");
						list.get(i).setGoods_num("");
					}
				}
				IterateList();
				goodsadapter.ChangeData(list);
			}
		};
	};
	
	/**
	 * flag 0 removes the cart entry with this goods id, and flag 1 sets its quantity to goodsnum;
	 * any other flag changes nothing, but the cart is still re-merged and the footer redrawn.
	 */
	public void updataListData(String goodsid,int flag,String goodsnum) { //修改购物车删除商品或修改商品数量
		for(int i=0;i<goodscartlist.size();i++){
			if(goodscartlist.get(i).getGoods_id().equals(goodsid)){
				if(flag==0){
					goodscartlist.remove(i);
				}else if(flag==1){
					goodscartlist.get(i).setGoods_num(goodsnum);
				}
			}
		}
		IterateList();
	}
	
	 /**
	  * Adds a cart entry with quantity "1", built from the name and price of the listed goods that
	  * have this id. Nothing is added when no listed goods match.
	  */
	 public void AddCartData(String goodsid,String cartid,String goodsnum) {
		for(int i=0;i<list.size();i++){
			if(goodsid.equals(list.get(i).getGoods_id())){
				String goodsname = list.get(i).getGoods_name();
				String goodsprice =list.get(i).getGoods_price();
				CartListMessage.CartAndSumMessage.CartMessage cartinfo = new CartListMessage.CartAndSumMessage.CartMessage(cartid,goodsid,goodsname,goodsprice,"1");
				goodscartlist.add(cartinfo);
			}
		}
		IterateList();
	}
	 
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == 802){
			iscartGetGoods = 1;
			getCartData();	
		}
	}

	@Override
	public void onRefresh() {
		curr_page = 1;
		getSearchAndClassifyGoods(curr_page);
		mListView.setPullLoadEnable(true);
	}

	private void getSearchAndClassifyGoods(int curr_page) {
		myDialog.show();
		// Filters by the current category and the selected subcategory gc_id_2, with a page size
		// of "15".
		GetSearchAndClassifyModel goodsmodel = new GetSearchAndClassifyModel(area_id,0,category,gc_id_2,"15",curr_page+"","");
		HttpDataRequest.getRequest(goodsmodel, handler);
	}

	
	@Override
	public void onLoadMore() {
		curr_page++;
		try {
			// Integer division drops the remainder, so with count 31 and perpage 15 the last page
			// is 31/15+1 = 3; a zero perpage throws and the catch turns off load-more.
			if ((long) count / perpage + 1 > curr_page) {
				getSearchAndClassifyGoods(curr_page);
			} else if (count / perpage + 1 == curr_page) {
				getSearchAndClassifyGoods(curr_page);
				mListView.setPullLoadEnable(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mListView.setPullLoadEnable(false);
		}
	}
	
	private AdapterView.OnItemClickListener allclassifyViewOnclick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The category becomes the clicked item's parent id, and the popup position is used as
			// the index of the row to select in the rebuilt column.
			GetGoodsClassifyMessage.GoodsClassifyMessage goodsclass = (GetGoodsClassifyMessage.GoodsClassifyMessage)parent.getItemAtPosition(position);
			category =goodsclass.getGc_parent_id();
			initScrollUI(position);
			categoryPopup.dismiss();
		}
	};
	
	private View.OnClickListener toolsItemListener = new View.OnClickListener() {
		public void onClick(View v) {
			changeTextColor(v.getId());
			changeTextLocation(v.getId());
		}
	};
	
	/**
	 * Highlights row id and hides the marker image on every other row, stores that row's gc_id as
	 * gc_id_2, and reloads page 1, so each selection sends a new goods request.
	 */
	private void changeTextColor(int id) {
		for (int i = 0; i < toolsTextViews.length; i++) {
			if (i != id) {
				toolsTextViews[i].setBackgroundResource(R.color.bg_title_f8);
				toolsImageViews[i].setVisibility(View.INVISIBLE);
			} 
		} 
		toolsTextViews[id].setBackgroundResource(android.R.color.white);
		toolsImageViews[id].setVisibility(View.VISIBLE);
		gc_id_2 = listclassSendond.get(id).getGc_id()+"";
		onRefresh();
	}

	/**
	 * Scrolls so the row's centre sits at the middle of the scroll view; a row with top 300 and
	 * height 60 in a view 400 high scrolls to 300 − 200 + 30 = 130.
	 */
	private void changeTextLocation(int clickPosition) {
		int x = views[clickPosition].getTop() - getScrollViewMiddle() + getViewheight(views[clickPosition]) / 2;
		scrollView.smoothScrollTo(0, x);
	}

	private int getScrollViewMiddle() {
		if (scrollViewMiddle == 0)
			scrollViewMiddle = getScrollViewheight() / 2;
		return scrollViewMiddle;
	}

	private int getScrollViewheight() {
		if (scrollViewHeight == 0)
			scrollViewHeight = scrollView.getBottom() - scrollView.getTop();
		return scrollViewHeight;
	}

	private int getViewheight(View view) {
		return view.getBottom() - view.getTop();
	}
	
	@Override
	protected void onDestroy() {
		myDialog.dismiss();
		super.onDestroy();
	}

}
