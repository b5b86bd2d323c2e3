/*
 * Fetches one document by doc_id and parses the JSON reply into a GetHtmlContentMessage. getResult
 * exposes that message after parsModel has run.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GetHtmlContentMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 获取html内容接口的model
 * 
 * */
public class GetHtmlContentModel extends BaseModel {

	private String doc_id;
	private GetHtmlContentMessage htmlContentMessage;

	public GetHtmlContentModel(String doc_id) {
		this.doc_id = doc_id;
	}

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return htmlContentMessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String data) {
		return htmlContentMessage = getMessage(data);
	}

	/**
	 * Any exception from Gson leaves htmlmessage null, so parsModel and then getResult give null.
	 */
	private GetHtmlContentMessage getMessage(String data) {
		GetHtmlContentMessage htmlmessage = null;

		try {
			htmlmessage = new Gson().fromJson(data,
					GetHtmlContentMessage.class);

		} catch (Exception e) {

		}

		return htmlmessage;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=document&op=index";
		// Without a non-empty doc_id the request goes to the document index with no id parameter.
		if (!StringUtils.isEmpty(doc_id)) {
			path += "&doc_id=" + doc_id;
		}

	}

}
