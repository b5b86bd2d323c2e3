/*
 * Requests the member's cart list. The constructor captures key and area_id, and getParam sends
 * them as form parameters because buildPath sets a fixed URL with no query values. parsModel turns
 * the JSON reply into a CartListMessage, which getResult then returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.CartListMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

/**
 * 获取购物车数据
 */
public class GetCartDataModel extends BaseModel{

	private String key;
	private String area_id;
	private CartListMessage cartmessage;
	
	public GetCartDataModel(String key,String area_id){
		this.key = key;
		this.area_id = area_id;
	}
	
	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();
		params.put("key", key);
		params.put("area_id", area_id);
		return params;
	}

	@Override
	public Object getResult() {
		return cartmessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String data) {
		cartmessage = getMessage(data);
		return cartmessage;
	}

    /**
     * Any exception Gson throws is swallowed, so malformed JSON yields null. parsModel stores and
     * returns that null, and getResult reports it too.
     */
    private CartListMessage getMessage(String data) {
        CartListMessage cartListMessage = null;
        try {
            Gson gson = new Gson();
            cartListMessage = gson.fromJson(data, CartListMessage.class);
        } catch (Exception e) {
        }
        return cartListMessage;
    }

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=member_cart&op=cart_list";
	}
}
