/*
 * Requests one page of the member's points log for a login key and parses the reply into a
 * GetPointsRecordMessage held for getResult. The page size is not taken from the caller; buildPath
 * writes a fixed 15 alongside the page number.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GetPointsRecordMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/*
 * 获取积分收入支出
 */
public class GetPointsModel extends BaseModel {
	private String key;// 登录标识
	private int curpage;// 当前页码
	private int page;
	private GetPointsRecordMessage message;

	public GetPointsModel(String key, int curpage) {
		super();
		this.key = key;
		this.curpage = curpage;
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
	public BaseMessage parsModel(String json) {
		message = getMessage(json);
		return message;
	}

	private GetPointsRecordMessage getMessage(String json) {

		GetPointsRecordMessage bean = null;
		try {
			bean = new Gson().fromJson(json, GetPointsRecordMessage.class);
		} catch (Exception e) {
		}
		return bean;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl
				+ "app/index.php?act=member_points&op=points_log";
		if (!StringUtils.isEmpty(key)) {
			path += "&key=" + key;
		}
		// 每页固定15条
		if (curpage > 0) {
			// Page size and page number are added together and only for a positive curpage, so
			// curpage 3 gives &page=15&curpage=3 while curpage 0 adds neither.
			path += "&page=15&curpage=" + curpage;
		}

	}
}
