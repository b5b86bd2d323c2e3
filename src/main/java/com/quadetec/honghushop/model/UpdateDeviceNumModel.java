/*
 * Reports the device value to the member_index editDevice URL. getParam posts the token under the
 * name key, along with device, and buildPath adds no query values. parsModel decodes the JSON
 * answer into a DefaultMessage for getResult.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class UpdateDeviceNumModel extends BaseModel {

	private String token;
	
	private String device;
	
	/**
	 * Package-private rather than private, so code in this package can read it directly. It holds
	 * the same object that getResult returns.
	 */
	DefaultMessage devicemessage;
	
	public UpdateDeviceNumModel(String token,String device) {
		this.token = token;
		this.device = device;
		
	}

	@Override
	public Object getParam() {
		
		AjaxParams params = new AjaxParams();
		// The field is named token here, but the server receives it under the name key.
		params.put("key", token);
		params.put("device", device);
		return params;
	}

	@Override
	public Object getResult() {
		return devicemessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String content) {
		devicemessage = getMessage(content);
		return devicemessage;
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
		path = FinalContent.FinalUrl+"app/index.php?act=member_index&op=editDevice";
		
	}

}
