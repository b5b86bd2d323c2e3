/*
 * Confirms receipt of an order. getParam posts key and order_id as form fields to the
 * order_receive URL set by buildPath. parsModel decodes the JSON reply into a DefaultMessage,
 * which getResult returns until the next parse.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class SureGetGoodsModel extends BaseModel {

	/**
	 * Latest decoded reply; null before parsing and after a failed parse.
	 */
	private DefaultMessage sureorder;
	
	private String key;
	
	private String order_id;
	
	public SureGetGoodsModel(String key,String order_id) {
		this.key = key;
		this.order_id = order_id;
	}
	@Override
	public Object getParam() {
		// Both values come straight from the constructor with no empty check, so the server
		// receives whatever was passed in.
		AjaxParams params =new AjaxParams();
		params.put("key", key);
		params.put("order_id", order_id);
		return params;
	}

	@Override
	public Object getResult() {
		return sureorder;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String content) {
		sureorder = getMessage(content);
		return sureorder;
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
		path = FinalContent.FinalUrl+"app/index.php?act=member_order&op=order_receive";
		
	}  
	

}
