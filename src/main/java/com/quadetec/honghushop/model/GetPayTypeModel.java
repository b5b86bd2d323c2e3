/*
 * Fetches the list of payment types. It takes no input, so buildPath always yields the same fixed
 * URL, and parsModel parses the JSON reply into a GetPayTypeMessage that getResult returns
 * afterwards.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GetPayTypeMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

/**
 *@功能描述：获取支付方式 
 */
public class GetPayTypeModel extends BaseModel {

	private GetPayTypeMessage getPayTypemessage;

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return getPayTypemessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String json) {
		getPayTypemessage = getMessage(json);
		return getPayTypemessage;
	}

	private GetPayTypeMessage getMessage(String data) {
		GetPayTypeMessage bean = null;
		try {
			// If Gson throws on a malformed reply, the exception is dropped and null is stored and
			// returned.
			bean = new Gson().fromJson(data, GetPayTypeMessage.class);
		} catch (Exception e) {
		}
		return bean;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=index&op=getPayList";
	}

}
