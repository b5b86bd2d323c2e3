/*
 * Builds the request path for a paged list of withdrawal records and parses the server's JSON
 * reply into a GetWithMoneyMessage with Gson. buildPath writes the inherited path field from key
 * and curpage. parsModel stores the parsed message, and getResult hands back that same object,
 * which stays null until a parse succeeds.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GetWithMoneyMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

public class WithdrawCashListModel extends BaseModel {
	private GetWithMoneyMessage message;
	private String key;
	private String curpage;
	
	public WithdrawCashListModel(String key,String curpage){
		this.key = key;
		this.curpage = curpage;
	}
	
	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return this.message;
	}
	
	@Override
	public Object getPage() {
		return null;
	}
	
	@Override
	public BaseMessage parsModel(String json) {
		this.message = getMessage(json);
		return message;
	}
	
	/**
	 * Any Gson exception is swallowed, so bad JSON makes both parsModel and later getResult return
	 * null, and callers must null-check.
	 */
	private GetWithMoneyMessage getMessage(String json){
		GetWithMoneyMessage message = null;
		try{
			Gson gson = new Gson();
			message = gson.fromJson(json, GetWithMoneyMessage.class);
		}catch(Exception e){
		}
		return message;
	}

	@Override
	public void buildPath() {
		this.path = FinalContent.FinalUrl + "app/index.php?act=member_index&op=withdrawalslist";
		// key is appended only when StringUtils.isEmpty says it is not empty, so a missing token
		// just drops the parameter.
		if(!StringUtils.isEmpty(key)){
			this.path += "&key="+key;
		}
		// page=15 is sent as a fixed value; only curpage comes from the caller, so the caller
		// picks which page is fetched.
		this.path += "&page=15&curpage="+curpage;
	}

}
