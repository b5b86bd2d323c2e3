/*
 * Changes a cart line's quantity. key, cart_id and quantity go out in AjaxParams to
 * cart_edit_quantity, and the reply is parsed into an EditCartMessage rather than a
 * DefaultMessage.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.EditCartMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import net.tsz.afinal.http.AjaxParams;

public class EditCartModel extends BaseModel {
	private String key;
	private String cart_id;
	/**
	 * No numeric check is done here; the text is passed through unchanged.
	 */
	private String quantity;
	private EditCartMessage editcart;

	public EditCartModel(String key, String cart_id, String quantity) {
		this.key = key;
		this.cart_id = cart_id;
		this.quantity = quantity;
	}

	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();
		params.put("key", key);
		params.put("cart_id", cart_id);
		params.put("quantity", quantity);
		return params;
	}

	@Override
	public Object getResult() {
		return editcart;
	}

	@Override
	public Object getPage() {
		return null;
	}

	@Override
	public BaseMessage parsModel(String result) {
		editcart = getMessage(result);
		return editcart;
	}

	/**
	 * Returns null on any Gson exception, and getResult then hands that null back.
	 */
	private EditCartMessage getMessage(String result) {
		EditCartMessage messagebean = null;
		try {
			messagebean = new Gson().fromJson(result, EditCartMessage.class);
		} catch (Exception e) {

		}
		return messagebean;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=member_cart&op=cart_edit_quantity";
	}

}
