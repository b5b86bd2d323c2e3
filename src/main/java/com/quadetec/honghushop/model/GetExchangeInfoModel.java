/*
 * Calls the member_pointcart step1 endpoint. buildPath appends area_id and then key to the query
 * when each is non-empty, and getParam supplies nothing. parsModel decodes the reply into a
 * generic DefaultMessage, which getResult returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

public class GetExchangeInfoModel extends BaseModel{

	private String key;
	private String area_id;
	private DefaultMessage message;
	
	/**
	 * The constructor takes key first and area_id second, the reverse of the order they take in
	 * the query.
	 */
	public GetExchangeInfoModel(String key,String area_id){
		this.key = key;
		this.area_id = area_id;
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
	public BaseMessage parsModel(String data) {
		message = getMessage(data);
		return message;
	}
	
    /**
     * Any parse exception is swallowed, so a bad reply gives null from both parsModel and
     * getResult.
     */
    private DefaultMessage getMessage(String data) {
        DefaultMessage defaultMessage = null;
        try {
            Gson gson = new Gson();
            defaultMessage = gson.fromJson(data, DefaultMessage.class);
        } catch (Exception e) {
        }
        return defaultMessage;
    }

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=member_pointcart&op=step1";
		
		if(!StringUtils.isEmpty(area_id)){
			path += "&area_id=" + area_id;
		}
		if(!StringUtils.isEmpty(key)){
			path += "&key=" + key;
		}
	}
	
}
