/*
 * Removes an item from the points cart by encoding all inputs in the URL. getParam returns null,
 * and buildPath appends area_id, pc_id and key only when each is present.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

public class DeleteGoodFromShoppingCartModel extends BaseModel {

	private int pc_id;
	private String key;
	private int area_id;

	private DefaultMessage message;

	public DeleteGoodFromShoppingCartModel(int pc_id, String key, int area_id) {
		this.pc_id = pc_id;
		this.key = key;
		this.area_id = area_id;
	}

	@Override
	public Object getParam() {
		return null;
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

	/**
	 * Yields null if Gson throws, and parsModel keeps that null as the result.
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
				+ "app/index.php?act=member_pointcart&op=drop";
		// The ids are ints, so zero or negative values mean the value is omitted; e.g. pc_id 5,
		// area_id 0 and key abc give ...op=drop&pc_id=5&key=abc.
		if (area_id > 0) {
			path = path + "&area_id=" + area_id;
		}
		if (pc_id > 0) {
			path = path + "&pc_id=" + pc_id;
		}
		// A key that StringUtils.isEmpty reports as empty is left off the URL.
		if (!StringUtils.isEmpty(key)) {
			path = path + "&key=" + key;
		}
	}
}
