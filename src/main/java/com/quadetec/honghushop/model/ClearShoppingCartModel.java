/*
 * Clears the user's cart through the member_pointcart clear URL. getParam posts the key and
 * area_id, and parsModel parses the JSON reply into a DefaultMessage that getResult returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * 用于清空购物车的操作
 */
public class ClearShoppingCartModel extends BaseModel {
	
	// 传参
	private String key;
	/**
	 * Sent as the area_id param alongside the key.
	 */
	private String area_id;
	
	// 传值
	private DefaultMessage message;

	/**
	 * 有参构造方法
	 */
	public ClearShoppingCartModel(String key, String area_id) {
		super();
		this.key = key;
		this.area_id = area_id;
	}

	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();
		params.put("key", key);
		params.put("area_id", area_id);
		
		return params;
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
	public BaseMessage parsModel(String result) {
		// getResult gives null until this runs, and also when parsing fails.
		message = getMessage(result);
		
		return message;
	}
	
	/**
	 * 解析方法
	 */
	private DefaultMessage getMessage(String result){
		DefaultMessage message = null;
		try {
			// A malformed reply is caught and leaves null rather than throwing.
			Gson gson = new Gson();
			message = gson.fromJson(result, DefaultMessage.class);
		} catch (Exception e) {
		}
		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=member_pointcart&op=clear";
	}
}
