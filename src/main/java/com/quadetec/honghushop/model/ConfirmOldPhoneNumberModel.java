/*
 * Carries the key, username and code for the first step of a mobile-number change. getParam packs
 * the three into AjaxParams, and buildPath sets the inherited path to the changeMobileStepOne
 * address. parsModel turns the reply into a DefaultMessage, which getResult then returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class ConfirmOldPhoneNumberModel extends BaseModel {
	private String key;
	private String username;
	private String code;
	/**
	 * Stays null until parsModel runs, and again whenever the reply fails to parse.
	 */
	private DefaultMessage message;
	
	public ConfirmOldPhoneNumberModel(String key, String username, String code){
		this.key = key;
		this.username = username;
		this.code = code;
	}
	
	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();
		params.put("key", key);
		params.put("username", username);
		params.put("code", code);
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
		message = getMessage(result);
		return message;
	}
	
	/**
	 * Any exception from Gson is swallowed, so bad JSON yields null rather than an error.
	 */
	private DefaultMessage getMessage(String result) {
		DefaultMessage messagebean = null;
		try {
			messagebean = new Gson().fromJson(result, DefaultMessage.class);
		} catch (Exception e) {

		}
		return messagebean;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=member_profile&op=changeMobileStepOne";
	}

}
