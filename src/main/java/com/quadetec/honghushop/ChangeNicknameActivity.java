/*
 * Edits the user's nickname. The title bar's right button checks the input length, then posts an
 * AlertNicknameModel carrying the stored token and the new name through HttpDataRequest with the
 * inherited handler. The reply comes back in handleCallBack, which shows a network toast on what
 * 0. On what 1 it shows the server's message and closes the screen when the code is positive,
 * while the delete icon only clears the field.
 */
package com.quadetec.honghushop;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.base.TitleActivity;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.model.AlertNicknameModel;
import com.quadetec.honghushop.utils.SPUtil;

public class ChangeNicknameActivity extends TitleActivity implements View.OnClickListener {

	private final static String TAG = "ChangeNicknameActivity";
	private EditText mChangeNicknameET;
	private ImageView mDeleteNickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_change_nickname);
		initTitle();
		initUI();
	}

	private void initTitle() {
		setTitleText("修改昵称", true);
		setRightBtn("确定", true);
	}

	private void initUI() {
		mChangeNicknameET = (EditText) findViewById(R.id.changename_et);
		mDeleteNickname = (ImageView) findViewById(R.id.delete_nickname);
		mDeleteNickname.setOnClickListener(this);
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void onRightBtnClick() {
		// Counts the chars of the raw text, spaces included, so input shorter than four chars is
		// refused with a toast and nothing is sent.
		if (mChangeNicknameET.getText().toString().length() < 4) {
			Toast.makeText(this, "昵称不能少于两个字符", Toast.LENGTH_SHORT).show();
		} else {
			loading();
		}
	}

	private void loading() {
        String key = SPUtil.getData(this, "token");
        AlertNicknameModel model = new AlertNicknameModel(key, mChangeNicknameET.getText().toString());
        HttpDataRequest.postRequest(model, handler);
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel baseModel = null;
		// On what 0 the obj is not read and baseModel stays null; the case 1 branch relies on obj
		// being set.
		if (msg.what != 0) baseModel = (BaseModel) msg.obj;

		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			// The server's message is shown whatever its code, but only a positive code closes the
			// screen; a null result does nothing.
			DefaultMessage message = (DefaultMessage) baseModel.getResult();
			if (message != null) {
				Toast.makeText(this, message.getMsg(), Toast.LENGTH_SHORT).show();
				if (message.getCode() > 0) finish();
			}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.delete_nickname:
			mChangeNicknameET.setText("");
			break;
		default:
			break;
		}
	}
}
