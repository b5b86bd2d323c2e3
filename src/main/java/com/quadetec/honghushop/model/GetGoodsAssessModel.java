/*
 * Fetches comment statistics for a store and goods item. buildPath appends store_id and then
 * goods_id to the store_comments query when each is non-empty, and getParam supplies nothing.
 * parsModel decodes the reply into a GetAssessStatisticsMessage, which getResult returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GetAssessStatisticsMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 获取商品评价
 * 
 */
public class GetGoodsAssessModel extends BaseModel{

	private String store_id;
	private String goods_id;
	private GetAssessStatisticsMessage assessmessage;
	
	/**
	 * The constructor takes goods_id first, the reverse of its place in the URL, so swapping the
	 * arguments sends each id under the other's name.
	 */
	public GetGoodsAssessModel(String goods_id,String store_id){
		this.goods_id = goods_id;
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
	public BaseMessage parsModel(String data) {
		assessmessage = getMessage(data);
		return assessmessage;
	}
	
    /**
     * Parse exceptions are caught and dropped, which gives null.
     */
    private GetAssessStatisticsMessage getMessage(String data) {
        GetAssessStatisticsMessage getAssessStatisticsMessage = null;
        try{
            Gson gson = new Gson();
            getAssessStatisticsMessage = gson.fromJson(data, GetAssessStatisticsMessage.class);
        }catch (Exception e){

        }
        return getAssessStatisticsMessage;
    }

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=store_evaluate&op=store_comments";
		
		if(!StringUtils.isEmpty(store_id)){
			path += "&store_id=" + store_id;
		}
		
		if(!StringUtils.isEmpty(goods_id)){
			path += "&goods_id=" + goods_id;
		}
	}

}
