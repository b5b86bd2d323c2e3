/*
 * Asks the server for the count of unread messages and parses the reply into a DefaultMessage held
 * for getResult; the constructor's token serves as the login key.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

// 未读消息数量

public class GetUnreadNumModel extends BaseModel {

	private String token;
	private DefaultMessage unreadmessage;

	public GetUnreadNumModel(String token) {
		super();
		this.token = token;
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return unreadmessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String json) {
		unreadmessage = getMessage(json);
		return unreadmessage;
	}

	private DefaultMessage getMessage(String data) {
		DefaultMessage bean = null;
		try {
			bean = new Gson().fromJson(data, DefaultMessage.class);
		} catch (Exception e) {
		}
		return bean;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl
				+ "app/index.php?act=member_message&op=getMessageNum";
		// The token is sent under the name key, as the login key is in the other member requests;
		// an empty token leaves the parameter off.
		if (!StringUtils.isEmpty(token)) {
			path += "&key=" + token;
		}

	}

}
