/*
 * Submits a new account. getParam sends username, password, code and client as form fields to the
 * fixed register URL set by buildPath. parsModel turns the JSON reply into a DefaultMessage held
 * for getResult.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class RegisterModel extends BaseModel {

	private DefaultMessage registermessage;

	private String username;
	
	private String password;
	
	private String code;
	
	private String client;
	
	public RegisterModel(String username,String password,String code,String client) {
		this.username = username;
		this.password = password;
		this.code = code;
		this.client = client;
	}

	/**
	 * Builds a new AjaxParams on each call. All four values are put with no check beforehand, so
	 * empty ones are sent as well.
	 */
	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();
		params.put("username", username);
		params.put("password", password);
		params.put("code", code);
		params.put("client", client);
		return params;
	}

	@Override
	public Object getResult() {
		return registermessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String content) {
		registermessage = getMessage(content);
		return registermessage;
	}
	
	private DefaultMessage getMessage(String content) {

		DefaultMessage result = null;
		Gson gson = null;

		try {
			gson = new Gson();
			result = gson.fromJson(content, DefaultMessage.class);
		} catch (Exception e) {
			// A malformed reply makes Gson throw; the exception is dropped, and null becomes the
			// stored result.
			return null;
		}

		return result;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl+"app/index.php?act=login&op=register";
		
		
	}

}
