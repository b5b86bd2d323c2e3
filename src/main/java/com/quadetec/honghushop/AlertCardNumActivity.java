/*
 * Lets the user change the bank card number. The title bar's confirm button posts the entered
 * number with the stored token. The reply is shown as a toast, and the screen closes when the
 * reply's code is positive.
 */
package com.quadetec.honghushop;

import android.os.Bundle;
import android.os.Message;
import android.widget.EditText;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.base.TitleActivity;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.model.AlertBankAccountModel;
import com.quadetec.honghushop.utils.SPUtil;

public class AlertCardNumActivity extends TitleActivity {
	private EditText etBankAccount;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert_card_num);

		etBankAccount = (EditText) findViewById(R.id.etBankAccount);
		initTitle();
	}

	private void initTitle() {
		setTitleText("修改银行卡号", true);
		setRightBtn("确定", true);
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onRightBtnClick() {
		alertBankAccount();
	}

	public void alertBankAccount() {
		String content = etBankAccount.getText().toString();
		// Only the exact empty string is rejected; the text is not trimmed, so spaces are sent as
		// typed.
		if (content == null || content.equals("")) {
			Toast.makeText(this, "请填写银行卡号", Toast.LENGTH_SHORT).show();
		} else {
			String key = SPUtil.getData(this, "token");
			AlertBankAccountModel model = new AlertBankAccountModel(key,
					content);
			HttpDataRequest.postRequest(model, handler);
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel baseModel = null;
		// A what of 0 is the failure case; any other what is treated as carrying the model.
		if (msg.what != 0) {
			baseModel = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			DefaultMessage message =(DefaultMessage)baseModel.getResult();
			// The server message is shown on success and failure alike; only a code above 0 closes
			// the screen.
			if (message!=null) {
				Toast.makeText(this, message.getMsg(),
						Toast.LENGTH_SHORT).show();
				if (message.getCode() > 0) {
					finish();
				}
			}
			break;
		}
	}
}
