/*
 * Fetches one address's details with a plain URL. getParam returns null, and buildPath appends key
 * and address_id as query values. parsModel parses the reply into a GetAddressDetailMessage.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GetAddressDetailMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

public class GetAddressDetailModel extends BaseModel {

	private String key;
	private String address_id;
	private GetAddressDetailMessage addressdeailmessage;

	public GetAddressDetailModel(String key, String address_id) {
		this.key = key;
		this.address_id = address_id;
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return addressdeailmessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		addressdeailmessage=getMessage(result);
		return addressdeailmessage;
	}
	
	/**
	 * Null on any Gson exception.
	 */
	private GetAddressDetailMessage getMessage(String result){
		GetAddressDetailMessage messagebean = null;
		try {
			messagebean = new Gson().fromJson(result, GetAddressDetailMessage.class);
		} catch (Exception e) {

		}
		return messagebean;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl+"app/index.php?act=member_address&op=address_info";

		// Each value is appended only when StringUtils.isEmpty says it has content; e.g. key k1
		// and address_id 7 give ...op=address_info&key=k1&address_id=7, while an empty key drops
		// that part.
		if (!StringUtils.isEmpty(key)) {
			path = path + "&key=" + key;
		}
		if (!StringUtils.isEmpty(address_id)) {
			path = path + "&address_id=" + address_id;
		}
		
	}

}
