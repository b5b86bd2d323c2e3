/*
 * Represents the login call. buildPath points at the login endpoint with no query values, while
 * getParam packs username, password and client into AjaxParams as form fields. parsModel decodes
 * the JSON reply into a DefaultMessage, which getResult returns afterwards.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class LoginModel extends BaseModel {

	private DefaultMessage loginmessage;

	private String username ;
	
	private String password;
	
	private String client;
	
	public LoginModel(String username,String password,String client) {
		this.username = username;
		this.password=password;
		this.client = client;
	}

	/**
	 * Creates a fresh AjaxParams on each call from the values fixed in the constructor, so the
	 * credentials go in the form body rather than the URL.
	 */
	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();
		params.put("username", username);
		params.put("password", password);
		params.put("client", client);
		return params;
	}

	@Override
	public Object getResult() {
		return loginmessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String content) {
		loginmessage = getMessage(content);
		return loginmessage;
	}
	
	private DefaultMessage getMessage(String content) {

		DefaultMessage result = null;
		Gson gson = null;

		try {
			gson = new Gson();
			result = gson.fromJson(content, DefaultMessage.class);

		} catch (Exception e) {
			// Any parse exception is dropped and reported as null, and parsModel stores that null
			// in place of the previous result.
			return null;
		}

		return result;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl+"app/index.php?act=login&op=index";
		
		
	}

}
