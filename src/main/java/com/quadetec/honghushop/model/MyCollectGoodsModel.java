/*
 * Loads the favorites list. buildPath sets a fixed URL with no query values, and getParam sends
 * key, area_id, page and curpage as form fields instead. parsModel decodes the JSON reply into a
 * MyCollectMessage that getResult returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.MyCollectMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class MyCollectGoodsModel extends BaseModel {

	/**
	 * Last decoded reply; null before parsModel runs and after a failed parse.
	 */
	private MyCollectMessage mycollectMessage;
	
	private String key;
	
	private String area_id;
	
	private String page;
	
	private String curpage;
	
	public MyCollectGoodsModel(String key,String area_id,String page,String curpage) {
		this.key = key;
		this.area_id = area_id;
		this.page=page;
		this.curpage=curpage;
	}
	@Override
	public Object getParam() {
		// No isEmpty check is made here, so every value, including an empty one, is put into the
		// form body, unlike the models that build a query string.
		AjaxParams params = new AjaxParams();
		params.put("key", key);
		params.put("area_id", area_id);
		params.put("page", page);
		params.put("curpage", curpage);
		return params;
	}

	@Override
	public Object getResult() {
		return mycollectMessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String content) {
		mycollectMessage =getMessage(content);
		return mycollectMessage;
	}
	
	private MyCollectMessage getMessage(String content) {
		
		MyCollectMessage result = null;
		Gson gson = null;
		
		try {
			gson = new Gson();
			result = gson.fromJson(content, MyCollectMessage.class);
		} catch (Exception e) {
			return null;
		}
		
		return result;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl+"app/index.php?act=member_favorites&op=favorites_list";
		
		
	}

}
