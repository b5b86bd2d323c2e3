/*
 * Has the same shape as the message-deletion request but targets the umeng_message delmsg
 * endpoint. It sends key and um_mid and parses the reply into a DefaultMessage.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class DeleteUmengModel extends BaseModel {

	private String key;
	private String um_mid;
	DefaultMessage deletemsg;

	/**
	 * The second argument, named message_id, is stored as um_mid and sent under the um_mid name.
	 */
	public DeleteUmengModel(String key, String message_id) {
		this.key = key;
		this.um_mid = message_id;
	}

	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();
		params.put("key", key);
		params.put("um_mid", um_mid);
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
		deletemsg = getMessage(result);
		return deletemsg;
	}

	/**
	 * Any Gson exception makes this return null, which parsModel keeps as the result.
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
		path = FinalContent.FinalUrl + "app/index.php?act=umeng_message&op=delmsg";
	}
}
