/*
 * Checks with the server whether cached data needs refreshing. buildPath sets a fixed URL with no
 * parameters, and parsModel parses the reply into an IsUpdateCacheMessage that getResult returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.IsUpdateCacheMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

// 判断缓存是否需要刷新
public class GetUpdateCacheModel extends BaseModel {
	/**
	 * Has no access modifier, so code in this package can read it directly; it stays null until
	 * parsModel succeeds.
	 */
	IsUpdateCacheMessage isupdateMessage;

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return isupdateMessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String json) {
		isupdateMessage = getMessage(json);
		return isupdateMessage;
	}

	private IsUpdateCacheMessage getMessage(String data) {
		IsUpdateCacheMessage msg = null;
		try {
			msg = new Gson().fromJson(data, IsUpdateCacheMessage.class);
		} catch (Exception e) {
		}
		return msg;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl
				+ "app/index.php?act=cache_app&op=is_reflash";

	}

}
