/*
 * Requests the address list for the given key and parses the JSON reply into a
 * GetMyAddressMessage. getResult returns that parsed object, which is null before parsModel runs
 * and after a reply Gson cannot parse.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GetMyAddressMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 获取收货地址的Model
 * 
 * */
public class GetMyAddressModel extends BaseModel {

	private String key;
	/**
	 * Package-private, unlike the other fields; set only by parsModel.
	 */
	GetMyAddressMessage addressmessage;

	public GetMyAddressModel(String key) {
		this.key = key;
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return addressmessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String data) {
		return addressmessage = getMessage(data);
	}

	private GetMyAddressMessage getMessage(String data) {
		GetMyAddressMessage message = null;
		try {
			message = new Gson().fromJson(data, GetMyAddressMessage.class);
		} catch (Exception e) {

		}
		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl
				+ "app/index.php?act=member_address&op=address_list";

		// An empty key yields the bare address_list URL with no query beyond act and op.
		if (!StringUtils.isEmpty(key)) {
			path += "&key=" + key;
		}

	}

}
