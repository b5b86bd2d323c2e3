/*
 * Builds a buy-again request for a past order. getParam posts the user key and order_id to the
 * member_order againBuy URL, and parsModel parses the JSON reply into a DefaultMessage that
 * getResult hands back.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * 再次购买模块
 *
 */
public class AgainBuyModel extends BaseModel {
	
	//参数部分
	//用户登录凭证
	private String key;
	//订单号
	private String order_id;
	
	//结果
	private DefaultMessage againbuy;
	
	public AgainBuyModel(String key, String order_id) {
		super();
		this.key = key;
		this.order_id = order_id;
	}

	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();
		params.put("key", key);
		params.put("order_id", order_id);
		
		return params;
	}

	@Override
	public Object getResult() {
		return againbuy;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		// Overwrites any earlier result, so a reused instance keeps only the latest reply.
		againbuy = getMessage(result);
		
		return againbuy;
	}
	
	private DefaultMessage getMessage(String result) {
		DefaultMessage message = null;
		// Parse errors are swallowed and give null instead of an exception.
		try {
			Gson gson = new Gson();
			message = gson.fromJson(result, DefaultMessage.class);
		} catch (Exception e) {
		}
		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=member_order&op=againBuy";
	}
}
