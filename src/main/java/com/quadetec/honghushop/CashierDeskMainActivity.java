/*
 * Checkout screen that pays an order through Alipay or WeChat Pay. onCreate reads the amount,
 * payment number and origin from the intent, fills the labels and then asks the server which
 * payment methods are offered. setPaytypeUI shows and preselects the offered options, and the
 * choice is kept in pay_name. Submitting hands the amount and pay_sn to AlipayUtils, whose result
 * comes back on payhandler, or to WechatPay. Going back leads to the order tab of MainActivity
 * when the screen was opened with from set to submit, and otherwise just finishes.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.alipay.AlipayUtils;
import com.quadetec.honghushop.alipay.PayResult;
import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.GetPayTypeMessage;
import com.quadetec.honghushop.model.GetPayTypeModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;
import com.quadetec.honghushop.wxpay.WechatPay;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/***
 * 收银台
 **/
public class CashierDeskMainActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(click = "onClick", id = R.id.cashier_desk_back)
	private ImageView mBack;
	@ViewInject(id = R.id.cashier_desk_alipay_checked)
	private ImageView mAlipaySelect;
	@ViewInject(id = R.id.cashier_desk_wechat_checked)
	private ImageView mWechatSelect;
	@ViewInject(click = "onClick", id = R.id.cashier_desk_alipay)
	private RelativeLayout mAlipay;
	@ViewInject(click = "onClick", id = R.id.cashier_desk_wechat)
	private RelativeLayout mWechat;
	@ViewInject(click = "onClick", id = R.id.cashier_desk_submit)
	private TextView mSubmit;
	@ViewInject(id = R.id.order_need_price)
	private TextView mNeedPrice;
	@ViewInject(id = R.id.store_name)
	private TextView mStoreName;
	/**
	 * Amount as a decimal string from the intent; initUI turns an empty one into "0".
	 */
	private String needPrice;
	private String store_name;
	/**
	 * Origin tag from the intent; the value submit sends back-navigation to the order list.
	 */
	private String from;
	private Dialog myDialog;
	private List<GetPayTypeMessage.PayTypeMessage> data = new ArrayList<GetPayTypeMessage.PayTypeMessage>();
	/**
	 * Chosen method, alipay or wechat; it stays null until setPaytypeUI or a tap selects one, and
	 * submit does nothing while it is null.
	 */
	private String pay_name;
	private String pay_sn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashier_desk_main);
		FinalActivity.initInjectedView(this);
		needPrice = getIntent().getStringExtra("needPrice");
		pay_sn = getIntent().getStringExtra("pay_sn");
		store_name = SPUtil.getData(this, "store_name");
		from = getIntent().getStringExtra("from");
		initUI();
		getpayType();
	}

	private void initUI() {
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
		mStoreName.setText("订单编号:" + pay_sn);
		if (StringUtils.isEmpty(needPrice)) {
			needPrice = "0";
		}
		mNeedPrice.setText("￥" + needPrice);
		mSubmit.setText("确认支付" + needPrice + "元");

	}

	/**
	 * 获取支付方式
	 **/
	private void getpayType() {
		myDialog.show();
		GetPayTypeModel paymodel = new GetPayTypeModel();
		HttpDataRequest.getRequest(paymodel, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cashier_desk_back:
			if (from.equals("submit")) {
				toOrderList();
			} else {
				finish();
			}
			break;
		case R.id.cashier_desk_alipay:
			selectAliPay();
			break;
		case R.id.cashier_desk_wechat:
			selectWechat();
			break;
		case R.id.cashier_desk_submit:
			if ("alipay".equals(pay_name)) {
				// payhandler is handed to AlipayUtils so the Alipay result can reach handleMessage
				// below; the amount goes over as the decimal string.
				AlipayUtils.getInstance(this, payhandler).pay("30分商品",
						"30分商品:" + pay_sn, needPrice, pay_sn);
			} else if ("wechat".equals(pay_name)) {
				// WeChat Pay gets the amount in hundredths as an integer string: "12.5" becomes
				// 12.5 * 100 = 1250, and the int cast drops any fraction left over.
				WechatPay.getInstance(
						this,
						String.valueOf((int) (Double.parseDouble(needPrice) * 100)),
						"30分商品", pay_sn).weiXinPay();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 跳转我的订单
	 **/
	private void toOrderList() {
		Intent intent = new Intent(CashierDeskMainActivity.this,
				MainActivity.class);
		intent.putExtra("tab", "tab2");
		startActivity(intent);
		finish();
	}

	private void selectAliPay() {
		mAlipaySelect.setImageDrawable(getResources().getDrawable(
				R.drawable.edit_address_choice));
		mWechatSelect.setImageDrawable(getResources().getDrawable(
				R.drawable.edit_address_unchoice));
		// Both selectors only swap the check icons and set pay_name; the visibility of the two
		// rows is left as it is.
		pay_name = "alipay";
	}

	private void selectWechat() {
		mAlipaySelect.setImageDrawable(getResources().getDrawable(
				R.drawable.edit_address_unchoice));
		mWechatSelect.setImageDrawable(getResources().getDrawable(
				R.drawable.edit_address_choice));
		pay_name = "wechat";
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			if (!this.isFinishing()) {
				Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT)
						.show();
				// The dialog is hidden only if the activity is still alive; onDestroy dismisses it
				// in any case.
				myDialog.hide();
			}
			break;
		case 1:
			getModel(model);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取实体信息
	 **/
	private void getModel(BaseModel model) {
		if (model instanceof GetPayTypeModel) {
			myDialog.hide();
			GetPayTypeMessage paytype = (GetPayTypeMessage) model.getResult();
			if (paytype != null) {
				// A positive code is success, and the server's list replaces the empty starting
				// list.
				if (paytype.getCode() > 0) {
					data = paytype.getData();
					setPaytypeUI();
				} else {
					Toast.makeText(this, paytype.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "获取支付方式失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Two or more entries show both rows and preselect Alipay; a single entry shows only its own
	 * row and selects it when its code is alipay or wxpay, the latter mapping to pay_name wechat.
	 * With no data neither row is touched, so pay_name stays null.
	 */
	private void setPaytypeUI() {
		if (data != null && data.size() > 0) {
			if (data.size() >= 2) {
				selectAliPay();
				mAlipay.setVisibility(View.VISIBLE);
				mWechat.setVisibility(View.VISIBLE);
			} else if (data.size() == 1) {
				if (data.get(0).getPayment_code().equals("alipay")) {
					mAlipay.setVisibility(View.VISIBLE);
					selectAliPay();
				} else if (data.get(0).getPayment_code().equals("wxpay")) {
					mWechat.setVisibility(View.VISIBLE);
					selectWechat();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Hardware back follows the same rule as the back icon.
		if (from.equals("submit")) {
			toOrderList();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		myDialog.dismiss();
		super.onDestroy();
	}

	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;
	/**
	 * Created on the main thread, so its messages run there: SDK_PAY_FLAG carries a raw result
	 * string that PayResult parses, SDK_CHECK_FLAG a check result shown as it is.
	 */
	Handler payhandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为“9000”则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(CashierDeskMainActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(CashierDeskMainActivity.this,
							MainActivity.class);
					intent.putExtra("tab", "tab2");
					// CLEAR_TOP removes any activities above an existing MainActivity so that the
					// order tab comes to the front.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(CashierDeskMainActivity.this, "支付结果确认中",
								Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败
						Toast.makeText(CashierDeskMainActivity.this,
								"支付失败,请去我的订单中查看订单", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(CashierDeskMainActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};
}
