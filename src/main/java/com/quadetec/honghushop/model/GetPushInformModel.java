/*
 * Builds a paged request to the push message endpoint and parses the reply into a
 * PushInformMessage. buildPath copies the login key, page size and page number into the query only
 * when each is non-empty, and getResult returns whatever the last parsModel stored: null before
 * any call or after an unparsable reply.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.PushInformMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/*
 * 获取公告和通知
 */
public class GetPushInformModel extends BaseModel {

	private String key;// 登录标识
	private String page;// 每页多少条
	private String curpage;// 当前第几页
	private PushInformMessage pushinform;

	public GetPushInformModel(String key, String page, String curpage) {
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
		return pushinform;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String json) {
		pushinform = getMessage(json);
		return pushinform;
	}

	private PushInformMessage getMessage(String json) {
		PushInformMessage bean = null;
		try {
			bean = new Gson().fromJson(json, PushInformMessage.class);
		} catch (Exception e) {
		}
		return bean;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl
				+ "app/index.php?act=umeng_message&op=index";
		if (!StringUtils.isEmpty(key)) {
			path += "&key=" + key;
		}
		// The page values are strings appended as given, so page "20" and curpage "1" add
		// &page=20&curpage=1.
		if (!StringUtils.isEmpty(page)) {
			path += "&page=" + page;
		}
		if (!StringUtils.isEmpty(curpage)) {
			path += "&curpage=" + curpage;
		}
	}

}
