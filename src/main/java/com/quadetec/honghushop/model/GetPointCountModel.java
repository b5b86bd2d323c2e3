/*
 * Requests selected member fields for a login key and parses the reply into a PersonalInfoMessage
 * kept for getResult. The field list is fixed in m_key rather than passed in, so every request
 * names the same four fields.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.PersonalInfoMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/*
 * 获取用户积分总和
 */
public class GetPointCountModel extends BaseModel {

	private String key;// 登录标识
	/**
	 * Comma-separated field names, sent as the m_key parameter with the whole string placed in the
	 * query as is.
	 */
	private String m_key = "member_nickname,member_avatar,member_mobile,member_points";// 会员数据的key
	private PersonalInfoMessage message;

	public GetPointCountModel(String key) {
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

	private PersonalInfoMessage getMessage(String json) {
		PersonalInfoMessage bean = null;
		try {
			bean = new Gson().fromJson(json, PersonalInfoMessage.class);
		} catch (Exception e) {
		}
		return bean;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl
				+ "app/index.php?act=member_index&op=getKey";
		if (!StringUtils.isEmpty(key)) {
			path += "&key=" + key;
		}
		// m_key is a non-empty constant, so this branch always runs and the URL ends with
		// &m_key=member_nickname,member_avatar,member_mobile,member_points.
		if (!StringUtils.isEmpty(m_key)) {
			path += "&m_key=" + m_key;
		}
	}

}
