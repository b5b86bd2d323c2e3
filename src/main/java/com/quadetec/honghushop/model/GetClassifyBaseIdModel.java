/*
 * Loads goods classes for a given gc_id. buildPath appends gc_id to the getClass query when it is
 * non-empty, and getParam supplies no parameters. parsModel decodes the reply into a
 * GetGoodsClassifyListMessage, which getResult returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GetGoodsClassifyListMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

public class GetClassifyBaseIdModel extends BaseModel{
	
	private String gc_id;
	private GetGoodsClassifyListMessage message;
	
	public GetClassifyBaseIdModel(String gc_id){
		this.gc_id = gc_id;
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
		message = getMessage(data);
		return message;
	}
	
    /**
     * A parse exception is discarded and null is returned.
     */
    private GetGoodsClassifyListMessage getMessage(String data) {
        GetGoodsClassifyListMessage getGoodsClassifyListMessage = null;
        try {
            Gson gson = new Gson();
            getGoodsClassifyListMessage = gson.fromJson(data, GetGoodsClassifyListMessage.class);
        } catch (Exception e) {
        }
        return getGoodsClassifyListMessage;
    }

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=goods_class&op=getClass";
		
		// With gc_id "7" the path ends in op=getClass&gc_id=7; an empty gc_id requests the bare
		// getClass URL.
		if(!StringUtils.isEmpty(gc_id)){
			path += "&gc_id=" + gc_id;
		}
	}
}
