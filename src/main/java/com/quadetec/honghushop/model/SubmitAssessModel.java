/*
 * Posts an order evaluation to the member_evaluate add URL. The order-level ratings go in as plain
 * form fields, and each GoodsMessage in the list adds a score field and a comment field keyed by
 * its goods id. buildPath adds no query values and getPage returns null. parsModel decodes the
 * reply into a DefaultMessage returned by getResult.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.GoodsMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

public class SubmitAssessModel extends BaseModel {

	private DefaultMessage submitassess;
	
	private String key;
	
	private String order_id;
	
	private String description;
	
	private String service;
	
	private String delivery;
	
	private List<GoodsMessage> list;
	
	public SubmitAssessModel(String key,String order_id,String description,String service,String delivery,List<GoodsMessage> list) {
		this.key = key;
		this.order_id = order_id;
		this.description =description;
		this.service=service;
		this.delivery = delivery;
		this.list = list;
		
	}
	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();
		params.put("key", key);
		params.put("order_id", order_id);
		params.put("description", description);
		params.put("service", service);
		params.put("delivery", delivery);
		// For goods_id 12 with score 5 and goods_idea ok, the loop adds goods[12][score]=5 and
		// goods[12][comment]=ok. The +"" turns each value into text, so a null idea is sent as the
		// text null. list must be non-null, or size() throws.
		for (int i = 0; i < list.size(); i++) {
			params.put("goods["+list.get(i).getGoods_id()+"][score]", list.get(i).getScore()+"");
			params.put("goods["+list.get(i).getGoods_id()+"][comment]", list.get(i).getGoods_idea()+"");
		}
		return params;
	}

	@Override
	public Object getResult() {
		return submitassess;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String content) {
		submitassess = getMessage(content);
		return submitassess;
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
		path = FinalContent.FinalUrl+"app/index.php?act=member_evaluate&op=add";
	}  
	

}
