/*
 * Requests the send_auth_code operation for a username and parses the reply into a generic
 * DefaultMessage. getResult returns that message after parsModel has stored it.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

public class GetMsgCodeModel extends BaseModel {

	/**
	 * Only positive values are sent; buildPath leaves the type parameter out for zero or negative
	 * values.
	 */
	private int type;
	private String username;
	private DefaultMessage getcodeMessage;

	public GetMsgCodeModel(int type, String username) {
		this.type = type;
		this.username = username;
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return getcodeMessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String data) {
		return getcodeMessage = getMessage(data);
	}

	private DefaultMessage getMessage(String data) {
		DefaultMessage message = null;
		try {
			message = new Gson().fromJson(data, DefaultMessage.class);
		} catch (Exception e) {
		}
		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl
				+ "app/index.php?act=login&op=send_auth_code";

		// With type 2 and username "abc" the tail becomes "&type=2&username=abc"; the username is
		// appended as given.
		if (type > 0) {
			path += "&type=" + type;
		}
		if (!StringUtils.isEmpty(username)) {
			path += "&username=" + username;
		}

	}

}
