/*
 * Requests a page of the announcement list and parses the JSON reply into an InfromMsnMessage. The
 * constructor takes page and curpage as strings. buildPath copies key, page and curpage into the
 * query in that order, each only when non-empty. getResult returns the parsed message once
 * parsModel has run.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.InfromMsnMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 获取信息消息的Model
 * 
 * */
public class GetInformMsnModel extends BaseModel {

	private String key;
	/**
	 * Kept as text and copied into the URL unchanged.
	 */
	private String page;
	private String curpage;
	private InfromMsnMessage informmsn;

	public GetInformMsnModel(String key, String page, String curpage) {
		this.key = key;
		this.page = page;
		this.curpage = curpage;
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return informmsn;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String data) {
		return informmsn = getMessage(data);
	}

	/**
	 * Returns null instead of throwing when Gson fails on the reply.
	 */
	private InfromMsnMessage getMessage(String data) {
		InfromMsnMessage message = null;
		try {
			message = new Gson().fromJson(data, InfromMsnMessage.class);
		} catch (Exception e) {

		}

		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=announcement&op=index";

		if (!StringUtils.isEmpty(key)) {
			path += "&key=" + key;
		}

		if (!StringUtils.isEmpty(page)) {
			path += "&page=" + page;
		}

		if (!StringUtils.isEmpty(curpage)) {
			path += "&curpage=" + curpage;
		}

	}
}
