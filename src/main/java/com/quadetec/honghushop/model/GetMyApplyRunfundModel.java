/*
 * Requests a page of the member refund list and parses the JSON reply into a MyApplyRefundMessage.
 * Paging values arrive as strings and are passed through unchanged. buildPath appends key, then
 * curpage, then page, each only when non-empty. getResult returns the message parsModel set, or
 * null before that or after a parse failure.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.MyApplyRefundMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 获取我的申请退款列表
 * 
 * */
public class GetMyApplyRunfundModel extends BaseModel {
	private String key;
	private String page;
	private String curpage;
	/**
	 * Package-private; written only in parsModel.
	 */
	MyApplyRefundMessage applymessage;

	public GetMyApplyRunfundModel(String key, String page, String curpage) {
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
		return applymessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String data) {
		return applymessage = getMessage(data);
	}

	private MyApplyRefundMessage getMessage(String data) {
		MyApplyRefundMessage message = null;
		try {
			message = new Gson().fromJson(data, MyApplyRefundMessage.class);
		} catch (Exception e) {

		}

		return message;

	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl
				+ "app/index.php?act=member_refund&op=index";

		if (!StringUtils.isEmpty(key)) {
			path += "&key=" + key;
		}
		// curpage comes before page here; for key "k", page "10" and curpage "1" the tail is
		// "&key=k&curpage=1&page=10".
		if (!StringUtils.isEmpty(curpage)) {
			path += "&curpage=" + curpage;
		}
		if (!StringUtils.isEmpty(page)) {
			path += "&page=" + page;
		}
	}

}
