/*
 * Builds a delete-address request in which address_id goes out through getParam while key is
 * appended to the query string by buildPath. parsModel stores the parsed DefaultMessage for
 * getResult.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class DeletAddressModel extends BaseModel {

	private String key;
	private String address_id;
	private DefaultMessage deletmessage;

	public DeletAddressModel(String key, String address_id) {
		this.key = key;
		this.address_id = address_id;
	}

	@Override
	public Object getParam() {
		// key is not put here; it reaches the server only through the path built in buildPath.
		AjaxParams params = new AjaxParams();
		params.put("address_id", address_id);
		return params;
	}

	@Override
	public Object getResult() {
		return deletmessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		deletmessage = getMessage(result);
		return deletmessage;
	}

	/**
	 * Returns null when Gson throws, since the exception is caught and dropped.
	 */
	private DefaultMessage getMessage(String result) {
		DefaultMessage messagebean = null;
		try {
			messagebean = new Gson().fromJson(result, DefaultMessage.class);
		} catch (Exception e) {

		}
		return messagebean;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl
				+ "app/index.php?act=member_address&op=address_del&key=" + key;
	}

}
