/*
 * Requests the detail of one refund. The constructor keeps refund_id and key, and buildPath adds
 * them to the member_refund view URL. parsModel decodes the JSON answer into a RefundDetailMessage
 * that getResult returns. Nothing is sent as form fields or page data.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.RefundDetailMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

public class RefundDetailModel extends BaseModel {

	private RefundDetailMessage detailmessage;
	
	private String refund_id;
	
	private String key;
	
	public RefundDetailModel(String refund_id,String key) {
		this.refund_id = refund_id;
		this.key = key;
	}
	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return detailmessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String content) {
		detailmessage = getMessage(content);
		return detailmessage;
	}
	private RefundDetailMessage getMessage(String content) {

		RefundDetailMessage result = null;
		Gson gson = null;

		try {
			gson = new Gson();
			result = gson.fromJson(content, RefundDetailMessage.class);
		} catch (Exception e) {
			return null;
		}

		return result;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl+"app/index.php?act=member_refund&op=view";
		// key is appended before refund_id whatever the constructor order, and each is skipped
		// when empty. For example, key k and refund_id 5 give ...&op=view&key=k&refund_id=5.
		if (!StringUtils.isEmpty(key)) {
			path = path+"&key="+key;
		}
		if (!StringUtils.isEmpty(refund_id)) {
			path = path+"&refund_id="+refund_id;
		}
		
	}

}
