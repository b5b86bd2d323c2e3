/*
 * Requests the member's order list and parses the reply into a GetOrderMessage held for getResult.
 * buildPath puts no parameters in the URL; the key, area id, page size and page number travel
 * instead in the AjaxParams that getParam builds from the constructor values.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GetOrderMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

// 获取订单列表

public class GetOrderListModel extends BaseModel {

	private String key;// 登录标识
	private String area_id;// 区域id
	private String page;// 每页多少条
	private String curpage;// 当前页码
	private GetOrderMessage getordermessage;

	public GetOrderListModel(String key, String area_id, String page,
			String curpage) {
		super();
		this.key = key;
		this.area_id = area_id;
		this.page = page;
		this.curpage = curpage;
	}

	@Override
	public Object getParam() {
		// A fresh AjaxParams is built on every call, and no value is checked for null or empty
		// before it is put, unlike the URL-building models.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("key", key);
		ajaxParams.put("area_id", area_id);
		ajaxParams.put("page", page);
		ajaxParams.put("curpage", curpage);
		return ajaxParams;
	}

	@Override
	public Object getResult() {
		return getordermessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String json) {
		getordermessage = getMessage(json);
		return getordermessage;
	}

	private GetOrderMessage getMessage(String data) {
		GetOrderMessage msg = null;
		try {
			// Parse errors are swallowed, so an unreadable reply leaves the message null.
			msg = new Gson().fromJson(data, GetOrderMessage.class);
		} catch (Exception e) {

		}
		return msg;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl
				+ "app/index.php?act=member_order&op=order_list";

	}

}
