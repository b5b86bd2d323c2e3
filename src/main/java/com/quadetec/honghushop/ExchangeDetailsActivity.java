/*
 * Shows one points-exchange order: it reads the order id passed in, requests the order details
 * with the saved token, and fills the views when the reply arrives. onCreate reads the id before
 * building the request and finds the views before sending it, since handleCallBack writes into
 * those views when the model comes back. Only the first goods entry supplies the title and
 * picture; the order info supplies the times and order number, and the address block supplies the
 * recipient name, phone and address.
 */
package com.quadetec.honghushop;

import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.base.TitleActivity;
import com.quadetec.honghushop.model.GetExchangeDetailsMessage;
import com.quadetec.honghushop.model.GetOrderDetailsModel;
import com.quadetec.honghushop.utils.CommonTools;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.ImageUtil;
import com.quadetec.honghushop.utils.SPUtil;

/**
 * 积分兑换详情
 */
public class ExchangeDetailsActivity extends TitleActivity {

	private int mAreaId;
	private ImageView recordImg;
	private TextView goodPoints, recordTime, recordTittle, orderNumber, name;
	private String key;
	private int mOrderId;// 订单ID
	private TextView phoneNumber, address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_exchange_details);
		// The login token saved under "token" goes into the request as its key.
		key = SPUtil.getData(this, "token");
		getData();
		initTitle();
		initUI();
		getDetails(key, mAreaId, mOrderId);
	}

	private void initUI() {
		recordImg = (ImageView) findViewById(R.id.recordImg);
		recordTittle = (TextView) findViewById(R.id.recordTittle);
		goodPoints = (TextView) findViewById(R.id.goodPoints);
		recordTime = (TextView) findViewById(R.id.recordTime);

		orderNumber = (TextView) findViewById(R.id.orderNumber);
		name = (TextView) findViewById(R.id.name);
		phoneNumber = (TextView) findViewById(R.id.phoneNumber);
		address = (TextView) findViewById(R.id.address);
	}

	private void initTitle() {
		setTitleText("兑换详情", true);
		setRightBtn("", false);
	}

	@Override
	public void onBackClick() {
		finish();
	}

	/**
	 * 获取传递的Order_id
	 */
	public void getData() {
		// The order id arrives as a string extra under "order_id" and is parsed to an int; with no
		// extras at all, mOrderId stays 0.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			String id = bundle.getString("order_id");
			mOrderId = Integer.parseInt(id);
		}
	}

	/**
	 * 网络请求，获取兑换商品详情
	 */
	public void getDetails(String key, int area_id, int order_id) {
		GetOrderDetailsModel detail = new GetOrderDetailsModel(key, order_id,
				2514);
		// The reply is not returned here; it is delivered later through handler to handleCallBack.
		HttpDataRequest.getRequest(detail, handler);
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		if (msg != null && msg.obj != null) {
			model = (BaseModel) msg.obj;
		}
		// What 0 shows a network warning, what 1 passes the model on, and any other value is
		// ignored.
		switch (msg.what) {
		case 0:
			Toast.makeText(ExchangeDetailsActivity.this, "您当前的网络不稳定，请重试",
					Toast.LENGTH_SHORT).show();
			break;
		case 1:
			getMessage(model);
			break;
		}

	}

	/**
	 * 显示兑换详情
	 * 
	 * @param model
	 */
	private void getMessage(BaseModel model) {
		if (model instanceof GetOrderDetailsModel) {
			GetExchangeDetailsMessage getExchange = (GetExchangeDetailsMessage) model
					.getResult();
			if (getExchange != null) {
				recordTittle.setText(getExchange.getData().getOrder_goods()
						.get(0).getPoint_goodsname());
				// Formats the add time for display; a shipping time, once there is one, replaces it in
				// the same view.
				String time = CommonTools.currentDateAndTime2(getExchange
						.getData().getOrder_info().getPoint_addtime());
				recordTime.setText(time);
				// The image address is the base URL, a fixed upload folder and the first goods
				// entry's stored image name, joined as plain strings.
				String img = FinalContent.FinalUrl + "data/upload/shop/pointprod/"
						+ getExchange.getData().getOrder_goods().get(0).getPoint_goodsimage_old();

				ImageUtil.displayPicImage(img, recordImg);
				// The shipping time goes through String.valueOf as is, unlike the add time above,
				// which is formatted by CommonTools.
				time = String.valueOf(getExchange.getData().getOrder_info()
						.getPoint_shippingtime());
				// Not yet shipped: the shipping time is null and the add time stays.
				if (getExchange.getData().getOrder_info().getPoint_shippingtime() != null) {
					recordTime.setText("" + time);
				}
				orderNumber.setText(getExchange.getData().getOrder_info()
						.getPoint_ordersn());
				name.setText(getExchange.getData().getAddress()
						.getPoint_truename());
				phoneNumber.setText(getExchange.getData().getAddress()
						.getPoint_mobphone());
				address.setText(getExchange.getData().getAddress()
						.getPoint_address());
			}

		}
	}
}
