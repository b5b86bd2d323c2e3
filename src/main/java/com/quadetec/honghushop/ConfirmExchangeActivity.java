/*
 * Confirms a points exchange for one cart item whose id, title, points and image URL arrive as
 * intent extras. On start it loads the user's addresses and shows the first one; the address row
 * opens MyAddressActivity so another can be picked and returned through onActivityResult. The
 * exchange button posts a request with the current address id, and every reply comes back through
 * the shared handler into handleCallBack, which passes successful replies to getModel to be told
 * apart by model type. A successful exchange posts an ExchangeSuccessEvent on EventBus and
 * finishes, while leaving with back sends a request that deletes the cart entry.
 */
package com.quadetec.honghushop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.base.TitleActivity;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.GetMyAddressMessage;
import com.quadetec.honghushop.model.DeleteGoodFromShoppingCartModel;
import com.quadetec.honghushop.model.ExchangeModel;
import com.quadetec.honghushop.model.GetMyAddressModel;
import com.quadetec.honghushop.utils.ImageUtil;
import com.quadetec.honghushop.utils.SPUtil;

import de.greenrobot.event.EventBus;

/**
 * 兑换确认页面
 */
public class ConfirmExchangeActivity extends TitleActivity implements View.OnClickListener{

	private TextView tvName, tvAddress, tvPhoneNumber,tvGoodTitle,tvPoints;
	private ImageView ivExchange,ivGoodImg;
	private RelativeLayout rlChoiceAddress;
	private static final int GET_ADDRESS_FROM_EXCHANGE = 1001;
	
	/**
	 * key is the stored login token sent with every request; mAddressId stays null until
	 * updateAddress runs, either from the loaded address list or from the picker.
	 */
	private String key, mExpenditurePoints ,mAddressId, mImgUrl,mTitle;
	private int mAreaId,mShoppingCartId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_confirm);
		// Read before any request is built, since getMyAddress and the exchange and delete calls
		// all pass key.
		key = SPUtil.getData(this, "token");
		// Must run before initUI, which copies mTitle, mExpenditurePoints and mImgUrl into the
		// views.
		getInfo();
		initTitle();
		initUI();
		getMyAddress();
	}
	
	public void getInfo() {
		Intent intent = getIntent();
		if (intent!=null) {
			Bundle bundle = intent.getExtras();
			if (bundle!=null) {
				String id = bundle.getString("shoppingcart_id");
				mTitle = bundle.getString("title");
				mExpenditurePoints = bundle.getString("expenditure_points");
				mImgUrl = bundle.getString("url");
				// The cart id arrives as text and is parsed to the int that DeleteFromShoppingCart
				// needs.
				mShoppingCartId = Integer.parseInt(id);
			}
		}
	}
	
	private void initTitle() {
		setTitleText("兑换确认", true);
		setRightBtn("", false);
	}
	
	@Override
	public void onBackClick() {
		// The title-bar back removes the cart entry (area 2514, the parsed cart id) before
		// closing; getModel has no branch for the delete model, so its reply shows nothing.
		DeleteFromShoppingCart(key, 2514, mShoppingCartId);
		finish();
	}

	private void initUI() {
		tvName = (TextView) findViewById(R.id.tvName);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		tvPhoneNumber = (TextView) findViewById(R.id.tvPhoneNumber);
		rlChoiceAddress = (RelativeLayout) findViewById(R.id.rlChoiceAddress);
		ivGoodImg = (ImageView) findViewById(R.id.ivGoodImg);
		tvGoodTitle = (TextView) findViewById(R.id.tvGoodTitle);
		tvPoints = (TextView) findViewById(R.id.tvPoints);
		ivExchange = (ImageView) findViewById(R.id.ivExchange);
		rlChoiceAddress.setOnClickListener(this);
		ivExchange.setOnClickListener(this);
		
		
		tvGoodTitle.setText(mTitle);
		tvPoints.setText(mExpenditurePoints);
		ImageUtil.displayPicImage(mImgUrl, ivGoodImg);
	
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key sends the same delete request, then lets the superclass handle the
		// key as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Toast.makeText(this, "删除购物车", Toast.LENGTH_SHORT).show();
			DeleteFromShoppingCart(key, 2514, mShoppingCartId);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rlChoiceAddress:
			Intent choiceAddress = new Intent(this, MyAddressActivity.class);
			// The picker is told it was opened from an order; it returns the chosen address under
			// the "address" extra with this request code.
			choiceAddress.putExtra("from", "order");
			startActivityForResult(choiceAddress, GET_ADDRESS_FROM_EXCHANGE);
			break;
		case R.id.ivExchange:
			// Sends the address id chosen so far and an empty message; the reply is handled in
			// getModel's ExchangeModel branch.
			doExchange(key, "2514", mAddressId,"");
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is left unchecked: any return with this request code and non-null
		// data is read as an address, and every other case shows the no-address toast.
		if (requestCode == GET_ADDRESS_FROM_EXCHANGE && data != null) {
			GetMyAddressMessage.MyAddressMessage message = (GetMyAddressMessage.MyAddressMessage) data.getExtras().getSerializable("address");
			updateAddress(message);
		} else {
			Toast.makeText(this, "没有可用地址", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	 /**
	  * Carries the points string taken from the intent extras to EventBus subscribers once an
	  * exchange succeeds.
	  */
	 public static class ExchangeSuccessEvent{
		 public String expenditurePoint;
		 public ExchangeSuccessEvent(String points) {
			expenditurePoint = points;
		}
	}

	/**
	 * Fills name, phone and address and stores the address id that the next exchange request will
	 * send.
	 */
	public void updateAddress(GetMyAddressMessage.MyAddressMessage message) {
		tvName.setText(message.getTrue_name());
		tvPhoneNumber.setText(message.getMob_phone());
		tvAddress.setText(message.getAddress());
		mAddressId = message.getAddress_id();

	}
	

	@Override
	public void handleCallBack(Message msg) {
		BaseModel basemodel = null;
		// On what == 0 the object is not read: a failed GET carries its model, a failed POST a
		// text string.
		if (msg.what != 0)
			basemodel = (BaseModel) msg.obj;
		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			getModel(basemodel);
			break;
		default:
			break;
		}
	}
	
	
	private void getModel(BaseModel basemodel){
		if (basemodel instanceof ExchangeModel) {
			DefaultMessage message = (DefaultMessage) basemodel.getResult();
			// Code 1 is success; any other code shows the server's message, and a null result
			// shows nothing.
			if (message != null && message.getCode() == 1) {
				Toast.makeText(this, "兑换成功", Toast.LENGTH_SHORT).show();
				EventBus.getDefault().post(new ExchangeSuccessEvent(mExpenditurePoints));
				finish();
			} else if (message != null) {
				Toast.makeText(this, message.getMsg(), Toast.LENGTH_SHORT)
						.show();  
			}
		}

		// Checked separately from the exchange branch, so a reply matching neither type is
		// ignored.
		if (basemodel instanceof GetMyAddressModel) {
			GetMyAddressMessage getaddressmessage = (GetMyAddressMessage) basemodel
					.getResult();
			// Takes the first address in the list; with no address nothing is shown.
			if (getaddressmessage!=null&&getaddressmessage.getCode()>0&&getaddressmessage.getData()!=null&&getaddressmessage.getData().size()>0) {
				GetMyAddressMessage.MyAddressMessage message = getaddressmessage.getData().get(0);
				if (message!=null) {
					updateAddress(message);
				}
			}
		} 
		
		
	}

	
	/**
	 * GET request for the user's addresses using the token; the reply lands in the
	 * GetMyAddressModel branch of getModel.
	 */
	private void getMyAddress(){
		GetMyAddressModel addressmodel = new GetMyAddressModel(key);
		HttpDataRequest.getRequest(addressmodel, handler);
	}
	
	/**
	 * 兑换请求
	 */
	public void doExchange(String key,String area_id,String address_options,String pcart_message){
		// The address id is passed in the address_options position of the model.
		ExchangeModel model = new ExchangeModel(key,area_id,address_options,pcart_message);
		HttpDataRequest.postRequest(model, handler);//兑换请求
	}
	//从购物车中删除商品,area_id传2514，pc_id为shoppingcart_id  
	public void DeleteFromShoppingCart(String key,int area_id,int pc_id) {
		// The model takes the cart id first, then the key, then the area, unlike this method's own
		// parameter order.
		DeleteGoodFromShoppingCartModel model = new DeleteGoodFromShoppingCartModel(pc_id, key, area_id);
		HttpDataRequest.getRequest(model, handler);
	}
	

}
