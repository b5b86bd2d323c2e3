/*
 * Requests the goods list of one order and parses the reply into a GetOrderGoodsMessage. buildPath
 * appends key, order_id and area_id only when StringUtils.isEmpty rejects each as empty, and
 * parsModel keeps the parsed result so getResult can hand it back later; before parsModel runs,
 * getResult gives null.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GetOrderGoodsMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/*
 * 点评列表
 */
public class GetOrderGoodsModel extends BaseModel {

	private String key;// 登录标识
	private String order_id;// 订单编号
	private String area_id;// 区域id
	private GetOrderGoodsMessage ordergoods;

	public GetOrderGoodsModel(String key, String order_id, String area_id) {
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
		return ordergoods;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String json) {
		ordergoods = getMessage(json);
		return ordergoods;
	}

	private GetOrderGoodsMessage getMessage(String json) {
		GetOrderGoodsMessage bean = null;
		try {
			// A reply Gson cannot parse raises an exception that is swallowed here, so parsModel
			// both stores and returns null.
			bean = new Gson().fromJson(json, GetOrderGoodsMessage.class);
		} catch (Exception e) {
		}
		return bean;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl
				+ "app/index.php?act=member_order&op=getOrderGoods";
		if (!StringUtils.isEmpty(key)) {
			path += "&key=" + key;
		}
		if (!StringUtils.isEmpty(order_id)) {
			path += "&order_id=" + order_id;
		}
		if (!StringUtils.isEmpty(area_id)) {
			path += "&area_id=" + area_id;
		}
	}

}
