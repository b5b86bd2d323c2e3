/*
 * Builds the request path for the member home data and parses the JSON reply into a MyInfoMessage
 * with Gson. buildPath appends key only when it is not empty. parsModel stores the message that
 * getResult later returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.MyInfoMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

public class getMineDataModel extends BaseModel {
	private MyInfoMessage userinfoMessage;
	private String key;
	public getMineDataModel(String key){
		this.key = key;
	}
	
	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return this.userinfoMessage;
	}
	
	@Override
	public Object getPage() {
		return null;
	}
	
	@Override
	public BaseMessage parsModel(String json) {
		this.userinfoMessage = getMessage(json);
		return userinfoMessage;
	}
	
	/**
	 * Parse errors are swallowed and give null, so getResult stays null after a bad reply and
	 * callers must check it.
	 */
	private MyInfoMessage getMessage(String json){
		MyInfoMessage message = null;
		try{
			Gson gson = new Gson();
			message = gson.fromJson(json, MyInfoMessage.class);
		}catch(Exception e){
		}
		return message;
	}


	@Override
	public void buildPath() {
		this.path = FinalContent.FinalUrl+"app/index.php?act=member_index&op=index";
		if(!StringUtils.isEmpty(key)){
			this.path +="&key="+key;
		}
	}
}
