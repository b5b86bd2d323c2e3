/*
 * Loads a store's review list by putting all inputs in the getStoreCommentList URL. getParam
 * returns null, and the parsed reply is an AssessInfoMessage kept for getResult.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.AssessInfoMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 商家详情页面，评价信息
 * */
public class GetAssessModel extends BaseModel{
	private String store_id;
	private String type;
	/**
	 * Sent only as a query value; getPage does not return it.
	 */
	private String page;
	private String curpage;
	private AssessInfoMessage assesinfo;
	
	public GetAssessModel(String store_id,String type,String page,String curpage) {
		this.store_id = store_id;
		this.type = type;
		this.page = page;
		this.curpage = curpage;
	}
	
	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return assesinfo;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		assesinfo = getMessage(result);
		return assesinfo;
	}
	
	/**
	 * Returns null when Gson throws, since the catch is empty.
	 */
	private AssessInfoMessage getMessage(String str){
		AssessInfoMessage messagebean = null;  
		try{  
			messagebean = new  Gson().fromJson(str, AssessInfoMessage.class);   
		}catch (Exception e) {
			
		}
		return messagebean;
    }

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl+"app/index.php?act=store_evaluate&op=getStoreCommentList";
		
		// store_id, type, page and curpage are appended in that order, each skipped when
		// StringUtils.isEmpty holds; e.g. store_id 3, an empty type, page 10 and curpage 2 give
		// ...&store_id=3&page=10&curpage=2.
		if(!StringUtils.isEmpty(store_id)){
			path =path + "&store_id=" + store_id;
		}
		
		if(!StringUtils.isEmpty(type)){
			path =path + "&type=" + type;
		}
		
		if(!StringUtils.isEmpty(page)){
			path =path + "&page=" + page;
		}
		
		if(!StringUtils.isEmpty(curpage)){
			path =path + "&curpage=" + curpage;
		}
	}

}
