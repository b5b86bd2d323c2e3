/*
 * Submits step two of a points-cart exchange. key, area_id, address_options and pcart_message are
 * packed into AjaxParams, and buildPath fixes the member_pointcart step2 address. parsModel stores
 * the DefaultMessage reply for getResult.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class ExchangeModel extends BaseModel {

	private String key;
	private String area_id;
	/**
	 * Passed on as an opaque String; no parsing or checks are done on it here.
	 */
	private String address_options;
	private String pcart_message;
	private DefaultMessage message;

	public ExchangeModel(String key, String area_id, String address_options,
			String pcart_message) {
		this.key = key;
		this.area_id = area_id;
		this.address_options = address_options;
		this.pcart_message = pcart_message;
	}

	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();
		params.put("key", key);
		params.put("area_id", area_id);
		params.put("address_options", address_options);
		params.put("pcart_message", pcart_message);
		return params;
	}

	@Override
	public Object getResult() {
		return message;
	}

	@Override
	public Object getPage() {
		// Always null; this request has no page information.
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		message = getMessage(result);
		return message;
	}

	/**
	 * Any Gson exception is caught and dropped, leaving null as the parsed result.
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
				+ "app/index.php?act=member_pointcart&op=step2";
	}

}
