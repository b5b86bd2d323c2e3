/*
 * Changes the member password. getParam posts key, pwd, pwd1 and pwd2 as form fields to the
 * member_profile changePwd URL built by buildPath. parsModel decodes the JSON reply into a
 * DefaultMessage that getResult returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class UpdatePasswordModel extends BaseModel {

	private String key;
	
	private String pwd;
	
	private String pwd1;
	
	private String pwd2;
	
	/**
	 * Package-private, so same-package code can read it directly. It is null until parsModel runs,
	 * and after a reply fails to parse.
	 */
	DefaultMessage editpwdmessage;
	
	public UpdatePasswordModel(String key,String pwd,String pwd1,String pwd2) {
		this.key = key;
		this.pwd = pwd;
		this.pwd1 = pwd1;
		this.pwd2 = pwd2;
		
	}

	@Override
	public Object getParam() {
		
		// The passwords are sent in the form body rather than the URL, unchanged from the
		// constructor.
		AjaxParams params = new AjaxParams();
		params.put("key", key);
		params.put("pwd", pwd);
		params.put("pwd1", pwd1);
		params.put("pwd2", pwd2);
		return params;
	}

	@Override
	public Object getResult() {
		return editpwdmessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String content) {
		editpwdmessage = getMessage(content);
		return editpwdmessage;
	}
	
	private DefaultMessage getMessage(String content) {
		
		DefaultMessage result = null;
		Gson gson = null;
		
		try {
			gson = new Gson();
			result = gson.fromJson(content, DefaultMessage.class);
		} catch (Exception e) {
			return null;
		}
		
		return result;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl+"/app/index.php?act=member_profile&op=changePwd";
		
	}

}
