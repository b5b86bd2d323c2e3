/*
 * Sends key and cart_id to the cart_del endpoint and keeps the server's reply as a DefaultMessage.
 * Both values travel in the AjaxParams from getParam, and the path carries no query values.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class DeleteCartModel extends BaseModel {
	private String key;
	private String cart_id;
	/**
	 * Filled by parsModel; getResult returns null before that call or after a reply Gson cannot
	 * read.
	 */
	private DefaultMessage deletcart;
	
	public DeleteCartModel(String key,String cart_id) {
		this.key = key;
		this.cart_id = cart_id;
	}

	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();
		params.put("key", key);
		params.put("cart_id", cart_id);
		return params;
	}

	@Override
	public Object getResult() {
		return deletcart;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		deletcart = getMessage(result);
		return deletcart;
	}
	
	/**
	 * The catch is empty, so parse failures surface only as a null result.
	 */
	private DefaultMessage getMessage(String result){
		DefaultMessage messagebean = null;  
		try{  
			messagebean = new  Gson().fromJson(result, DefaultMessage.class);   
		}catch (Exception e) {
			
		}
		return messagebean;
	}
 
	@Override
	public void buildPath() {
		 path=FinalContent.FinalUrl+"app/index.php?act=member_cart&op=cart_del";
	}

	

}
