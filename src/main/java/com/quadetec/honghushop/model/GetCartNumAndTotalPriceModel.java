/*
 * Fetches the cart's item count and total price. key and area_id go into the query string that
 * buildPath builds, and getParam supplies nothing. parsModel decodes the reply into a
 * CartNumAndTotalpriceMessage, and getResult keeps returning it afterward.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.CartNumAndTotalpriceMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.StringUtils;
import com.google.gson.Gson;

/**
 * 获取购物车商品数目和商品总价
 * 
 */
public class GetCartNumAndTotalPriceModel extends BaseModel {

	private String key;
	private String area_id;
	private CartNumAndTotalpriceMessage cartnumandrpricemessage;
	
	public GetCartNumAndTotalPriceModel(String key, String area_id){
		this.key = key;
		this.area_id = area_id;
	}
	
	@Override
	public Object getParam() {
		return null;
	}

	@Override
	public Object getResult() {
		return cartnumandrpricemessage;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String data) {
		cartnumandrpricemessage = getMessage(data);
		return cartnumandrpricemessage;
	}

    /**
     * Parse failures are caught and discarded, which leaves null as the stored result.
     */
    private CartNumAndTotalpriceMessage getMessage(String data) {
        CartNumAndTotalpriceMessage cartnumandtotalpricemessage = null;
        try {
            Gson gson = new Gson();
            cartnumandtotalpricemessage = gson.fromJson(data, CartNumAndTotalpriceMessage.class);
        } catch (Exception e) {
        }
        return cartnumandtotalpricemessage;
    }

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=member_cart&op=myCart";

		// Values that StringUtils.isEmpty reports as empty are left out; key "abc" with area_id
		// "12" gives a path ending in op=myCart&key=abc&area_id=12.
		if(!StringUtils.isEmpty(key)){
			path += "&key=" + key;
		}
		
		if(!StringUtils.isEmpty(area_id)){
			path += "&area_id=" + area_id;
		}
	}
}
