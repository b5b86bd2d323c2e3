/*
 * Adds a points-exchange item to the cart through the member_pointcart add URL. All request data
 * rides in the query string built by buildPath, and getParam returns null. parsModel decodes the
 * reply into a DefaultMessage for getResult.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

public class PutInShoppingCartInExchangeModel extends BaseModel {

	private DefaultMessage message;
	
	private String key ;
	
	private String area_id;
	
	private String pgid;
	
	public PutInShoppingCartInExchangeModel(String key,String area_id,String pgid) {
		this.key = key;
		this.area_id =area_id;
		this.pgid = pgid;
	}
	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return message;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String content) {
		message = getMessage(content);
		return message;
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
		path = FinalContent.FinalUrl+"app/index.php?act=member_pointcart&op=add";
		
		if (!StringUtils.isEmpty(key)) {
			path = path+"&key="+key;
		}
		if (!StringUtils.isEmpty(area_id)) {
			path = path+"&area_id="+area_id;
		}
		// The quantity is fixed at 1 and is attached together with pgid, so it appears only when
		// pgid is present. For example, pgid 7 yields ...&quantity=1&pgid=7, while an empty pgid
		// sends no quantity at all.
		if (!StringUtils.isEmpty(pgid)) {
			path = path+"&quantity=1&pgid="+pgid;
		}
		
	}

}
