/*
 * Read-only reply with an int code, a status text and one SubmitMessage holding the payment number
 * and the amount due, both as text.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

/**
 * 提交订单（buy_step2）的返回：支付单号和应付金额，交给收银台
 */
public class SubmitOrderMessage extends BaseMessage {

	private int code;
	private String msg;
	private SubmitMessage data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public SubmitMessage getData() {
		return data;
	}

	public static class SubmitMessage {
		private String pay_sn;
		/**
		 * The amount is text; parse it with a decimal type before any arithmetic.
		 */
		private String order_amount;

		public String getPay_sn() {
			return pay_sn;
		}

		public String getOrder_amount() {
			return order_amount;
		}
	}
}
