/*
 * Requests the member message index for a key and parses the JSON reply into a
 * MyNewsCenterMessage. getResult returns that message after parsModel has run.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.MyNewsCenterMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 获取消息中心的Model
 * 
 * */
public class GetNewsCenterModel extends BaseModel {

	private String key;
	private MyNewsCenterMessage newscentermessage;

	public GetNewsCenterModel(String key) {
		this.key = key;
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return newscentermessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String data) {
		return newscentermessage = getMessage(data);
	}

	/**
	 * Returns null when Gson throws, such as on a malformed reply, so callers of getResult must
	 * handle null.
	 */
	private MyNewsCenterMessage getMessage(String data) {
		MyNewsCenterMessage message = null;
		try {
			message = new Gson().fromJson(data, MyNewsCenterMessage.class);
		} catch (Exception e) {

		}

		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl
				+ "app/index.php?act=member_message&op=index";
		// The key is appended only when non-empty; otherwise the URL carries just act and op.
		if (!StringUtils.isEmpty(key)) {
			path += "&key=" + key;
		}
	}
}
