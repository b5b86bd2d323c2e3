/*
 * Requests the details of one order and parses the JSON reply into a GetOrderDetailMessage.
 * buildPath appends key, order_id and area_id in that order, each only when non-empty. parsModel
 * stores the parsed object that getResult returns, which stays null until then or if parsing
 * fails.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GetOrderDetailMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 获取订单的详细列表
 * 
 * */
public class GetOrderDetailModel extends BaseModel {

	private String key;
	private String order_id;
	private String area_id;
	private GetOrderDetailMessage orderdetailmessage;

	public GetOrderDetailModel(String key, String order_id, String area_id) {
		this.key = key;
		this.order_id=order_id;
		this.area_id = area_id;
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return orderdetailmessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String data) {
		return orderdetailmessage = getMessage(data);
	}

	/**
	 * Exceptions from Gson are caught and turn into a null result.
	 */
	private GetOrderDetailMessage getMessage(String data) {
		GetOrderDetailMessage message = null;
		try {
			message = new Gson().fromJson(data, GetOrderDetailMessage.class);
		} catch (Exception e) {

		}
		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl
				+ "app/index.php?act=member_order&op=show_order";
		if (!StringUtils.isEmpty(key)) {
			path += "&key=" + key;
		}
		// For key "k", order_id "100" and area_id "5" the tail is "&key=k&order_id=100&area_id=5".
		if (!StringUtils.isEmpty(order_id)) {
			path += "&order_id=" + order_id;
		}
		if (!StringUtils.isEmpty(area_id)) {
			path += "&area_id=" + area_id;
		}
	
	}

}
