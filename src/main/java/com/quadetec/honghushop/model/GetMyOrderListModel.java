/*
 * Targets the member order list operation, but unlike the sibling models it sends its values
 * through getParam as an AjaxParams object rather than in the URL. buildPath sets only the bare
 * path. parsModel and getResult both return null, so no parsed result is kept here.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.utils.FinalContent;

import net.tsz.afinal.http.AjaxParams;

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

	/**
	 * Sends the login key, area and paging as parameters, as GetOrderListModel does.
	 */
	@Override
	public Object getParam() {
		// All four values are put whether or not they are empty, unlike the URL-building models
		// that skip empty ones.
		AjaxParams ajaxParams = new AjaxParams();
		ajaxParams.put("key", key);
		ajaxParams.put("area_id", area_id);
		ajaxParams.put("page", page);
		ajaxParams.put("curpage", curpage);
		return ajaxParams;
	}

	@Override
	public Object getResult() {
		return null;
	}

	@Override
	public Object getPage() {
		return null;
	}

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
