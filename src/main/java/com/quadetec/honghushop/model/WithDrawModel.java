/*
 * Requests a withdrawal. getParam posts key and the amount to the member_index withdrawals URL set
 * by buildPath. parsModel decodes the JSON reply into a DefaultMessage that getResult returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class WithDrawModel extends BaseModel {

	/**
	 * Last decoded reply; null before parsing and after a failed parse.
	 */
	private DefaultMessage  withdraw;
	
	private String key;
	
	private String store_quota;
	
	public WithDrawModel(String key,String store_quota) {
		this.key = key;
		this.store_quota = store_quota;
	}
	@Override
	public Object getParam() {
		
		AjaxParams params = new AjaxParams();
		params.put("key", key);
		// The value kept as store_quota is sent under the name member_quota, so renaming the field
		// does not change what the server receives.
		params.put("member_quota", store_quota);
		return params;
	}

	@Override
	public Object getResult() {
		return withdraw;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String content) {
		withdraw = getMessage(content);
		return withdraw;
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
		path = FinalContent.FinalUrl+"app/index.php?act=member_index&op=withdrawals";
		
		
	}

}
