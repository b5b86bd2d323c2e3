/*
 * Builds one request for the details of a points-exchange order and parses its reply. buildPath
 * turns the login key, order id and area id into the endpoint URL, and parsModel stores the Gson
 * result for getResult, which returns null until parsModel has run.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/*
 * 获取用户兑换详情
 */
public class GetOrderDetailsModel extends BaseModel {

	private String key;// 登录标识
	private int order_id;// 订单id
	private int area_id;// 区域id
	private GetExchangeDetailsMessage message;

	public GetOrderDetailsModel(String key, int order_id, int area_id) {
		super();
		this.key = key;
		this.order_id = order_id;
		this.area_id = area_id;
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return message;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String json) {
		message = getMessage(json);
		return message;
	}

	private GetExchangeDetailsMessage getMessage(String json) {
		GetExchangeDetailsMessage bean = null;
		// Any parse failure is swallowed, so a malformed reply is stored and returned as null
		// rather than thrown.
		try {
			bean = new Gson().fromJson(json, GetExchangeDetailsMessage.class);
		} catch (Exception e) {
		}
		return bean;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl
				+ "app/index.php?act=member_pointorder&op=order_info";
		if (!StringUtils.isEmpty(key)) {
			path += "&key=" + key;
		}
		// The ids are ints, so zero or negative means not given and the parameter is left out;
		// order_id 7 with area_id 0 adds only &order_id=7.
		if (order_id > 0) {
			path += "&order_id=" + order_id;
		}
		if (area_id > 0) {
			path += "&area_id=" + area_id;
		}

	}

}
