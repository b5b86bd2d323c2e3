/*
 * Queries the area list from a fixed address with no inputs. The class declares no constructor,
 * and getParam and getPage return null. parsModel parses the reply into an AvailableAreaMessage
 * that getResult returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.AvailableAreaMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

/**
 *商城区域查询接口
 * */
public class GetAvailableAreaModel extends BaseModel{
	
	/**
	 * Package-private and null until parsModel runs.
	 */
	AvailableAreaMessage availablearea;

	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return availablearea;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		availablearea=getMessage(result);
		return availablearea;
	}

	/**
	 * An unreadable reply gives null because the Gson exception is dropped.
	 */
	private AvailableAreaMessage getMessage(String str){
		AvailableAreaMessage messagebean = null;  
		try{  
			messagebean = new  Gson().fromJson(str, AvailableAreaMessage.class);   
		}catch (Exception e) {
			
		}
		return messagebean;
    }
	
	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl+"app/index.php?act=area&op=getAvailableArea";
	}
}
