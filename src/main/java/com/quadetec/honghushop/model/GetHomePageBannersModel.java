/*
 * Requests the home page index data, optionally scoped by key and area_id, and parses the JSON
 * reply into a GetHomePageBannersMessage. parsModel stores the parsed object in the field that
 * getResult returns. That result is null until parsModel runs, and also when the reply cannot be
 * parsed.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GetHomePageBannersMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 获取首页广告图片、文字的Model
 * 
 * */
public class GetHomePageBannersModel extends BaseModel {
	private String area_id;
	private GetHomePageBannersMessage message;
	private String key;

	public GetHomePageBannersModel(String key, String area_id) {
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
	public BaseMessage parsModel(String data) {
		return message = getMessage(data);
	}

	/**
	 * Gson exceptions are caught here, leaving a null result.
	 */
	private GetHomePageBannersMessage getMessage(String data) {
		GetHomePageBannersMessage message = null;
		try {
			message = new Gson().fromJson(data,
					GetHomePageBannersMessage.class);
		} catch (Exception e) {

		}

		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=index&op=index";

		// Each parameter is appended only when non-empty, so with neither set the path is just the
		// act=index&op=index base.
		if (!StringUtils.isEmpty(key)) {
			path += "&key=" + key;
		}
		if (!StringUtils.isEmpty(area_id)) {
			path += "&area_id=" + area_id;
		}

	}

}
