/*
 * Requests the spec data for one goods item and parses the JSON reply into a SpecGoodsInfoMessage.
 * getResult returns that message once parsModel has run, and null before that.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.SpecGoodsInfoMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 获取商品详细规格的Model
 * 
 * */
public class GetGoodsInfoSpecModel extends BaseModel {

	private String goods_id;
	private SpecGoodsInfoMessage specgoodsinfo;

	public GetGoodsInfoSpecModel(String goods_id) {
		this.goods_id = goods_id;
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return specgoodsinfo;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String data) {
		return specgoodsinfo = getMessage(data);
	}

	/**
	 * Returns null rather than throwing when Gson fails on the reply.
	 */
	private SpecGoodsInfoMessage getMessage(String data) {
		SpecGoodsInfoMessage message = null;
		try {
			message = new Gson().fromJson(data, SpecGoodsInfoMessage.class);
		} catch (Exception e) {

		}
		return message;
	}

	@Override
	public void buildPath() {
		// The base already ends in an ampersand, so goods_id is appended without one; with
		// goods_id "12" the tail is "op=getSpecGoods&goods_id=12".
		path = FinalContent.FinalUrl+"app/index.php?act=goods&op=getSpecGoods"+"&";
		
		if (!StringUtils.isEmpty(goods_id)) {
			path += "goods_id=" + goods_id;
		}
	}

}
