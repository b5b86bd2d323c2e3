package com.quadetec.honghushop.wxpay;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Starts a WeChat payment for one order. The merchant's app id and signing are not part of the
 * app.
 */
public class WechatPay {

	/** 微信开放平台的 AppID，未配置 */
	private static final String APP_ID = "";

	private Context context;
	private String outTradeNo;
	private IWXAPI api;

	/**
	 * The amount and description belong to the prepay order, which is made on the merchant's
	 * server; the request here only names the order.
	 */
	private WechatPay(Context context, String totalFee, String body, String outTradeNo) {
		this.context = context;
		this.outTradeNo = outTradeNo;
		api = WXAPIFactory.createWXAPI(context, APP_ID);
		// Each instance creates and registers its own API object.
		api.registerApp(APP_ID);
	}

	/**
	 * @param totalFee   金额，单位分
	 * @param body       商品描述
	 * @param outTradeNo 商户订单号
	 */
	public static WechatPay getInstance(Context context, String totalFee, String body, String outTradeNo) {
		return new WechatPay(context, totalFee, body, outTradeNo);
	}

	public void weiXinPay() {
		// Without WeChat installed no request is sent, only a toast is shown.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(context, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.nonceStr = outTradeNo;
		// The timestamp is in seconds, not milliseconds.
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		req.packageValue = "Sign=WXPay";
		// A true return only means the request was handed over. It says nothing about the payment.
		if (!api.sendReq(req)) {
			Toast.makeText(context, "微信支付请求失败", Toast.LENGTH_SHORT).show();
		}
	}
}
