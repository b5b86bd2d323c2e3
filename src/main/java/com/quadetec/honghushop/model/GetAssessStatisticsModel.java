/*
 * Requests a store's review statistics from store_comments with key and store_id in the URL. The
 * reply is parsed into a GetAssessStatisticsMessage for getResult, and getParam returns null.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GetAssessStatisticsMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 商家评价统计
 * */
public class GetAssessStatisticsModel extends BaseModel{
	
	private String key;
	private String store_id;
	/**
	 * Null until parsModel runs.
	 */
	private GetAssessStatisticsMessage assessmessage;
	
	public GetAssessStatisticsModel(String key,String store_id) {
		this.key = key;
		this.store_id = store_id;
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return assessmessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		assessmessage = getMessage(result);
		return assessmessage;
	}
	
	/**
	 * Swallows Gson exceptions and returns null in that case.
	 */
	private GetAssessStatisticsMessage getMessage(String str){
		GetAssessStatisticsMessage messagebean = null;  
		try{  
			messagebean = new  Gson().fromJson(str, GetAssessStatisticsMessage.class);   
		}catch (Exception e) {
			
		}
		return messagebean;
    }

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl+"app/index.php?act=store_evaluate&op=store_comments";
		
		// key and store_id are appended in that order, each only when non-empty per
		// StringUtils.isEmpty; e.g. with both empty the path stays the bare store_comments
		// address.
		if(!StringUtils.isEmpty(key)){
			path =path + "&key=" + key;
		}
		
		if(!StringUtils.isEmpty(store_id)){
			path =path + "&store_id=" + store_id;
		}
	}

}
