/*
 * Cancels one of the user's orders. getParam posts the key and order_id to the member_order
 * order_cancel URL, and parsModel parses the JSON reply into a DefaultMessage that getResult
 * returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * 取消订单
 * (用户端取消订单)
 */
public class CannelOrderModel extends BaseModel {

	//参数部分
	//订单号
	private String order_id;
	//用户登录凭证
	private String key;
	
	//结果
	private DefaultMessage cannelorder;
	
	/**
	 * The order id comes first and the key second, the reverse of the other order models here.
	 * Swapped arguments would post the key as the order id.
	 */
	public CannelOrderModel(String order_id, String key) {
		super();
		this.order_id = order_id;
		this.key = key;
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
		return cannelorder;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		cannelorder = getMessage(result);
		
		return cannelorder;
	}
	
	private DefaultMessage getMessage(String result) {
		DefaultMessage message = null;
		// Parse errors are caught and give null.
		try {
			Gson gson = new Gson();
			message = gson.fromJson(result, DefaultMessage.class);
		} catch (Exception e) {
		}
		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=member_order&op=order_cancel";
	}
}
