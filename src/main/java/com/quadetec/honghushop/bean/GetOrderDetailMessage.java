/*
 * Carries one order's detail: code and msg give status, and OrderDetailMessage holds identifiers,
 * states, amounts, the recipient and a list of OrderGoodsMessage lines. OrderGoodsMessage is
 * declared at this class's top level, and CartToOrderFirstMessage reuses it for its goods list.
 * Every value is text with a getter only.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * 订单详情（show_order）：状态、金额、收货人、商品
 */
public class GetOrderDetailMessage extends BaseMessage {

	private int code;
	private String msg;
	private OrderDetailMessage data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public OrderDetailMessage getData() {
		return data;
	}

	public static class OrderDetailMessage {
		private String order_id;
		private String order_sn;
		private String pay_sn;
		// 0已取消 10待支付 20待发货 30待收货 40已完成
		private String order_state;
		private String payment_code;
		private String evaluation_state;
		// 0表示还没有申请退款
		private String refund_state;
		/**
		 * order_amount, goods_amount and shipping_fee are all text, so parse each one before
		 * summing or comparing.
		 */
		private String order_amount;
		private String goods_amount;
		private String shipping_fee;
		private String add_time;
		private String order_message;
		private String true_name;
		private String mob_phone;
		private String address;
		/**
		 * Null by default, so check it before iterating.
		 */
		private List<OrderGoodsMessage> goods_list;

		public String getOrder_id() {
			return order_id;
		}

		public String getOrder_sn() {
			return order_sn;
		}

		public String getPay_sn() {
			return pay_sn;
		}

		public String getOrder_state() {
			return order_state;
		}

		public String getPayment_code() {
			return payment_code;
		}

		public String getEvaluation_state() {
			return evaluation_state;
		}

		public String getRefund_state() {
			return refund_state;
		}

		public String getOrder_amount() {
			return order_amount;
		}

		public String getGoods_amount() {
			return goods_amount;
		}

		public String getShipping_fee() {
			return shipping_fee;
		}

		public String getAdd_time() {
			return add_time;
		}

		public String getOrder_message() {
			return order_message;
		}

		public String getTrue_name() {
			return true_name;
		}

		public String getMob_phone() {
			return mob_phone;
		}

		public String getAddress() {
			return address;
		}

		public List<OrderGoodsMessage> getGoods_list() {
			return goods_list;
		}
	}

	public static class OrderGoodsMessage {
		private String goods_id;
		private String goods_name;
		private String goods_price;
		/**
		 * Quantity as text; a line total needs both values parsed first, for example price "2.50"
		 * and quantity "3" give 7.50.
		 */
		private String goods_num;
		private String goods_image;

		public String getGoods_id() {
			return goods_id;
		}

		public String getGoods_name() {
			return goods_name;
		}

		public String getGoods_price() {
			return goods_price;
		}

		public String getGoods_num() {
			return goods_num;
		}

		public String getGoods_image() {
			return goods_image;
		}
	}
}
