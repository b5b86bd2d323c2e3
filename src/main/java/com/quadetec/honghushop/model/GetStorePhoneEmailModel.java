/*
 * Requests a merchant's phone number and email by store id and parses the reply into a
 * GetStorePhoneEmailMessage that getResult returns once parsModel has run.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GetStorePhoneEmailMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

// 获取商家电话和邮箱

public class GetStorePhoneEmailModel extends BaseModel {
	private String store_id;// 商家id
	private GetStorePhoneEmailMessage phoneemail;

	public GetStorePhoneEmailModel(String store_id) {
		super();
		this.store_id = store_id;
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return phoneemail;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String json) {
		phoneemail = getMessage(json);
		return phoneemail;
	}

	private GetStorePhoneEmailMessage getMessage(String data) {
		GetStorePhoneEmailMessage msg = null;
		try {
			msg = new Gson().fromJson(data, GetStorePhoneEmailMessage.class);
		} catch (Exception e) {

		}
		return msg;
	}

	@Override
	public void buildPath() {
		// store_id is concatenated without any check, so an empty id gives store_id= with no value
		// and a null id is written as the text null.
		path = FinalContent.FinalUrl
				+ "app/index.php?act=area&op=getStorePhone&store_id="
				+ store_id;

	}

}
