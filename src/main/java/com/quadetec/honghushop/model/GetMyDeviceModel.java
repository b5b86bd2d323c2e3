/*
 * Sends key and m_key to the member_index getKey operation and parses the reply into a
 * DefaultMessage. getResult returns that message after parsModel has stored it.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 获取推送设备的Model
 * */
public class GetMyDeviceModel extends BaseModel{
	
	private String key;
	private String m_key;
	private DefaultMessage devicemessage;
	
	public GetMyDeviceModel(String key,String m_key){
		this.key=key;
		this.m_key=m_key;
	}

	@Override
	public Object getParam() {
		return null;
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
	public BaseMessage parsModel(String data) {
		return devicemessage=getMessage(data);
	}

	/**
	 * Gson failures are caught and yield null, which parsModel then stores as the result.
	 */
	private DefaultMessage getMessage(String data) {
		DefaultMessage message=null;
		try{
			message=new Gson().fromJson(data, DefaultMessage.class);
			
		}catch (Exception e) {
		}
		
		return message;
	}

	@Override
	public void buildPath() {
		path=FinalContent.FinalUrl+"app/index.php?act=member_index&op=getKey";
		
		// Both parameters are optional in the URL: each is appended only when non-empty, key
		// first, then m_key.
		if(!StringUtils.isEmpty(key)){
			path+="&key="+key;
		}
		if(!StringUtils.isEmpty(m_key)){
			path+="&m_key="+m_key;
		}
		
	}
	
	

}
