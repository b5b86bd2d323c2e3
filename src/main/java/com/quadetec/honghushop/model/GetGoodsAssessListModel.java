/*
 * Fetches a page of comments. All five constructor values are strings that buildPath appends to
 * the getStoreCommentList query in a fixed order, skipping empty ones. parsModel decodes the reply
 * into an AssessInfoMessage, which getResult returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.AssessInfoMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 获取商品评价具体信息
 * 
 */
public class GetGoodsAssessListModel extends BaseModel{

	private String store_id;
	private String type;
	private String page;
	private String curpage;
	private String goods_id;
	private AssessInfoMessage assesinfo;
	
	/**
	 * The paging values are strings here, unlike the int curpage of the exchange models, so
	 * emptiness rather than zero decides whether they are sent; "0" would still be appended.
	 */
	public GetGoodsAssessListModel(String store_id,String type,String page,String curpage,String goods_id){
		this.store_id = store_id;
		this.type = type;
		this.page = page;
		this.curpage = curpage;
		this.goods_id = goods_id;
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
	public BaseMessage parsModel(String data) {
		assesinfo = getMessage(data);
		return assesinfo;
	}
	
    /**
     * Swallows parse errors and returns null.
     */
    private AssessInfoMessage getMessage(String data) {
        AssessInfoMessage assessInfoMessage = null;
        try{
            Gson gson = new Gson();
            assessInfoMessage = gson.fromJson(data, AssessInfoMessage.class);
        }catch (Exception e){

        }
        return assessInfoMessage;
    }
	
	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=store_evaluate&op=getStoreCommentList";
		
		// Example: store_id "9", an empty type, page "10", curpage "1" and an empty goods_id give
		// getStoreCommentList&store_id=9&page=10&curpage=1.
		if(!StringUtils.isEmpty(store_id)){
			path += "&store_id=" + store_id;
		}
		if(!StringUtils.isEmpty(type)){
			path += "&type=" + type;
		}
		if(!StringUtils.isEmpty(page)){
			path += "&page=" + page;
		}
		if(!StringUtils.isEmpty(curpage)){
			path += "&curpage=" + curpage;
		}
		if(!StringUtils.isEmpty(goods_id)){
			path += "&goods_id=" + goods_id;
		}
	}

}
