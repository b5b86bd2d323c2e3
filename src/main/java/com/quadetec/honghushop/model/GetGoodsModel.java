/*
 * Builds the goods list query from an area, two category ids, several filter strings, a keyword
 * and a page number, then parses the JSON reply into a GetGoodsMessage. buildPath adds each string
 * parameter only when it is non-empty, and adds paging only for a positive curpage. parsModel
 * stores the parsed result that getResult returns, which stays null until parsModel runs or when
 * parsing fails.
 */
package com.quadetec.honghushop.model;

import android.net.Uri;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GetGoodsMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 获取商品列表的Model
 * 
 * */
public class GetGoodsModel extends BaseModel {

	private String area_id;
	private String gc_id_1;
	private String gc_id_2;
	private String tj;
	private String fq;
	private String yh;
	private String goods_commend;
	private String keyword;
	private int curpage;
	/**
	 * Fixed value that buildPath sends plus one as the page parameter.
	 */
	private int page = 5;
	private GetGoodsMessage message;

	public GetGoodsModel(String area_id, String gc_id_1, String gc_id_2,
			String tj, String fq, String yh, String goods_commend,
			String keyword, int curpage) {
		this.area_id = area_id;
		this.gc_id_1 = gc_id_1;
		this.gc_id_2 = gc_id_2;
		this.tj = tj;
		this.fq = fq;
		this.yh = yh;
		this.goods_commend = goods_commend;
		this.keyword = keyword;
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
		return message = getMessage(data);
	}

	private GetGoodsMessage getMessage(String data) {
		GetGoodsMessage message = null;
		try {
			message = new Gson().fromJson(data, GetGoodsMessage.class);
		} catch (Exception e) {

		}

		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=goods&op=goods_list";

		if (!StringUtils.isEmpty(area_id)) {
			path += "&area_id=" + area_id;
		}
		if (!StringUtils.isEmpty(gc_id_1)) {
			path += "&gc_id_1=" + gc_id_1;
		}
		if (!StringUtils.isEmpty(gc_id_2)) {
			path += "&gc_id_2=" + gc_id_2;
		}
		if (!StringUtils.isEmpty(tj)) {
			path += "&tj=" + tj;
		}
		if (!StringUtils.isEmpty(fq)) {
			path += "&fq=" + fq;
		}
		if (!StringUtils.isEmpty(yh)) {
			path += "&yh=" + yh;
		}
		if (!StringUtils.isEmpty(goods_commend)) {
			path += "&goods_commend=" + goods_commend;
		}
		if (!StringUtils.isEmpty(keyword)) {
			// Only the keyword goes through Uri.encode, so spaces or reserved characters in it do
			// not break the query; the other values are appended as given.
			path += "&keyword=" + Uri.encode(keyword);
		}
		// A curpage of zero or less omits both paging parameters; with curpage 3 this appends
		// "&page=6&curpage=3".
		if (curpage > 0) {
			path += "&page=" + (page + 1) + "&curpage=" + curpage;
		}
	}

}
