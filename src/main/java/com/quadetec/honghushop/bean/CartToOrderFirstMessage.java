/*
 * Carries the checkout first-step reply: code and msg report status. OrderFirstMessage reuses
 * GetOrderDetailMessage's goods line type and GetMyAddressMessage's address type rather than
 * defining its own.
 */
package com.quadetec.honghushop.bean;

import com.quadetec.honghushop.base.BaseMessage;

import java.util.List;

/**
 * 购物车去结算第一步（buy_step1）的返回：商品、合计、默认收货地址和提交第二步要带回的vat_hash
 */
public class CartToOrderFirstMessage extends BaseMessage {

	private int code;
	private String msg;
	private OrderFirstMessage data;

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public OrderFirstMessage getData() {
		return data;
	}

	public static class OrderFirstMessage {
		private List<GetOrderDetailMessage.OrderGoodsMessage> goods_list;
		/**
		 * Kept as text like every amount in these replies, so parse it before any arithmetic.
		 */
		private String goods_total;
		private String vat_hash;
		// 默认收货地址，没有时为null
		private GetMyAddressMessage.MyAddressMessage address_info;

		public List<GetOrderDetailMessage.OrderGoodsMessage> getGoods_list() {
			return goods_list;
		}

		public String getGoods_total() {
			return goods_total;
		}

		public String getVat_hash() {
			return vat_hash;
		}

		public GetMyAddressMessage.MyAddressMessage getAddress_info() {
			return address_info;
		}
	}
}
