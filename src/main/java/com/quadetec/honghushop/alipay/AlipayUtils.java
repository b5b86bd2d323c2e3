package com.quadetec.honghushop.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Starts an Alipay payment. The SDK call blocks, so it runs on its own thread; the raw result
 * string goes to the handler as what=1.
 */
public class AlipayUtils {

	/**
	 * This is the what value of the result message, so the handler can tell it apart from its
	 * other messages.
	 */
	public static final int SDK_PAY_FLAG = 1;

	private Activity activity;
	private Handler handler;

	private AlipayUtils(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * A new instance is made on every call, each bound to the given activity and handler.
	 */
	public static AlipayUtils getInstance(Activity activity, Handler handler) {
		return new AlipayUtils(activity, handler);
	}

	/**
	 * @param subject    商品名称
	 * @param body       商品详情
	 * @param price      金额，单位元
	 * @param outTradeNo 商户订单号
	 */
	public void pay(String subject, String body, String price, String outTradeNo) {
		final String orderInfo = getOrderInfo(subject, body, price, outTradeNo);
		// PayTask.pay blocks until the user finishes paying, so it must not run on the main
		// thread. The handler delivers the result on its own Looper thread.
		new Thread() {
			public void run() {
				PayTask alipay = new PayTask(activity);
				String result = alipay.pay(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				handler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 订单信息；商户签名由服务端完成，这里不签名
	 */
	private String getOrderInfo(String subject, String body, String price, String outTradeNo) {
		// Fields are key="value" pairs joined by &. price is in yuan, and it_b_pay sets 30m as the
		// time allowed to pay.
		String orderInfo = "out_trade_no=" + "\"" + outTradeNo + "\"";
		orderInfo += "&subject=" + "\"" + subject + "\"";
		orderInfo += "&body=" + "\"" + body + "\"";
		orderInfo += "&total_fee=" + "\"" + price + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		return orderInfo;
	}
}
