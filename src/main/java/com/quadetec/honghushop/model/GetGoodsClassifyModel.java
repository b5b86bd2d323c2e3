/*
 * Requests the goods class list from a fixed get_goods_class URL with no parameters or query
 * values. parsModel decodes the reply into a GetGoodsClassifyMessage, which getResult then
 * returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.GetGoodsClassifyMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

/**
 * 获取商品分类的基本信息
 * 
 */
public class GetGoodsClassifyModel extends BaseModel{

	/**
	 * Package-private, unlike the other models' result fields, so classes in this package can read
	 * or replace it without going through parsModel.
	 */
	GetGoodsClassifyMessage goodsclassify;
	
	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return goodsclassify;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String data) {
		goodsclassify = getMessage(data);
		return goodsclassify;
	}

    /**
     * A parse exception leaves null as the result.
     */
    private GetGoodsClassifyMessage getMessage(String data) {
        GetGoodsClassifyMessage getGoodsClassifyMessage = null;
        try {
            Gson gson = new Gson();
            getGoodsClassifyMessage = gson.fromJson(data, GetGoodsClassifyMessage.class);
        } catch (Exception e) {
        }
        return getGoodsClassifyMessage;
    }

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=goods_class&op=get_goods_class";
	}
	
}
