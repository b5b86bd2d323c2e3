/*
 * Changes the user's bank account number. getParam posts the key, the number and a type value to
 * the member_profile edit URL, which other profile edits share, and parsModel turns the JSON reply
 * into a DefaultMessage stored for getResult.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * 修改银行卡号
 *
 */
public class AlertBankAccountModel extends BaseModel {

	// 参数
	private String key;
	// 银行卡号
	private String bank_account_number;

	// 结果
	private DefaultMessage message;

	public AlertBankAccountModel(String key, String bank_account_number) {
		super();
		this.key = key;
		this.bank_account_number = bank_account_number;
	}

	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();

		// The number is passed as the string given, with no format or length check here.
		params.put("key", key);
		params.put("bank_account_number", bank_account_number);
		// Type "4" selects the bank account change on the shared edit endpoint.
		params.put("type", "4");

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
		// Unreadable replies are caught and leave null, which getResult then returns.
		try {
			Gson gson = new Gson();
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
