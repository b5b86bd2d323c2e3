/*
 * Pages through the member's points-exchange order records. The constructor stores key, area_id
 * and a page number, and buildPath folds the non-empty or positive ones into the member_pointorder
 * query. parsModel decodes the reply into a GetExchangeRecordMessage, which getResult returns.
 * getParam supplies nothing, so every value travels in the URL.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GetExchangeRecordMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 积分兑换记录
 * 
 */
public class GetExchangeRecordModel extends BaseModel{

	private String key;
	private String area_id;
	private int curpage;
	private GetExchangeRecordMessage message;
	
	/**
	 * The constructor assigns key second although it is declared first; callers pass key, area_id,
	 * curpage.
	 */
	public GetExchangeRecordModel(String key,String area_id,int curpage){
		this.area_id = area_id;
		this.key = key;
		this.curpage = curpage;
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
     * A parse exception yields null rather than propagating to the caller.
     */
    private GetExchangeRecordMessage getMessage(String data) {
        GetExchangeRecordMessage getExchangeRecordMessage = null;

        try {
            Gson gson = new Gson();
            getExchangeRecordMessage = gson.fromJson(data, GetExchangeRecordMessage.class);
        } catch (Exception ignored) {
        }
        return getExchangeRecordMessage;
    }

    @Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=member_pointorder&op=index";
		
		if(!StringUtils.isEmpty(key)){
			path +=  "&key=" + key;
		}
		if(!StringUtils.isEmpty(area_id)){
			path += "&area_id=" + area_id;
		}
		// A curpage of 0 or less drops paging entirely. curpage 3 with key "abc" and an empty
		// area_id yields op=index&key=abc&page=5&curpage=3.
		if(curpage > 0){
			path += "&page=5&curpage=" + curpage;
		}
	}

}
