/*
 * Sends the second step of checkout to the member_buy buy_step2 URL. The constructor records eight
 * order values, and getParam posts them all as form fields. parsModel decodes the server's JSON
 * into a SubmitOrderMessage that getResult returns. buildPath adds no query values, and getPage
 * supplies nothing.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.SubmitOrderMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class SubmitOrderSecondModel extends BaseModel {

	private SubmitOrderMessage submitmessage;
	
	private String key;
	
	private String cart_id;
	
	private String ifcart;
	
	private String address_id;
	
	private String vat_hash;
	
	private String pay_name;
	
	private String pay_message;
	
	private String pd_pay;
	
	public SubmitOrderSecondModel(String key,String cart_id,String ifcart,String address_id,String vat_hash,String pay_name,String pay_message,String pd_pay) {
		this.key = key;
		this.cart_id = cart_id;
		this.ifcart = ifcart;
		this.address_id = address_id;
		this.vat_hash = vat_hash;
		this.pay_name = pay_name;
		this.pay_message = pay_message;
		this.pd_pay = pd_pay;
	}
	@Override
	public Object getParam() {
		// A fresh AjaxParams is built on each call, with every value under its own field name in
		// constructor order. No empty check is made, so each value is put exactly as it was passed
		// in.
		AjaxParams params = new AjaxParams();
		params.put("key", key);
		params.put("cart_id", cart_id);
		params.put("ifcart", ifcart);
		params.put("address_id", address_id);
		params.put("vat_hash", vat_hash);
		params.put("pay_name", pay_name);
		params.put("pay_message", pay_message);
		params.put("pd_pay", pd_pay);
		return params;
	}

	@Override
	public Object getResult() {
		return submitmessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String content) {
		submitmessage = getMessage(content);
		return submitmessage;
	}
	
	/**
	 * Gson maps the reply onto SubmitOrderMessage by field name. Any parse exception returns null,
	 * which replaces the previous submitmessage.
	 */
	private SubmitOrderMessage getMessage(String content) {

		SubmitOrderMessage result = null;
		Gson gson = null;

		try {
			gson = new Gson();
			result = gson.fromJson(content, SubmitOrderMessage.class);
		} catch (Exception e) {
			return null;
		}

		return result;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl+"app/index.php?act=member_buy&op=buy_step2";
	}    

}
