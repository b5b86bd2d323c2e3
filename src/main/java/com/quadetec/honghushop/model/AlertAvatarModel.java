/*
 * Uploads a new avatar image for the user. getParam posts the key, a type of "2" and the image
 * file to the member_profile edit URL, and parsModel reads the reply into a DefaultMessage for
 * getResult.
 */
package com.quadetec.honghushop.model;

import com.quadetec.honghushop.base.BaseMessage;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.utils.FinalContent;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.http.AjaxParams;

/**
 * 修改头像
 *
 */
public class AlertAvatarModel extends BaseModel {

	// 参数
	private String key;
	// 需要修改的头像图片
	private File avatar;

	// 结果
	private DefaultMessage message;

	public AlertAvatarModel(String key, File avatar) {
		super();
		this.key = key;
		this.avatar = avatar;
	}

	@Override
	public Object getParam() {
		AjaxParams params = new AjaxParams();

		params.put("key", key);
		// "2" sets this upload apart from the nickname, true name and bank account edits, which go
		// to the same URL with "1", "3" and "4".
		params.put("type", "2");
		try {
			params.put("avatar", avatar);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return params;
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
	public BaseMessage parsModel(String result) {
		message = getMessage(result);

		return message;
	}

	private DefaultMessage getMessage(String result) {
		DefaultMessage message = null;
		try {
			Gson gson = new Gson();
			// Unparseable replies are caught and give null.
			message = gson.fromJson(result, DefaultMessage.class);
		} catch (Exception e) {
		}
		return message;
	}

	@Override
	public void buildPath() {
		path = FinalContent.FinalUrl + "app/index.php?act=member_profile&op=edit";
	}

}
