/*
 * Requests a password change at login/changePwd, identifying the user by username and code with no
 * session key. The four inputs go out in AjaxParams, and the reply becomes a DefaultMessage.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class EditPasswordModel extends BaseModel {

	private String username;
	private String pwd1;
	private String pwd2;
	private String code;
	/**
	 * Null until parsModel runs.
	 */
	private DefaultMessage editpwdmessage;

	public EditPasswordModel(String username, String pwd1, String pwd2, String code) {
		this.username = username;
		this.pwd1 = pwd1;
		this.pwd2 = pwd2;
		this.code = code;
	}

	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();
		params.put("username", username);
		// pwd1 and pwd2 are both sent as given; this class does not compare them.
		params.put("pwd1", pwd1);
		params.put("pwd2", pwd2);
		params.put("code", code);
		return params;
	}

	@Override
	public Object getResult() {
		return editpwdmessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		editpwdmessage = getMessage(result);
		return editpwdmessage;
	}

	/**
	 * Gson failures are swallowed, so callers see a null result rather than an exception.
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
		path = FinalContent.FinalUrl + "app/index.php?act=login&op=changePwd";
	}
}
