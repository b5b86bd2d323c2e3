package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.utils.FinalContent;

/**
 * 获取我的订单列表的Model
 * 
 * */
public class GetMyOrderListModel extends BaseModel {

	private String key;
	private String area_id;
	private String page;
	private String curpage;

	public GetMyOrderListModel(String key, String area_id, String page,
			String curpage) {
		this.key = key;
		this.area_id = area_id;
		this.page = page;
		this.curpage = curpage;
	}

	@Override
	public Object getParam() {
		return null;
	}

	/**
	 * No response is parsed, so getResult is always null.
	 */
	@Override
	public Object getResult() {
		return null;
	}

	@Override
	public Object getPage() {
		return null;
	}

	/**
	 * The data argument is ignored and null is always returned.
	 */
	@Override
	public BaseMessage parsModel(String data) {
		return null;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl
				+ "app/index.php?act=member_order&op=order_list";

	}

}
