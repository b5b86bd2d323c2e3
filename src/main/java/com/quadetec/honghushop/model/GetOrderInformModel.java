/*
 * Builds a paged request to the member message endpoint and parses its reply into an
 * OrderInformMessage. The key, page size and page number are strings that buildPath copies into
 * the query only when they are non-empty, and parsModel keeps the parsed result for getResult,
 * which returns null until then.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.OrderInformMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/*
 * 获取公告和通知
 */
public class GetOrderInformModel extends BaseModel {

	private String key;// 登录标识
	private String page;// 每页多少条
	private String curpage;// 当前第几页
	private OrderInformMessage orderinform;

	public GetOrderInformModel(String key, String page, String curpage) {
		this.key = key;// 登录标识
		this.page = page;// 每页多少条
		this.curpage = curpage;// 当前第几页
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return orderinform;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String json) {
		orderinform = getMessage(json);
		return orderinform;
	}

	private OrderInformMessage getMessage(String json) {
		OrderInformMessage bean = null;
		try {
			bean = new Gson().fromJson(json, OrderInformMessage.class);
		} catch (Exception e) {
		}
		return bean;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl
				+ "app/index.php?act=member_message&op=message";
		if (!StringUtils.isEmpty(key)) {
			path += "&key=" + key;
		}
		// page is the page size and curpage the page number, so page "10" with curpage "2" appends
		// &page=10&curpage=2; an empty value is left out of the query.
		if (!StringUtils.isEmpty(page)) {
			path += "&page=" + page;
		}
		if (!StringUtils.isEmpty(curpage)) {
			path += "&curpage=" + curpage;
		}
	}

}
