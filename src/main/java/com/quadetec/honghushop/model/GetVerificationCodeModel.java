/*
 * Builds the request that asks the server to send an auth code. The constructor stores type and
 * username, and buildPath puts them into the query string of the send_auth_code URL. parsModel
 * decodes the JSON answer into a DefaultMessage kept for getResult. No form body is supplied, so
 * these values travel only in the URL.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

public class GetVerificationCodeModel extends BaseModel {

	private DefaultMessage message;

	private String type;
	
	private String username;
	
	public GetVerificationCodeModel(String type,String username) {
		this.type = type;
		this.username = username;
		
	}

	@Override
	public Object getParam() {

		return null;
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
	public BaseMessage parsModel(String content) {
		message = getMessage(content);
		return message;
	}

	private DefaultMessage getMessage(String content) {

		DefaultMessage result = null;
		Gson gson = null;

		try {
			gson = new Gson();
			result = gson.fromJson(content, DefaultMessage.class);
		} catch (Exception e) {
			return null;
		}

		return result;
	}

	@Override
	public void buildPath() {
		// Each value is appended only when StringUtils.isEmpty rejects it. For example, type t1
		// with username u1 gives ...&op=send_auth_code&type=t1&username=u1, and an empty type
		// leaves just &username=u1.
		path = FinalContent.FinalUrl+"app/index.php?act=login&op=send_auth_code";
		if (!StringUtils.isEmpty(type)) {
			path = path +"&type="+type ;
		}
		if (!StringUtils.isEmpty(username)) {
			path = path +"&username="+username;
		}
		
	}

}
