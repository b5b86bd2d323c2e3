/*
 * Empties the user's cart. getParam posts the key and area_id to the member_cart cart_clear URL,
 * and parsModel parses the JSON reply into a DefaultMessage that getResult returns. getPage gives
 * null.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * 清空购物车
 *
 */
public class ClearCartModel extends BaseModel {

	//参数
	private String key;
	//area_id	地址编号
	private String area_id;
	
	//结果
	//清空购物车
	private DefaultMessage clearCart;

	public ClearCartModel(String key, String area_id) {
		super();
		this.key = key;
		this.area_id = area_id;
	}

	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();
		params.put("key", key);
		// Both values are posted as given, without checks.
		params.put("area_id", area_id);
		
		return params;
	}

	@Override
	public Object getResult() {
		return clearCart;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		// Replaces any earlier result, and the result stays null if the reply could not be parsed.
		clearCart = getMessage(result);
		
		return clearCart;
	}
	
	private DefaultMessage getMessage(String result){
		DefaultMessage message = null;
		try {
			// Gson errors are caught and give null.
			Gson gson = new Gson();
			message = gson.fromJson(result, DefaultMessage.class);
		} catch (Exception e) {
		}
		return message;
	}
	
	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=member_cart&op=cart_clear";
	}
}
