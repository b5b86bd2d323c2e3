/*
 * Fetches the member's evaluation list. buildPath appends key, area_id, page and curpage to the
 * getList URL, and getParam and getPage supply nothing. parsModel decodes the reply into a
 * MyAssessMessage that getResult returns. The page values reach the server only through the query
 * string, not through getPage.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.MyAssessMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

public class MyAssessModel extends BaseModel {

	private MyAssessMessage myassessMessage;
	
	private String key;
	
	private String area_id;
	
	private String page;
	
	private String curpage;
	
	public MyAssessModel(String key,String area_id,String page,String curpage) {
		this.key = key;
		this.area_id = area_id;
		this.page=page;
		this.curpage = curpage;
	}
	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return myassessMessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String content) {
		myassessMessage = getMessage(content);
		return myassessMessage;
	}
	private MyAssessMessage getMessage(String content) {

		MyAssessMessage result = null;
		Gson gson = null;

		try {
			gson = new Gson();
			result = gson.fromJson(content, MyAssessMessage.class);
		} catch (Exception e) {
			return null;
		}

		return result;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=member_evaluate&op=getList";
		// Each value is added only if StringUtils.isEmpty rejects it, always in the order key,
		// area_id, page, curpage. For example, page 10 and curpage 2 with the others empty give
		// ...&op=getList&page=10&curpage=2.
		if (!StringUtils.isEmpty(key)) {
			path = path + "&key="+key;
		}
		if (!StringUtils.isEmpty(area_id)) {
			path = path + "&area_id="+area_id;
		}
		if (!StringUtils.isEmpty(page)) {
			path = path + "&page="+page;
		}
		if (!StringUtils.isEmpty(curpage)) {
			path = path + "&curpage="+curpage;
		}
		
	}

}
