/*
 * Submits an edited delivery address. The constructor captures thirteen values, getParam copies
 * them into AjaxParams under the server's field names, and buildPath points at address_edit.
 * parsModel keeps the DefaultMessage reply for getResult. All values are sent as given, and none
 * are checked here.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class EditAddressModel extends BaseModel {

	private String key;
	private String address_id;
	private String store_id;
	private String area_id;
	private String true_name;
	private String sexy;
	/**
	 * Spelled adderss here but sent under the parameter name address, so renaming the field does
	 * not change the request.
	 */
	private String adderss;
	private String doorplate;
	private String mob_phone;
	private String a_lon;
	private String a_lat;
	/**
	 * Held as an int and turned into text only when params are built.
	 */
	private int is_send;
	private String city_id;
	private DefaultMessage editaddressmessage;

	public EditAddressModel(String key, String address_id, String store_id, String area_id, String true_name, String sexy, String adderss, String doorplate, String mob_phone, String a_lon, String a_lat,
			int is_send, String city_id) {
		this.key = key;
		this.address_id = address_id;
		this.store_id = store_id;
		this.area_id = area_id;
		this.true_name = true_name;
		this.sexy = sexy;
		this.adderss = adderss;
		this.doorplate = doorplate;
		this.mob_phone = mob_phone;
		this.a_lon = a_lon;
		this.a_lat = a_lat;
		this.is_send = is_send;
		this.city_id = city_id;
	}

	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();
		// Puts all thirteen values, including key, in the params; the path itself carries none.
		params.put("key", key);
		params.put("address_id", address_id);
		params.put("store_id", store_id);
		params.put("area_id", area_id);
		params.put("true_name", true_name);
		params.put("sexy", sexy);
		params.put("address", adderss);
		params.put("doorplate", doorplate);
		params.put("mob_phone", mob_phone);
		params.put("a_lon", a_lon);
		params.put("a_lat", a_lat);
		// String concatenation converts the int, e.g. is_send 1 becomes "1"; every other value is
		// already a String.
		params.put("is_send", is_send + "");
		params.put("city_id", city_id);
		return params;
	}

	@Override
	public Object getResult() {
		return editaddressmessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		editaddressmessage = getMessage(result);
		return editaddressmessage;
	}

	/**
	 * Returns null when Gson cannot parse the reply; the exception is discarded.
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
		path = FinalContent.FinalUrl + "app/index.php?act=member_address&op=address_edit";
	}

}
