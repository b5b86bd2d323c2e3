/*
 * Lists points-exchange goods. buildPath adds area and paging filters to the pointprod index
 * query, but only when they are positive, and getParam supplies nothing. parsModel decodes the
 * reply into a PointsExchangeResult, which getResult returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.PointsExchangeResult;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

public class GetExchangeGoodsModel extends BaseModel{

	private int area_id;
    private int curpage;
	private PointsExchangeResult message;
	
	public GetExchangeGoodsModel(int area_id,int curpage){
		this.curpage = curpage;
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
	
    private PointsExchangeResult getMessage(String data) {
        PointsExchangeResult exchangeResult = null;
        try {
            Gson gson = new Gson();
            exchangeResult = gson.fromJson(data, PointsExchangeResult.class);
        } catch (Exception e) {
        }
        return exchangeResult;
    }

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=pointprod&op=index";

		// Zero or negative values are omitted: area_id 0 with curpage 2 yields a path ending in
		// op=index&page=5&curpage=2. The fixed page=5 pair is never sent without curpage.
		if(area_id > 0){
			path += "&area_id=" + area_id;
		}
		if(curpage > 0){
			path += "&page=5&curpage=" + curpage;
		}
	}
	
}
