/*
 * Shows one goods item for the stored store and area, and lets a logged-in user change its cart
 * quantity, pick a spec variant, toggle it as a favourite and go on to order submission. With a
 * token, onCreate requests the cart first, and the cart response then requests the goods detail,
 * so the cart list is ready when the detail arrives; without a token only the detail is requested.
 * Every response comes back through handleCallBack and is routed by model type in getModel. Cart
 * total and entry count are kept in SPUtil under "totalprice" and "cartnum", and redraws run
 * through mHandler message 1, IterateList, ShowTotalPrice and isSendPrice. Spec data parsed from
 * the raw detail JSON is written to local tables through SpecDBDao.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.adapter.DetailAssessAdapter;
import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.AssessInfoMessage;
import com.quadetec.honghushop.bean.CartListMessage;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.EditCartMessage;
import com.quadetec.honghushop.bean.GetAssessStatisticsMessage;
import com.quadetec.honghushop.bean.GoodsDetailMessage;
import com.quadetec.honghushop.db.SpecDBDao;
import com.quadetec.honghushop.dialog.ChooseSpecDialog;
import com.quadetec.honghushop.dialog.ShoppingcarCartDialog;
import com.quadetec.honghushop.model.AddCartModel;
import com.quadetec.honghushop.model.AddCollectModel;
import com.quadetec.honghushop.model.CannelGoodsCollectModel;
import com.quadetec.honghushop.model.ClearCartModel;
import com.quadetec.honghushop.model.DeleteCartModel;
import com.quadetec.honghushop.model.EditCartModel;
import com.quadetec.honghushop.model.GetCartDataModel;
import com.quadetec.honghushop.model.GetGoodsAssessListModel;
import com.quadetec.honghushop.model.GetGoodsDetailDataModel;
import com.quadetec.honghushop.spec.DefaultSpec;
import com.quadetec.honghushop.spec.Spec_group;
import com.quadetec.honghushop.spec.Spec_list;
import com.quadetec.honghushop.spec.Spec_value;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.ShoppingCartDialog;
import com.quadetec.honghushop.utils.ShowPrice;
import com.quadetec.honghushop.utils.StringUtils;
import com.quadetec.honghushop.view.MyListView;
import com.quadetec.honghushop.view.RollViewPager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情的Activity
 */
public class GoodsDetailActivity extends BaseActivity implements View.OnClickListener{

	private ImageView mBack;
	private ImageView mCollect;
	private LinearLayout mViewPagerLay;
	/**
	 * The six indicator views in their layout order; initdata shows one for each image, up to six.
	 */
	private ArrayList<View> dots;
	private TextView mGoodsName;
	private TextView mGoodsPrice;
	private ImageView mGoodsNumPlus;
	private ImageView mGoodsNumCut;
	private TextView mGoodsNum;
	private TextView mDistribution;
	private RelativeLayout mChoiceSpec;
	private RelativeLayout mAssess;
	private TextView mAssessNum;
	private MyListView mListView;
	private TextView mCartCount;
	private TextView mCartNum;
	private ImageView mCart;
	private TextView mCartOk;
	private TextView mSpec;
	private Dialog myDialog;
	/**
	 * Login token. An empty value means not logged in, which sends most taps to LoginActivity;
	 * onStart compares it with the stored token to detect a login change.
	 */
	private String key;
	private String area_id;
	private String store_id;
	/**
	 * Id of the goods shown. The spec dialog can replace it with another goods id, and the page
	 * then reloads the detail for that id.
	 */
	private String goodsid;
	private String cart_id;
	/**
	 * Minimum order amount read from SPUtil; isSendPrice parses it as a double on every call.
	 */
	private String sendPrice;
	/**
	 * Null until the first successful detail response. Click branches and mHandler check it before
	 * they touch the goods.
	 */
	public GoodsDetailMessage.GoodsDetailEntity.GoodsDetail goods = null;
	private ArrayList<String> uriList;
	private ArrayList<View> dots_has;
	private String[] goods_image_mobile;
	private String distribution;
	RollViewPager mViewPager;
	private DetailAssessAdapter adapter;
	private ShoppingcarCartDialog cartdialog;
	private ChooseSpecDialog chooseSpecdialog;
	private List<AssessInfoMessage.AssessmListMessage.AssessMessage> mlist;
	private List<AssessInfoMessage.AssessmListMessage.AssessMessage> list = new ArrayList<AssessInfoMessage.AssessmListMessage.AssessMessage>();
	/**
	 * Static reference to the most recently created instance, set in onCreate.
	 */
	public static GoodsDetailActivity instance = null;
	/**
	 * Direction for UpdataTotalPrice, set by the add and cut taps before their request is sent.
	 */
	private int isadd = 0;
	/**
	 * Set from the goods price in initdata; stays at its previous value when the price string is
	 * empty.
	 */
	private double goodsprice;//每件商品的价格
	public String totalprice;//每次请求的时候总价格
	public String cartnum;//每次请求的时候，购物车商品的种类
	/**
	 * Quantity being requested, read from the text of mGoodsNum at each tap; the add-cart response
	 * writes it into goods.
	 */
	int buy_num;
	/**
	 * Comma-joined spec ids from goods_spec, handed to the spec dialog.
	 */
	String default_spec;
	/**
	 * Local copy of the cart entries. The cart response and both dialogs on dismiss replace it;
	 * add, edit, delete and clear responses change it in place.
	 */
	private List<CartListMessage.CartAndSumMessage.CartMessage> detailcartlist = new ArrayList<CartListMessage.CartAndSumMessage.CartMessage>();
	/**
	 * Paging values from the assessment response; of these, only count is displayed.
	 */
	int count;//评价数
	int curr_page;
	int page_count;
	int perpage;
	GetAssessStatisticsMessage.AssessStatisticsMessage assessstatistics;
	/**
	 * Built at checkout as "cart_id|goods_num" pairs separated by commas.
	 */
	StringBuffer cartsb;
	/**
	 * Writes the parsed spec groups, values and relations to local tables in setData_spec.
	 */
	SpecDBDao gdao;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_detail);
		instance = this;
		// The goods id arrives as an intent extra under "goodsid".
		goodsid = getIntent().getStringExtra("goodsid");
		area_id = SPUtil.getData(GoodsDetailActivity.this, "area_id");
		store_id = SPUtil.getData(GoodsDetailActivity.this, "store_id");
		key = SPUtil.getData(GoodsDetailActivity.this, "token");
		gdao = new SpecDBDao(GoodsDetailActivity.this);
		sendPrice = SPUtil.getData(GoodsDetailActivity.this, "asd_delivery_price");
		initUI();
		// A logged-in start requests the cart, and its response requests the detail; requesting
		// both here would let the detail redraw before the cart list exists.
		if(!StringUtils.isEmpty(key)){
			getCartData();
		} else {
			initGoodsDetail();
		}
		// Assessments load whether or not the user is logged in, for the goods id from the intent.
		getAssessList();
	};
	
	@Override
	public void onStart(){
		// Rereads the token each time the page starts, so a login done on LoginActivity is picked
		// up on return.
		String token = SPUtil.getData(GoodsDetailActivity.this, "token");
		// A changed token, including one that has been cleared, replaces key and reloads the cart,
		// which in turn reloads the detail.
		if(!StringUtils.isEmpty(key)){
			if(!token.equals(key)){
				key = token;
				getCartData();
			}
		} else {
			// First login since the page was created.
			if(!StringUtils.isEmpty(token)){
				key = token;
				getCartData();
			}
		}
		super.onStart();
	}
	
	private void initUI(){
		// One progress dialog is shared by every request. Each response branch in getModel hides
		// it, except the cart one, which goes straight on to the goods detail request.
		myDialog = DialogUtil.createDialog(GoodsDetailActivity.this);
		myDialog.setCancelable(true);
		mBack = (ImageView) findViewById(R.id.goods_detail_back);
		mCollect = (ImageView) findViewById(R.id.goods_detail_collect);
		mViewPagerLay = (LinearLayout) findViewById(R.id.goodsdetail_viewpager);
		dots = new ArrayList<View>();
		dots.add(findViewById(R.id.goods_detail_dot_0)); 
		dots.add(findViewById(R.id.goods_detail_dot_1));
		dots.add(findViewById(R.id.goods_detail_dot_2));
		dots.add(findViewById(R.id.goods_detail_dot_3));
		dots.add(findViewById(R.id.goods_detail_dot_4));
		dots.add(findViewById(R.id.goods_detail_dot_5));
		mGoodsName = (TextView) findViewById(R.id.goods_detail_name);
		mGoodsPrice = (TextView) findViewById(R.id.goods_detail_price);
		mGoodsNumPlus = (ImageView) findViewById(R.id.goods_detail_add);
		mGoodsNumCut = (ImageView) findViewById(R.id.goods_detail_cut);
		mGoodsNum = (TextView) findViewById(R.id.goods_detail_num);
		mDistribution = (TextView) findViewById(R.id.detail_distribution);
		mChoiceSpec = (RelativeLayout) findViewById(R.id.goods_detail_spec);
		mSpec = (TextView) findViewById(R.id.goods_detail_spec_choice);
		mAssess = (RelativeLayout) findViewById(R.id.goods_detail_assess);
		mAssessNum = (TextView) findViewById(R.id.goods_assess);
		mListView = (MyListView) findViewById(R.id.detail_assess_listview);
		mCartCount = (TextView) findViewById(R.id.goods_deatil_count_price);
		mCartNum = (TextView) findViewById(R.id.goods_cart_num);
		mCart = (ImageView) findViewById(R.id.goods_detail_cart);
		mCartOk = (TextView) findViewById(R.id.goods_deatil_ok);
		// The adapter is given the same list object that getModel later clears and appends to.
		adapter = new DetailAssessAdapter(GoodsDetailActivity.this, list);
		mListView.setAdapter(adapter);
		mBack.setOnClickListener(this);
		mCollect.setOnClickListener(this);
		mGoodsNumPlus.setOnClickListener(this);
		mGoodsNumCut.setOnClickListener(this);
		mChoiceSpec.setOnClickListener(this);
		mAssess.setOnClickListener(this);
		mCart.setOnClickListener(this);
		mCartOk.setOnClickListener(this);
		// Buttons inside the cart dialog: clear the cart, check out, or close.
		cartdialog = new ShoppingcarCartDialog(GoodsDetailActivity.this, R.style.MyDialogStyle, new ShoppingcarCartDialog.InterfaceListener() {
			@Override
			public void onclick(View v) {
				switch (v.getId()) {
				// Dismissing here triggers the dismiss listener, which redraws from the dialog's
				// list before the clear response arrives; that response redraws again.
				case R.id.clear_cart:
					ClearCart();
					cartdialog.dismiss();
					break;
				case R.id.cart_ok:
					// The page's own checkout builds the cart ids from the current cart list.
					GoodsDetailActivity.this.onClick(mCartOk);
					cartdialog.dismiss();
					break;
				case R.id.cart_dialog_image:
					cartdialog.dismiss();
					break;
				}
				
			}
		});
		// On every dismissal the page takes the dialog's list, which may have been edited inside
		// it, and redraws the cart state.
		cartdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				detailcartlist = cartdialog.getCartlist();
				mHandler.sendEmptyMessage(1);
			}
		});
		chooseSpecdialog = new ChooseSpecDialog(GoodsDetailActivity.this, R.style.MyDialogStyle);
		// An empty goods id from the spec dialog leaves the page unchanged. The same id only
		// redraws, and a different id switches the page to that goods and reloads its detail,
		// whose response redraws with the new list.
		chooseSpecdialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				String goods_id = chooseSpecdialog.getGoods_id();
				if(!StringUtils.isEmpty(goods_id)){
					if(goodsid.equals(goods_id)){
						detailcartlist = chooseSpecdialog.getSpeccartlist();
						mHandler.sendEmptyMessage(1);
					} else {
						goodsid = goods_id;
						detailcartlist = chooseSpecdialog.getSpeccartlist();
						initGoodsDetail();
					}
				}
			}
		});
	}
	
	
	/**
	 * Clears the whole cart for the token and area; the response zeroes the stored total and
	 * count.
	 */
	private void ClearCart(){
		myDialog.show();
		ClearCartModel clearmodel = new ClearCartModel(key, area_id);
		HttpDataRequest.postRequest(clearmodel, handler);
	}
	
	/**
	 * Loads the cart for the token and area; the response always goes on to initGoodsDetail.
	 */
	private void getCartData(){
		myDialog.show();
		GetCartDataModel cartmodel = new GetCartDataModel(key, area_id);
		HttpDataRequest.postRequest(cartmodel, handler);
	}
	
	/**
	 * Sent as a GET with token, area and goods id; the model also keeps the raw JSON that
	 * setData_spec parses.
	 */
	private void initGoodsDetail(){
		myDialog.show();
		GetGoodsDetailDataModel detailmodel = new GetGoodsDetailDataModel(key, area_id, goodsid);
		HttpDataRequest.getRequest(detailmodel, handler);
	}
	
	/**
	 * Requests assessments for the store and goods; the response fills list and the count label.
	 */
	private void getAssessList(){
		myDialog.show();
		GetGoodsAssessListModel assessmodel = new GetGoodsAssessListModel(store_id, "0", "5", "1", goodsid);
		HttpDataRequest.getRequest(assessmodel, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goods_detail_back:
			Intent intent_back = new Intent();
			// Result code 802 is also returned by onBackPressed, so both ways of leaving give the
			// caller the same result.
			setResult(802, intent_back);
			finish();
			break;
		case R.id.goods_detail_collect:
			// The favourite state is toggled from goods.isMember_favorites_status(), which needs
			// the goods detail to be loaded first; until then the tap does nothing.
			if(!StringUtils.isEmpty(key)){
				if(goods == null){
					break;
				}
				myDialog.show();
				if(!goods.isMember_favorites_status()){
					AddCollectModel addmodel = new AddCollectModel(key, goodsid);
					HttpDataRequest.getRequest(addmodel, handler);
				} else {
					CannelGoodsCollectModel cannelmodel = new CannelGoodsCollectModel(key, goodsid);
					HttpDataRequest.getRequest(cannelmodel, handler);
				}
			} else {
				// The favourite tap uses request code 1001, while the other login prompts use 101
				// or no result.
				Intent intent_login = new Intent(GoodsDetailActivity.this, LoginActivity.class);
				startActivityForResult(intent_login, 1001);
			}
			break;
		case R.id.goods_deatil_ok:
			if(!StringUtils.isEmpty(key)){
				// An empty cart has nothing to order.
				if(detailcartlist == null || detailcartlist.size() == 0){
					break;
				}
				// Example: entries with cart ids 12 and 15 and quantities 2 and 1 build
				// "12|2,15|1,".
				cartsb = new StringBuffer();
				for(int i=0; i<detailcartlist.size(); i++){
					cartsb.append(detailcartlist.get(i).getCart_id() + "|" + detailcartlist.get(i).getGoods_num() + ",");
				}
				Intent intent_order = new Intent(GoodsDetailActivity.this, SubmitOrderActivity.class);
				// The substring drops the final comma, which is always present because the list is
				// non-empty here.
				intent_order.putExtra("cart_id", cartsb.toString().substring(0, cartsb.toString().length() - 1));
				startActivity(intent_order);
			} else {
				Intent intent_login = new Intent(GoodsDetailActivity.this, LoginActivity.class);
				startActivityForResult(intent_login, 101);
			}
			
			break;
		case R.id.goods_detail_cut:
			// Nothing is done until the goods detail has arrived.
			if(goods == null){
				break;
			}
			// The cut button stays disabled until the delete or edit response turns it back on, so
			// repeated taps cannot send overlapping requests.
			mGoodsNumCut.setClickable(false);
			if(!StringUtils.isEmpty(key)){
				// The displayed quantity is the source of buy_num. isadd 0 tells
				// UpdataTotalPrice to subtract one unit price.
				buy_num = Integer.parseInt(mGoodsNum.getText().toString());
				cart_id = goods.getCart_id();
				isadd = 0;
				// A quantity of 1 removes the cart entry, and the controls are hidden at once.
				// Otherwise the number is lowered by one and sent, e.g. 3 becomes an edit to 2.
				if(buy_num==1) {
					mGoodsNum.setVisibility(View.INVISIBLE);
					mGoodsNumCut.setVisibility(View.INVISIBLE);
					DeleteCart(cart_id);
				} else {
					buy_num--;
					EditCart(cart_id, buy_num);
				}
			} else {
				Intent intent_login = new Intent(GoodsDetailActivity.this, LoginActivity.class);
				startActivity(intent_login);
			}
			break;
		case R.id.goods_detail_add:
			if(!StringUtils.isEmpty(key)){
				// Nothing is done until the goods detail has arrived.
				if(goods == null){
					break;
				}
				// The plus button stays disabled until the add or edit response turns it back on.
				mGoodsNumPlus.setClickable(false);
				buy_num = Integer.parseInt(mGoodsNum.getText().toString());
				// goodsid is reset from the loaded goods so the add and the later response
				// handlers use the same id.
				goodsid = goods.getGoods_id();
				// isadd 1 makes UpdataTotalPrice add one unit price.
				isadd = 1;
				// A visible quantity means the goods is already in the cart, so its cart_id is
				// edited. Otherwise a new cart entry is created with the hidden number, which
				// IterateList resets to 1.
				if(mGoodsNum.getVisibility() == View.VISIBLE){
					buy_num++;
					cart_id = goods.getCart_id();
					EditCart(cart_id, buy_num);
				} else {
					FirstAddCart(goodsid, buy_num);
				}
			} else {
				Intent intent_login = new Intent(GoodsDetailActivity.this, LoginActivity.class);
				startActivity(intent_login);
			}	
			break;
		case R.id.goods_detail_spec:
			if(!StringUtils.isEmpty(key)){
				// Nothing is done until the goods detail has arrived.
				if(goods == null){
					break;
				}
				// The dialog is loaded with the current goods and cart list before it is shown, so
				// it starts from the page's state.
				chooseSpecdialog.setGoods_id(goodsid);
				chooseSpecdialog.setGoods_image(goods.getGoods_image());
				chooseSpecdialog.setGoods_price(goods.getGoods_price());
				chooseSpecdialog.setGoods_stock(goods.getGoods_storage());
				chooseSpecdialog.setGoods_name(goods.getGoods_name());
				chooseSpecdialog.setDefault_spec(default_spec);
				chooseSpecdialog.setSpeccartlist(detailcartlist);
				ShoppingCartDialog scd = new ShoppingCartDialog();
				scd.init_dialog(chooseSpecdialog);
			} else {
				Intent intent_login = new Intent(GoodsDetailActivity.this, LoginActivity.class);
				startActivityForResult(intent_login, 101);
			}
			
			break;
		case R.id.goods_detail_assess:
			Intent intent_assess = new Intent(GoodsDetailActivity.this, GoodsAssessActivity.class);
			intent_assess.putExtra("goods_id", goodsid);
			startActivity(intent_assess);
			break;
		case R.id.goods_detail_cart:
			if(!StringUtils.isEmpty(key)){
				// The cart dialog opens only when the stored entry count is a positive number.
				String cart_num = SPUtil.getData(GoodsDetailActivity.this, "cartnum");
				if(!StringUtils.isEmpty(cart_num) && Integer.parseInt(cart_num) > 0){
					cartdialog.setCartlist(detailcartlist);
					ShoppingCartDialog scd = new ShoppingCartDialog();
					scd.init_dialog(cartdialog);
				}
			} else {
				Intent intent_login = new Intent(GoodsDetailActivity.this, LoginActivity.class);
				startActivityForResult(intent_login, 101);
			}
			
			break;
		}
	}

	
	/**
	 * Creates a new cart entry; the quantity is sent as a string.
	 */
	private void FirstAddCart(String goods_id, int num){
		myDialog.show();
		AddCartModel addmodel = new AddCartModel(key, goods_id, num + "");
		HttpDataRequest.postRequest(addmodel, handler);
	}
	
	/**
	 * Sets the quantity of an existing cart entry; the response returns the quantity the server
	 * stored.
	 */
	private void EditCart(String cart_id, int num){
		myDialog.show();
		EditCartModel editcart = new EditCartModel(key, cart_id, num + "");
		HttpDataRequest.postRequest(editcart, handler);
	}
	
	/**
	 * Removes one cart entry; the response drops the matching local entries.
	 */
	private void DeleteCart(String cart_id){
		myDialog.show();
		DeleteCartModel deletecart = new DeleteCartModel(key, cart_id);
		HttpDataRequest.postRequest(deletecart, handler);
	}
	
	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// Only success messages carry a model; for what 0 the object is not cast.
		if(msg.obj != null && msg.what != 0){
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0://返回的错误
			// Skipped once the activity is finishing, so no toast or dialog call reaches a closing
			// screen.
			if (!this.isFinishing()) {
				Toast.makeText(GoodsDetailActivity.this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
				myDialog.hide();
			}
			break;
		case 1://返回的正确数据
			getModel(model);
			break;
		default:
			break;
			
		}
	}

	private void getModel(BaseModel model) {
		if(model instanceof GetGoodsDetailDataModel){
			myDialog.hide();
			GoodsDetailMessage goodsmessage = (GoodsDetailMessage) model.getResult();
			if(goodsmessage != null){
				// A positive code means success here; the message text is shown otherwise.
				if(goodsmessage.getCode() > 0){
					// The spec tables are rebuilt from the raw JSON before the typed goods fields
					// are read.
					setData_spec(((GetGoodsDetailDataModel) model).detaildata);
					GoodsDetailMessage.GoodsDetailEntity detailmessage = goodsmessage.getData();
					goods = detailmessage.getGoods_info();
					goods_image_mobile = detailmessage.getGoods_image_mobile();
					distribution = detailmessage.getExpress_info();
					if(goods != null){
						initdata();
					}
					// Only a logged-in user has cart state to overlay on the goods, via message 1.
					if(!StringUtils.isEmpty(key)){
						mHandler.sendEmptyMessage(1);
					}
					
				} else {
					Toast.makeText(GoodsDetailActivity.this, goodsmessage.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(GoodsDetailActivity.this, "获取商品信息失败！", Toast.LENGTH_SHORT).show();
				// With no parsed response, the action buttons are made unclickable.
				mCollect.setClickable(false);
				mGoodsNumPlus.setClickable(false);
				mGoodsNumCut.setClickable(false);
				mChoiceSpec.setClickable(false);
				mCart.setClickable(false);
				mCartOk.setClickable(false);
			}
		} 
		// The dialog is not hidden here because the detail request that follows keeps it in use.
		if(model instanceof GetCartDataModel){
			CartListMessage cartlist = (CartListMessage) model.getResult();
			if(cartlist != null){
				// A successful response with data stores its sum as the total and replaces the
				// list; one without data only zeroes the stored total and keeps the old list.
				if(cartlist.getCode() > 0){
					CartListMessage.CartAndSumMessage cartandsun = cartlist.getData();
					if(cartandsun != null){
						String sumprice = cartandsun.getSum();
						SPUtil.putData(GoodsDetailActivity.this, "totalprice", sumprice);
						detailcartlist = cartandsun.getCart_list();
					} else {
						SPUtil.putData(GoodsDetailActivity.this, "totalprice", "0");
					}
				}
			}
			// Runs whatever the cart outcome was, so the detail is loaded even when the cart
			// fails.
			initGoodsDetail();
		} 
		if(model instanceof ClearCartModel){
			myDialog.hide();
			DefaultMessage clearmessage = (DefaultMessage) model.getResult();
			if(clearmessage != null){
				if(clearmessage.getCode() > 0){
					// The list is emptied in place and the stored total and count set to "0"
					// before the redraw.
					if(detailcartlist != null){
						detailcartlist.clear();
					}
					SPUtil.putData(GoodsDetailActivity.this, "totalprice", "0");
					SPUtil.putData(GoodsDetailActivity.this, "cartnum", "0");
					mHandler.sendEmptyMessage(1);
				} else {
					Toast.makeText(GoodsDetailActivity.this, clearmessage.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(GoodsDetailActivity.this, "清空购物车失败！", Toast.LENGTH_SHORT).show();
			}
		}
		 // The favourite flag on goods is flipped on success, so the next tap on the heart sends
		 // the opposite request.
		 if (model instanceof AddCollectModel) {
			 myDialog.hide();
			 DefaultMessage addcollect = (DefaultMessage) model.getResult();
			 if(addcollect!=null){
				 if(addcollect.getCode()>0){
					 goods.setMember_favorites_status(true);
					 mCollect.setImageDrawable(getResources().getDrawable(
							  R.drawable.already_collect));
					 Toast.makeText(GoodsDetailActivity.this, "收藏成功！", Toast.LENGTH_SHORT).show();
				 } else {
					 Toast.makeText(GoodsDetailActivity.this, addcollect.getMsg(), Toast.LENGTH_SHORT).show();
				 }
			 } else {
				 Toast.makeText(GoodsDetailActivity.this, "收藏商品失败！", Toast.LENGTH_SHORT).show();
			 }
		 }
		 if(model instanceof CannelGoodsCollectModel){
			 myDialog.hide();
			 DefaultMessage cannelcollect = (DefaultMessage) model.getResult();
			 if(cannelcollect!=null){
				 if(cannelcollect.getCode()>0){
					 goods.setMember_favorites_status(false);
					 mCollect.setImageDrawable(getResources().getDrawable(
							 R.drawable.collection));
					 Toast.makeText(GoodsDetailActivity.this, "取消收藏成功！", Toast.LENGTH_SHORT).show();
				 } else {
					 Toast.makeText(GoodsDetailActivity.this, cannelcollect.getMsg(), Toast.LENGTH_SHORT).show();
				 }
			 } else {
				 Toast.makeText(GoodsDetailActivity.this, "取消收藏商品失败！", Toast.LENGTH_SHORT).show();
			 }
		 }
		if (model instanceof AddCartModel) {
			myDialog.hide();
			DefaultMessage addcart = (DefaultMessage) model.getResult();
			if(addcart != null){
				if(addcart.getCode() > 0){
					// The response data is the new cart id; storing it on goods lets later add and
					// cut taps edit that entry.
					String cart_id = addcart.getData();
					goods.setCart_id(cart_id);
					goods.setGoods_num(buy_num + "");
					mGoodsNum.setVisibility(View.VISIBLE);
					mGoodsNumCut.setVisibility(View.VISIBLE);
					// The local entry is added with quantity "1", matching the first add sent from
					// a hidden quantity of 1.
					CartListMessage.CartAndSumMessage.CartMessage cartms = new CartListMessage.CartAndSumMessage.CartMessage(
							cart_id, goodsid, goods.getGoods_name(), goods.getGoods_price(), "1");
					detailcartlist.add(cartms);
					// isadd was set to 1 by the tap, so one unit price is added to the stored
					// total.
					UpdataTotalPrice();
				} else {
					Toast.makeText(GoodsDetailActivity.this, addcart.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(GoodsDetailActivity.this, "加入购物车失败!", Toast.LENGTH_SHORT).show();
			}
			// Runs on success and on failure alike, so the plus button never stays disabled.
			mGoodsNumPlus.setClickable(true);
		}
		if(model instanceof DeleteCartModel){
			myDialog.hide();
			DefaultMessage deletecart = (DefaultMessage) model.getResult();
			if(deletecart != null){
				if(deletecart.getCode() > 0){
					// Clearing the cart id and quantity on goods makes the next plus tap create a
					// fresh entry.
					goods.setCart_id("");
					goods.setGoods_num("");
					mGoodsNum.setVisibility(View.INVISIBLE);
					mGoodsNumCut.setVisibility(View.INVISIBLE);
					// Drops the entries whose goods id matches the page's goods.
					for(int i=0; i<detailcartlist.size(); i++){
						if(goodsid.equals(detailcartlist.get(i).getGoods_id())){
							detailcartlist.remove(i);
						}
					}
					UpdataTotalPrice();
				} else {
					Toast.makeText(GoodsDetailActivity.this, deletecart.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(GoodsDetailActivity.this, "删除购物车失败!", Toast.LENGTH_SHORT).show();
			}
			mGoodsNumCut.setClickable(true);
		}
		if(model instanceof EditCartModel){
			myDialog.hide();
			EditCartMessage editcart = (EditCartMessage) model.getResult();
			if(editcart != null){
				if(editcart.getCode() > 0){
					EditCartMessage.CartEditMessage cartedit =  editcart.getData();
					if(cartedit != null){
						// The quantity comes from the server, not from buy_num, and is shown and
						// copied into matching list entries.
						String quantity = cartedit.getQuantity();
						goods.setGoods_num(quantity);
						mGoodsNum.setText(quantity);
						for(int i=0; i<detailcartlist.size(); i++){
							if(goodsid.equals(detailcartlist.get(i).getGoods_id())){
								detailcartlist.get(i).setGoods_num(quantity);
							}
						}
						// The stored total moves by one unit price in the direction isadd was
						// given by the tap.
						UpdataTotalPrice();
					}
				} else {
					Toast.makeText(GoodsDetailActivity.this, editcart.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(GoodsDetailActivity.this, "编辑购物车失败!", Toast.LENGTH_SHORT).show();
			}
			// Both quantity buttons are enabled again, since either tap can lead to an edit.
			mGoodsNumCut.setClickable(true);
			mGoodsNumPlus.setClickable(true);
		}
		if(model instanceof GetGoodsAssessListModel){
			myDialog.hide();
			AssessInfoMessage assessmessage = (AssessInfoMessage) model.getResult();
			// Only a code of exactly 1 is treated as success for assessments.
			if(assessmessage != null && assessmessage.getCode() == 1){
				AssessInfoMessage.AssessmListMessage mypmessage = assessmessage.getData();
				if(mypmessage != null){
					count = mypmessage.getCount();
					curr_page = mypmessage.getCurr_page();
					page_count = mypmessage.getPage_count();
					perpage = mypmessage.getPerpage();
					mlist = mypmessage.getList_data();
					if(mlist != null){
						// Page 1 replaces the shown assessments; any later page is appended to
						// them.
						if(curr_page==1){
							list.clear();
						}
						list.addAll(mlist);
						adapter.ChangeData(list);
					}
					mAssessNum.setText("(" + count + ")");
				} else {
					mAssessNum.setText("(" + 0 + ")");
				}
			}
		}
	}
	
	/**
	 * 点击增加或者减少购物车分类商品时调用，需要更改页面的显示
	 */
	private void UpdataTotalPrice(){
		// The total is adjusted by one unit price for each change instead of being recomputed from
		// the list. Example: a stored total of 12.50 with goodsprice 3.20 and isadd 1 gives
		// 15.70. With isadd 0 it gives 9.30. Any other isadd value leaves totpri at 0.
		String totalprice = SPUtil.getData(GoodsDetailActivity.this, "totalprice");
		// An empty stored total counts as 0, so the first change starts from zero.
		if(StringUtils.isEmpty(totalprice)){
			totalprice = "0";
		}
		double totpri = 0;
		if(isadd == 0){
			totpri = Double.parseDouble(totalprice)-goodsprice;
		} else if(isadd == 1){
			totpri = Double.parseDouble(totalprice)+goodsprice;
		}
		BigDecimal bd = new BigDecimal(totpri).setScale(2, BigDecimal.ROUND_HALF_UP);
		SPUtil.putData(GoodsDetailActivity.this, "totalprice", bd.toString());
		// The new total and the list size decide the state of the order button.
		isSendPrice(bd.toString(), detailcartlist==null?"0":(detailcartlist.size()+""));
		// The badge and stored count are updated only when the list has entries; an empty list
		// just hides the badge.
		if(detailcartlist != null && detailcartlist.size() > 0){
			mCartNum.setVisibility(View.VISIBLE);
			mCartNum.setText(detailcartlist.size() + "");
			SPUtil.putData(GoodsDetailActivity.this, "cartnum", detailcartlist.size() + "");
		} else {
			mCartNum.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Brings the quantity controls, stored count and order bar into line with detailcartlist for
	 * the shown goods. It runs only from mHandler, after goods is known to be non-null.
	 */
	private void IterateList(){
		Context context = HonghuShopApplication.getInstance();
		// The stored count is the number of cart entries, not the sum of their quantities.
		if(detailcartlist != null && detailcartlist.size() > 0){
			SPUtil.putData(context, "cartnum", Integer.toString(detailcartlist.size()));
			int isbuygoods = 0;
			for(int i=0; i<detailcartlist.size(); i++){
				// A matching entry gives goods its cart id and quantity, which the add and cut
				// taps then use.
				if(detailcartlist.get(i).getGoods_id().equals(goods.getGoods_id())){
					isbuygoods = 1;
					goods.setCart_id(detailcartlist.get(i).getCart_id());
					goods.setGoods_num(detailcartlist.get(i).getGoods_num());
					mGoodsNum.setVisibility(View.VISIBLE);
					mGoodsNumCut.setVisibility(View.VISIBLE);
					mGoodsNum.setText(detailcartlist.get(i).getGoods_num());
				} 
			}
			// When the goods is not in the cart, the hidden quantity is reset to "1" so a first
			// add sends 1.
			if(isbuygoods == 0){
				mGoodsNum.setVisibility(View.INVISIBLE);
				mGoodsNumCut.setVisibility(View.INVISIBLE);
				mGoodsNum.setText("1");
			}
		} else {
			// An empty cart clears the goods' cart fields and zeroes both stored values.
			mGoodsNum.setVisibility(View.INVISIBLE);
			mGoodsNumCut.setVisibility(View.INVISIBLE);
			mGoodsNum.setText("1");
			goods.setCart_id("");
			goods.setGoods_num("");
			SPUtil.putData(context, "cartnum", "0");
			SPUtil.putData(context, "totalprice", "0");
		}
		ShowTotalPrice();
	}
	
	/**
	 * Reads the stored total and count into the public fields and redraws the order bar and badge
	 * from them.
	 */
	private void ShowTotalPrice(){
		Context context = HonghuShopApplication.getInstance();
		totalprice = SPUtil.getData(context, "totalprice");
		// An empty stored total is shown and kept as "0.0".
		if(!StringUtils.isEmpty(totalprice)){
			mCartCount.setText(totalprice);
		} else {
			totalprice = "0.0";
			mCartCount.setText("0.0");
		}
		cartnum = SPUtil.getData(context, "cartnum");
		// A positive count hands the decision to isSendPrice; otherwise the bar shows the "select
		// goods" state.
		if(!StringUtils.isEmpty(cartnum) && Integer.parseInt(cartnum) > 0){
			isSendPrice(totalprice, cartnum);
		} else {
			mCartCount.setText("0.0");
			mCartOk.setClickable(false);
			mCartOk.setText("请选择商品");
			mCartOk.setBackgroundColor(getResources().getColor(R.color.divider_common));
		}
		
		if(!StringUtils.isEmpty(cartnum) && Integer.parseInt(cartnum) > 0){
			mCartNum.setVisibility(View.VISIBLE);
			mCartNum.setText(cartnum + "");
		} else {
			mCartNum.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Sets the order bar to one of three states: no goods, enough to order, or below the minimum.
	 * Example: a minimum of 20 and a total of 12.5 leave 7.5, shown as "7.50" with the button
	 * disabled.
	 */
	private void isSendPrice(String totalprice, String cartnum){
		if(!StringUtils.isEmpty(cartnum) && Integer.parseInt(cartnum) > 0){
			if(!StringUtils.isEmpty(totalprice)){
				mCartCount.setText(totalprice);
				// A total equal to the minimum already enables ordering.
				if(Double.parseDouble(totalprice) >=  Double.parseDouble(sendPrice)){
					mCartOk.setClickable(true);
					mCartOk.setText("选好了");
					mCartOk.setBackgroundColor(getResources().getColor(R.color.main_normal));
				} else {
					mCartOk.setClickable(false);
					double remainprice = Double.parseDouble(sendPrice) - Double.parseDouble(totalprice);
					BigDecimal bd = new BigDecimal(remainprice).setScale(2, BigDecimal.ROUND_HALF_UP);
					mCartOk.setText("还差￥" + bd.toString() + "起送");
					mCartOk.setBackgroundColor(getResources().getColor(R.color.divider_common));
				}
			} else {
				mCartCount.setText("0.0");
				mCartOk.setClickable(false);
				mCartOk.setText("还差￥" + sendPrice + "起送");
				mCartOk.setBackgroundColor(getResources().getColor(R.color.divider_common));
			}
		} else {
			mCartCount.setText("0.0");
			mCartOk.setClickable(false);
			mCartOk.setText("请选择商品");
			mCartOk.setBackgroundColor(getResources().getColor(R.color.divider_common));
		}
	}
	
	
	/**
	 * Message 1 from the dialogs and from the responses leads here, so all cart redraws go through
	 * IterateList on the main thread. Before the goods detail has arrived there is nothing to
	 * redraw; its response sends message 1 again.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1 && goods != null){
				IterateList();
			}
		};
	};
	
	private void initdata(){
	      if(goods!= null){
	    	  // Each image URL is the server base URL, a fixed upload path, the goods' store id
	    	  // and the file name.
	    	  uriList = new ArrayList<String>();
	    	  if(goods_image_mobile != null){
	    		  for(int i=0; i<goods_image_mobile.length; i++){
	    			  uriList.add(FinalContent.FinalUrl + "data/upload/shop/store/goods/" + goods.getStore_id() + "/" 
	    					  + goods_image_mobile[i]);
	    		  }
	    	  }
		      dots_has = new ArrayList<View>(); 
		      for(int i=0; i<uriList.size(); i++){  
		    	  // Stops at six because only six indicator views exist.
		    	  if(i==6){
		    		  break;
		    	  }
		    	  dots_has.add(dots.get(i));
		    	  dots.get(i).setVisibility(View.VISIBLE);
		      }
		      // When a variant is reloaded, the existing pager is stopped, emptied and given the
		      // new URLs instead of adding a second pager to the layout.
		      if(mViewPager != null){
		      	mViewPager.stopRoll();
		      	mViewPager.removeAllViews();
		      	mViewPager.setUriList(uriList);
		      	mViewPager.startRoll();
		      } else {
		      	    // The first load creates the pager with all six dots and adds it to the
		      	    // layout.
		      	    mViewPager = new RollViewPager(GoodsDetailActivity.this, "2", dots,
		      			R.drawable.dot_focus, R.drawable.dot_normal, new RollViewPager.OnPagerClickCallback(){

		  				@Override
		  				public void onPagerClick(int position) {
		  					Intent intent = new Intent(GoodsDetailActivity.this, ShowPhoneActivity.class);
		  					// Tapping an image opens the viewer with the whole URL list and the
		  					// tapped position as a string.
		  					intent.putExtra("piclist", uriList);
		  					intent.putExtra("ID", position+"");
		  					startActivity(intent);
		  				}
		      	    	
		      	    });
		      		mViewPager.setUriList(uriList);
		      		mViewPager.startRoll();
		      		mViewPagerLay.addView(mViewPager);
		      }
	    	  mGoodsName.setText(goods.getGoods_name());
	          mDistribution.setText(distribution);
		      // goodsprice is the unit price UpdataTotalPrice adds or subtracts.
		      if(!StringUtils.isEmpty(goods.getGoods_price())){
		    	  goodsprice = Double.parseDouble(goods.getGoods_price());
		    	ShowPrice.setTextRed(GoodsDetailActivity.this, mGoodsPrice, "￥", goods.getGoods_price(), "");
		      }
		      // The heart icon follows the member's favourite status from the response.
		      if(goods.isMember_favorites_status()){
		    	  mCollect.setImageDrawable(getResources().getDrawable(
						  R.drawable.already_collect));
		      } else {
		    	  mCollect.setImageDrawable(getResources().getDrawable(
						  R.drawable.collection));
		      }
	      }
	}
	
	/**
	 * 解析获得所有的商品的规格
	 * @param jsonString
	 */
	private void setData_spec(String jsonString){
		try {
			// Expects data.goods_info in the raw response; a missing key ends up in the catch
			// below.
			JSONObject resultobj = new JSONObject(jsonString);
			JSONObject dataobj = resultobj.getJSONObject("data");
			JSONObject goods_info = dataobj.getJSONObject("goods_info");
			List<DefaultSpec> despec = new ArrayList<DefaultSpec>();
			// goods_spec maps spec ids to names for the goods' current spec.
			JSONObject despec_obj = goods_info.getJSONObject("goods_spec");
			Iterator<String> deiter = despec_obj.keys();
			while(deiter.hasNext()){
				DefaultSpec defaultspec = new DefaultSpec();
				String spec_id_key = deiter.next();
				String spec_name = despec_obj.getString(spec_id_key);
				defaultspec.setSpec_id(Integer.parseInt(spec_id_key));
				defaultspec.setSpec_name(spec_name);
				despec.add(defaultspec);
			}
			StringBuffer sb_id = new StringBuffer();
			StringBuffer sb_name = new StringBuffer();
			for(int de=0; de<despec.size(); de++){
				sb_id.append(despec.get(de).getSpec_id() + ",");
				sb_name.append(despec.get(de).getSpec_name() + "  ");
			}
			// Example: goods_spec keys "7" and "9" with names A and B give default_spec "7,9" and
			// the label "A  B  ".
			if(!StringUtils.isEmpty(sb_id.toString())){
				default_spec = sb_id.toString().substring(0, sb_id.toString().length() - 1);
				if(!StringUtils.isEmpty(sb_name.toString())){
					mSpec.setText(sb_name.toString());
				} else {
					mChoiceSpec.setClickable(false);
					mSpec.setText("无规格可选");
				}
			}
			// spec_name maps group ids to group names; each table is emptied and refilled only
			// when new rows exist, so an empty section keeps the previous rows.
			List<Spec_group> grouplist = new ArrayList<Spec_group>();
			JSONObject spec_name_obj = goods_info.getJSONObject("spec_name");
			Iterator<String> iter = spec_name_obj.keys();
			while(iter.hasNext()){
				Spec_group group_m = new Spec_group();
				String group_key = iter.next();
				String group_name = spec_name_obj.getString(group_key);
				group_m.setGroup_id(Integer.parseInt(group_key));
				group_m.setGroup_name(group_name);
				grouplist.add(group_m);
			}
			if(grouplist.size() > 0){
				gdao.deletegrouptable();
				gdao.addspecgroup(grouplist);
			}
			// spec_value nests each group id to a map of spec id to name, giving one row per spec.
			JSONObject spec_list = goods_info.getJSONObject("spec_value");
			List<Spec_value> spec_map = new ArrayList<Spec_value>();
			iter = spec_list.keys();
			while(iter.hasNext()){
				String group_key = iter.next();
				JSONObject spec_obj = spec_list.getJSONObject(group_key);
				Iterator<String> item_iter = spec_obj.keys();
				while(item_iter.hasNext()){
					String spec_key = item_iter.next();
					Spec_value spec_value = new Spec_value();
					int spec_id = Integer.parseInt(spec_key);
					String spec_name = spec_obj.getString(spec_key);
					spec_value.setSpec_id(spec_id);
					spec_value.setGroup_id(Integer.parseInt(group_key));
					spec_value.setSpec_name(spec_name);
					spec_map.add(spec_value);
				}
			}
			if(spec_map.size() > 0){
				gdao.deletevaluetable();
				gdao.addSpecvalue(spec_map);
			}
			// spec_list_mobile maps a spec combination key to a goods id. Example: "3|8" to 42
			// gives two rows, spec 3 and spec 8, each with key "3|8" and goods 42.
			JSONObject spec_relation = dataobj.getJSONObject("spec_list_mobile");
			List<Spec_list> value_list = new ArrayList<Spec_list>();
			Iterator<String> item_iter = spec_relation.keys();
			while(item_iter.hasNext()){
				String spec_rel = item_iter.next();
				if(!StringUtils.isEmpty(spec_rel)){
					// The bar is a regex metacharacter and must be escaped for split.
					String[] specid = spec_rel.split("\\|");
					for(int i=0; i<specid.length; i++){
						Spec_list speclist = new Spec_list();
						String goods_id = spec_relation.getString(spec_rel);
						speclist.setSpec_rel(spec_rel);
						speclist.setSpec_id(Integer.parseInt(specid[i]));
						speclist.setGoods_id(Integer.parseInt(goods_id));
						value_list.add(speclist);
					}
				}
			}
			if(value_list.size() > 0){
				gdao.deletelisttable();
				gdao.addspeclist(value_list);
			}
		} catch (JSONException e) {
			mChoiceSpec.setClickable(false);
			mSpec.setText("无规格可选");
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Same result code and finish as the back button in the header.
		Intent intent_back = new Intent();
		setResult(802, intent_back);
		finish();
	}
	
	@Override
	protected void onDestroy() {
		// The shared progress dialog is dismissed before the activity is torn down.
		myDialog.dismiss();
		super.onDestroy();
	}
}
