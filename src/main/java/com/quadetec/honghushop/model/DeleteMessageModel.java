/*
 * Posts key and message_id to the member_message delmsg endpoint and parses the reply into a
 * DefaultMessage held for getResult.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class DeleteMessageModel extends BaseModel {

	private String key;
	private String message_id;
	/**
	 * Package-private, unlike the other fields; null until parsModel has run.
	 */
	DefaultMessage deletemsg;

	public DeleteMessageModel(String key, String message_id) {
		this.key = key;
		this.message_id = message_id;
	}

	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();
		params.put("key", key);
		params.put("message_id", message_id);
		return params;
	}

	@Override
	public Object getResult() {
		return deletemsg;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		 deletemsg=getMessage(result);
		return deletemsg;
	}

	/**
	 * Sets null explicitly in the catch, so a malformed reply gives a null message instead of an
	 * exception; parsModel stores and returns that null.
	 */
	private DefaultMessage getMessage(String result) {
		DefaultMessage messagebean;
		try {
			messagebean = new Gson().fromJson(result, DefaultMessage.class);
		} catch (Exception e) {
			messagebean = null;
		}
		return messagebean;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=member_message&op=delmsg";
	}
}
