/*
 * Changes the user's real name. getParam posts the key, the name and type "3" to the shared
 * member_profile edit URL, and parsModel parses the JSON reply into a DefaultMessage for
 * getResult.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * 修改真实姓名
 *
 */
public class AlertTrueNameModel extends BaseModel {

	// 参数
	private String key;
	// 真实姓名
	private String bank_name;

	// 结果
	private DefaultMessage message;

	public AlertTrueNameModel(String key, String bank_name) {
		super();
		this.key = key;
		this.bank_name = bank_name;
	}

	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();

		params.put("key", key);
		// The real name is held in the field bank_name and posted under that same param name.
		params.put("bank_name", bank_name);
		// "3" selects this edit on the shared URL. The nickname, avatar and bank account models
		// send "1", "2" and "4".
		params.put("type", "3");

		return params;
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
	public BaseMessage parsModel(String result) {
		message = getMessage(result);

		return message;
	}

	private DefaultMessage getMessage(String result) {
		DefaultMessage message = null;
		try {
			Gson gson = new Gson();
			// Gson errors are caught and give null.
			message = gson.fromJson(result, DefaultMessage.class);
		} catch (Exception e) {
		}
		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=member_profile&op=edit";
	}

}
