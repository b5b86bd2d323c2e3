/*
 * Builds the goods detail request URL from key, area_id and goods_id and turns the JSON reply into
 * a GoodsDetailMessage. buildPath appends each value as a query parameter only when it is
 * non-empty. parsModel keeps the raw reply in detaildata and stores the parsed object that
 * getResult returns, so getResult yields null until parsModel has run.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GoodsDetailMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 获取商品详细数据的Model
 * 
 * */
public class GetGoodsDetailDataModel extends BaseModel {
	private String key;
	private String area_id;
	private String goods_id;
	private GoodsDetailMessage goodsdetail;
	/**
	 * Raw reply text, set by parsModel before parsing, so it is kept even when Gson fails.
	 */
	public String detaildata;

	public GetGoodsDetailDataModel(String key, String area_id, String goods_id) {
		this.key = key;
		this.area_id = area_id;
		this.goods_id = goods_id;
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return goodsdetail;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String data) {
		detaildata = data;
		return goodsdetail = getMessate(data);
	}

	/**
	 * Any exception Gson throws, such as on malformed JSON, is caught and null is returned
	 * instead.
	 */
	private GoodsDetailMessage getMessate(String data) {
		GoodsDetailMessage message = null;
		try {
			message = new Gson().fromJson(data, GoodsDetailMessage.class);
		} catch (Exception e) {

		}

		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl
				+ "app/index.php?act=goods&op=goods_detail";

		if (!StringUtils.isEmpty(key)) {
			path += "&key=" + key;
		}
		if (!StringUtils.isEmpty(area_id)) {
			path += "&area_id=" + area_id;
		}
		if (!StringUtils.isEmpty(goods_id)) {
			path += "&goods_id=" + goods_id;
		}

	}

}
