/*
 * Calls the member_buy buy_step1 endpoint. The constructor stores key, store_id, cart_id and
 * ifcart, and getParam packs all four as form parameters for the fixed URL from buildPath.
 * parsModel decodes the reply into a CartToOrderFirstMessage, which getResult returns.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.CartToOrderFirstMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class GetCartToOrderFirstModel extends BaseModel{
	
	private String key;
	private String ifcart;
	private String cart_id;
	private String store_id;
	private CartToOrderFirstMessage orderfirstmessage;
	
	/**
	 * Arguments arrive as key, store_id, cart_id, ifcart, which differs from the field order
	 * above, so callers must pass store_id second.
	 */
	public GetCartToOrderFirstModel(String key,String store_id,String cart_id,String ifcart){
		this.key = key;
		this.store_id = store_id;
		this.cart_id = cart_id;
		this.ifcart = ifcart;
	}

	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();
		params.put("key", key);
		params.put("store_id", store_id);
		params.put("cart_id", cart_id);
		params.put("ifcart", ifcart);
		return params;
	}

	@Override
	public Object getResult() {
		return orderfirstmessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String data) {
		orderfirstmessage = getMessage(data);
		return orderfirstmessage;
	}
	
    /**
     * The local variable shadows the field of the same name. The field is assigned only by
     * parsModel, and any parse exception leaves it null.
     */
    private CartToOrderFirstMessage getMessage(String data) {
        CartToOrderFirstMessage orderfirstmessage = null;
        try {
            Gson gson = new Gson();
            orderfirstmessage = gson.fromJson(data, CartToOrderFirstMessage.class);
        } catch (Exception e) {
        }
        return orderfirstmessage;
    }

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=member_buy&op=buy_step1";
	}
	
}
