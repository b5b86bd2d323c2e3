/*
 * Describes one request for the list of available areas. buildPath sets the endpoint URL in the
 * inherited path field, and no form parameters or page object are supplied. parsModel turns the
 * JSON reply into a DefaultMessage, which getResult then returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

public class GetUsefulAreaModel extends BaseModel {

	/**
	 * Holds the last parsed reply. It stays null until parsModel runs, and it is null again after
	 * a parse fails.
	 */
	private DefaultMessage message;
	
	public GetUsefulAreaModel() {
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
	public BaseMessage parsModel(String content) {
		message = getMessage(content);
		return message;
	}
	
	private DefaultMessage getMessage(String content) {

		DefaultMessage result = null;
		Gson gson = null;

		try {
			gson = new Gson();
			result = gson.fromJson(content, DefaultMessage.class);
		} catch (Exception e) {
			return null;
		}

		return result;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl+"app/index.php?act=area&op=getAvailableArea";
		
	}

}
