/*
 * Requests merchant information for an area and parses the JSON reply into a GetStoreInfoMessage
 * kept for getResult. The area id is the only input and is appended only when non-empty; without
 * it the request goes to the bare endpoint.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GetStoreInfoMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

// 获取商家信息

public class GetStoreInfoModel extends BaseModel {

	private GetStoreInfoMessage storeinfo;

	private String area_id;// 区域id

	public GetStoreInfoModel(String area_id) {
		super();
		this.area_id = area_id;

	}

	@Override
	public Object getParam() {
		return null;

	}

	@Override
	public Object getResult() {
		return storeinfo;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String json) {
		storeinfo = getMessage(json);
		return storeinfo;
	}

	private GetStoreInfoMessage getMessage(String data) {
		GetStoreInfoMessage msg = null;
		try {
			// Any exception from Gson is swallowed, so a reply it cannot read leaves storeinfo
			// null.
			msg = new Gson().fromJson(data, GetStoreInfoMessage.class);
		} catch (Exception e) {

		}
		return msg;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=store&op=getStoreInfo";
	
		if (!StringUtils.isEmpty(area_id)) {
			path += "&area_id=" + area_id;
		}
	}

}
