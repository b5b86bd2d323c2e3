/*
 * Runs a two-step checkout. onCreate reads the token, store_id and area_id from SPUtil and cart_id
 * from the intent, then step one fetches the goods, total, vat_hash and default address. The user
 * may pick another address from MyAddressActivity and choose online or cash-on-delivery payment.
 * Step two posts SubmitOrderSecondModel. Both replies come through handleCallBack and getModel and
 * share one progress dialog. On success the cached cart values are zeroed: online payment
 * continues to CashierDeskMainActivity, and offline goes to MainActivity's "tab2".
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.base.TitleActivity;
import com.quadetec.honghushop.bean.CartToOrderFirstMessage;
import com.quadetec.honghushop.bean.GetMyAddressMessage;
import com.quadetec.honghushop.bean.SubmitOrderMessage;
import com.quadetec.honghushop.model.GetCartToOrderFirstModel;
import com.quadetec.honghushop.model.SubmitOrderSecondModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 提交订单：购物车结算第一步显示商品、合计和收货地址，选择支付方式和留言后提交第二步，再去收银台
 */
public class SubmitOrderActivity extends TitleActivity {

	@ViewInject(id = R.id.submit_order_address_layout, click = "onViewClick")
	private RelativeLayout mAddressLayout;
	@ViewInject(id = R.id.submit_order_name)
	private TextView mName;
	@ViewInject(id = R.id.submit_order_mobile)
	private TextView mMobile;
	@ViewInject(id = R.id.submit_order_address)
	private TextView mAddress;
	@ViewInject(id = R.id.submit_order_goods)
	private LinearLayout mGoodsLayout;
	@ViewInject(id = R.id.submit_order_pay_online, click = "onViewClick")
	private RelativeLayout mPayOnline;
	@ViewInject(id = R.id.submit_order_pay_online_checked)
	private ImageView mPayOnlineChecked;
	@ViewInject(id = R.id.submit_order_pay_offline, click = "onViewClick")
	private RelativeLayout mPayOffline;
	@ViewInject(id = R.id.submit_order_pay_offline_checked)
	private ImageView mPayOfflineChecked;
	@ViewInject(id = R.id.submit_order_message)
	private EditText mMessage;
	@ViewInject(id = R.id.submit_order_total)
	private TextView mTotal;
	@ViewInject(id = R.id.submit_order_submit, click = "onViewClick")
	private TextView mSubmit;

	/**
	 * Request code matched in onActivityResult together with result 8102.
	 */
	private static final int GET_ADDRESS_FROM_ORDER = 8101;

	private Dialog myDialog;
	/**
	 * The login token, sent as the key of both requests.
	 */
	private String key;
	private String store_id;
	private String cart_id;
	private String area_id;
	/**
	 * Comes from the step-one reply and is sent back unchanged in step two; it stays null until
	 * step one succeeds.
	 */
	private String vat_hash;
	/**
	 * Set only by updateAddress; while it is empty, submitOrder refuses to send.
	 */
	private String address_id;
	// online 在线支付（去收银台），offline 货到付款
	private String pay_name = "online";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_submit_order);
		FinalActivity.initInjectedView(this);
		key = SPUtil.getData(this, "token");
		store_id = SPUtil.getData(this, "store_id");
		area_id = SPUtil.getData(this, "area_id");
		cart_id = getIntent().getStringExtra("cart_id");
		initUI();
		getOrderFirst();
	}

	private void initUI() {
		setTitleText("提交订单", true);
		setRightBtn("", false);
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
		// Syncs the check icons with the default pay_name.
		selectPay("online");
	}

	/**
	 * 结算第一步
	 */
	private void getOrderFirst() {
		myDialog.show();
		GetCartToOrderFirstModel firstmodel = new GetCartToOrderFirstModel(key,
				store_id, cart_id, "1");
		HttpDataRequest.postRequest(firstmodel, handler);
	}

	/**
	 * 提交订单
	 */
	private void submitOrder() {
		// Checked before showing the dialog, so a rejected submit leaves no spinner showing.
		if (StringUtils.isEmpty(address_id)) {
			Toast.makeText(this, "请选择收货地址！", Toast.LENGTH_SHORT).show();
			return;
		}
		myDialog.show();
		// The buyer's note may be empty after trimming; it is sent as is.
		String pay_message = mMessage.getText().toString().trim();
		SubmitOrderSecondModel submitmodel = new SubmitOrderSecondModel(key,
				cart_id, "1", address_id, vat_hash, pay_name, pay_message, "0");
		HttpDataRequest.postRequest(submitmodel, handler);
	}

	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.submit_order_address_layout:
			Intent choiceAddress = new Intent(this, MyAddressActivity.class);
			choiceAddress.putExtra("from", "order");
			startActivityForResult(choiceAddress, GET_ADDRESS_FROM_ORDER);
			break;
		case R.id.submit_order_pay_online:
			selectPay("online");
			break;
		case R.id.submit_order_pay_offline:
			selectPay("offline");
			break;
		case R.id.submit_order_submit:
			submitOrder();
			break;
		default:
			break;
		}
	}

	private void selectPay(String name) {
		// Any name other than "online" shows the offline option as checked.
		pay_name = name;
		if ("online".equals(name)) {
			mPayOnlineChecked.setImageDrawable(getResources().getDrawable(
					R.drawable.edit_address_choice));
			mPayOfflineChecked.setImageDrawable(getResources().getDrawable(
					R.drawable.edit_address_unchoice));
		} else {
			mPayOnlineChecked.setImageDrawable(getResources().getDrawable(
					R.drawable.edit_address_unchoice));
			mPayOfflineChecked.setImageDrawable(getResources().getDrawable(
					R.drawable.edit_address_choice));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// MyAddressActivity 选中可配送的地址后返回8102
		if (requestCode == GET_ADDRESS_FROM_ORDER && resultCode == 8102
				&& data != null) {
			// The chosen address comes back as a Serializable under "address" in the extras.
			GetMyAddressMessage.MyAddressMessage message = (GetMyAddressMessage.MyAddressMessage) data
					.getExtras().getSerializable("address");
			updateAddress(message);
		}
	}

	private void updateAddress(GetMyAddressMessage.MyAddressMessage message) {
		mName.setText(message.getTrue_name());
		mMobile.setText(message.getMob_phone());
		mAddress.setText(message.getAddress());
		// This id is the value that submitOrder checks and sends.
		address_id = message.getAddress_id();
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// Same pattern as other pages: msg.obj is cast only for non-zero what, since what 0 means
		// a network failure.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			myDialog.hide();
			break;
		case 1:
			getModel(model);
			break;
		default:
			break;
		}
	}

	private void getModel(BaseModel model) {
		if (model instanceof GetCartToOrderFirstModel) {
			myDialog.hide();
			CartToOrderFirstMessage firstmessage = (CartToOrderFirstMessage) model
					.getResult();
			if (firstmessage != null) {
				// Both a positive code and non-null data are needed; otherwise the server message
				// is shown.
				if (firstmessage.getCode() > 0 && firstmessage.getData() != null) {
					CartToOrderFirstMessage.OrderFirstMessage data = firstmessage.getData();
					vat_hash = data.getVat_hash();
					mTotal.setText("合计：￥" + data.getGoods_total());
					// The goods rows are built into mGoodsLayout by OrderDetailActivity's shared
					// helper.
					OrderDetailActivity.setGoods(mGoodsLayout, store_id, data.getGoods_list());
					GetMyAddressMessage.MyAddressMessage address = data.getAddress_info();
					// 默认地址同样要可配送且属于当前区域才能用（和MyAddressActivity一致）
					if (address != null && "1".equals(address.getIs_send())
							&& area_id.equals(address.getArea_id())) {
						updateAddress(address);
					}
				} else {
					Toast.makeText(this, firstmessage.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "获取订单信息失败！", Toast.LENGTH_SHORT).show();
			}
		}
		if (model instanceof SubmitOrderSecondModel) {
			myDialog.hide();
			SubmitOrderMessage submitmessage = (SubmitOrderMessage) model.getResult();
			if (submitmessage != null) {
				if (submitmessage.getCode() > 0 && submitmessage.getData() != null) {
					// 购物车已结算，清掉本地缓存的数量和总价
					SPUtil.putData(this, "cartnum", "0");
					SPUtil.putData(this, "totalprice", "0");
					SubmitOrderMessage.SubmitMessage data = submitmessage.getData();
					// Branches on the pay_name held when the reply arrives.
					if ("online".equals(pay_name)) {
						Intent intent_pay = new Intent(this, CashierDeskMainActivity.class);
						// The amount and pay_sn from step two are what the cashier page needs to
						// take payment.
						intent_pay.putExtra("needPrice", data.getOrder_amount());
						intent_pay.putExtra("pay_sn", data.getPay_sn());
						intent_pay.putExtra("from", "submit");
						startActivity(intent_pay);
					} else {
						// 货到付款不用支付，直接去我的订单
						Toast.makeText(this, "下单成功！", Toast.LENGTH_SHORT).show();
						Intent intent = new Intent(this, MainActivity.class);
						intent.putExtra("tab", "tab2");
						// CLEAR_TOP brings an existing MainActivity forward and removes the
						// activities above it.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
					// Finishes in both branches so that Back cannot return to an order already
					// submitted.
					finish();
				} else {
					Toast.makeText(this, submitmessage.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "提交订单失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Releases the dialog's window before the activity goes away.
		myDialog.dismiss();
		super.onDestroy();
	}
}
