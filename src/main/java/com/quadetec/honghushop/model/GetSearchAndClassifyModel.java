package com.quadetec.honghushop.model;

import android.net.Uri;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GetGoodsListMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/*
 * 搜索、分类
 */
public class GetSearchAndClassifyModel extends BaseModel {

	private String area_id;// 区域id
	/**
	 * classifyStr selects exactly one filter: 0 sends the keyword, 1 fq=1, 2 tj=1, 3 yh=1; any
	 * other value adds no filter.
	 */
	private int classifyStr;// 查询类型：0关键字，1 fq，2 tj，3 yh
	private String gc_id_1;// 分类一
	private String gc_id_2;// 分类二
	private String page;// 每页数据
	private String curpage;// 当前页面
	private String keyword;
	private GetGoodsListMessage goodslistmessage;

	// goods_list
	public GetSearchAndClassifyModel(String area_id, int classifyStr,
			String gc_id_1, String gc_id_2, String page, String curpage,
			String keyword) {
		this.area_id = area_id;// 区域id
		this.classifyStr = classifyStr;// 查询类型
		this.gc_id_1 = gc_id_1;// 分类一
		this.gc_id_2 = gc_id_2;// 分类二
		this.page = page;// 每页数据
		this.curpage = curpage;// 当前页面
		this.keyword = keyword;// 搜索数据
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return goodslistmessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String json) {
		// Caches the parsed message for getResult(); null when parsing failed.
		goodslistmessage = getMessage(json);
		return goodslistmessage;
	}

	private GetGoodsListMessage getMessage(String json) {
		GetGoodsListMessage bean = null;
		// Malformed JSON is swallowed and yields null.
		try {
			bean = new Gson().fromJson(json, GetGoodsListMessage.class);
		} catch (Exception e) {
		}
		return bean;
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
		if (!StringUtils.isEmpty(page)) {
			path += "&page=" + page;
		}
		if (!StringUtils.isEmpty(curpage)) {
			path += "&curpage=" + curpage;
		}
		// The keyword is sent only in mode 0; in other modes it is ignored even when set. It is
		// URL-encoded, so spaces or & in it stay part of the keyword.
		if (0 == classifyStr && !StringUtils.isEmpty(keyword)) {
			path += "&keyword=" + Uri.encode(keyword);
		}

		// Modes 1 to 3 add their flag with the value 1 and never send the keyword.
		if (1 == classifyStr) {
			path += "&fq=" + 1;
		}

		if (2 == classifyStr) {
			path += "&tj=" + 1;
		}

		if (3 == classifyStr) {
			path += "&yh=" + 1;
		}
	}

}
