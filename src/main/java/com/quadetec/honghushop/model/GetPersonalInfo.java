/*
 * Requests the member's profile for a login key. buildPath adds the key to the member index URL
 * when it is non-empty, and parsModel parses the reply into a PersonalInfoMessage2 that getResult
 * hands back; getResult is null before that.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.PersonalInfoMessage2;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

// 登录之后获取个人信息
public class GetPersonalInfo extends BaseModel {

	private String key;
	private PersonalInfoMessage2 message;

	public GetPersonalInfo(String key) {
		this.key = key;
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

	private PersonalInfoMessage2 getMessage(String json) {
		PersonalInfoMessage2 bean = null;
		try {
			bean = new Gson().fromJson(json, PersonalInfoMessage2.class);
		} catch (Exception e) {
		}
		return bean;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl
				+ "app/index.php?act=member_index&op=index";
		// An empty or missing key leaves the URL without &key, so the request goes out with no
		// login key at all.
		if (!StringUtils.isEmpty(key)) {
			path += "&key=" + key;
		}
	}
}
