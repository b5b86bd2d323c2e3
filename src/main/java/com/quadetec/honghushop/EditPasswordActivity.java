/*
 * Changes the user's password from the old password and a new one typed twice. On submit the old
 * password is checked for emptiness, chechpwd validates the new pair, a progress dialog is shown
 * and an update request is posted with the stored token. The reply returns through handleCallBack
 * into switchModel, which hides the dialog. On success the stored token is deleted, an
 * EditSuccessEvent is posted on EventBus and the screen closes; otherwise the server's message is
 * shown.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.model.UpdatePasswordModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;

import de.greenrobot.event.EventBus;

public class EditPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView mBack;
	private EditText mPwd, mPwd1, mPwd2;
	private TextView mOk;
	private Dialog myDialog;
	/**
	 * Filled by chechpwd and read right after it when the update model is built, so chechpwd must
	 * run first.
	 */
	String password, password_again;
	private String key;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_password);
		key = SPUtil.getData(this, "token");
		initUI();
	}

	private void initUI() {
		// Created once and reused: shown on submit, hidden on each reply or network failure,
		// dismissed in onDestroy.
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
		mBack = (ImageView) findViewById(R.id.edit_pwd_back);
		mBack.setOnClickListener(this);
		mPwd = (EditText) findViewById(R.id.forget_old_pwd);
		mPwd1 = (EditText) findViewById(R.id.forget_pwd_pwd);
		mPwd2 = (EditText) findViewById(R.id.forget_pwd_sure_pwd);
		mOk = (TextView) findViewById(R.id.forget_pwd_ok);
		mOk.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_pwd_back:
			finish();
			break;
		case R.id.forget_pwd_ok:
			String pwd = mPwd.getText().toString();
			// The old password is only checked for emptiness; return leaves onClick without any
			// request.
			if (StringUtils.isEmpty(pwd)) {
				Toast.makeText(this, "请输入旧密码!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (chechpwd()) {
				// Avoids showing a dialog window for an activity that is already closing.
				if (!isFinishing())
					myDialog.show();
				UpdatePasswordModel editmodel = new UpdatePasswordModel(key,
						pwd, password, password_again);
				HttpDataRequest.postRequest(editmodel, handler);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * New and confirm passwords must each be 6 to 20 characters and equal; "abc12" fails the
	 * minimum length, while "abcdef" and "abcdeg" pass both length checks and fail only on the
	 * final equality test.
	 */
	private boolean chechpwd() {
		password = mPwd1.getText().toString();
		password_again = mPwd2.getText().toString();
		if (StringUtils.isEmpty(password)) {
			Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (password.length() < 6) {
			Toast.makeText(this, "密码长度不能小于六位!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (password.length() > 20) {
			Toast.makeText(this, "密码长度不能大于20位!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (StringUtils.isEmpty(password_again)) {
			Toast.makeText(this, "确认密码不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (password_again.length() < 6) {
			Toast.makeText(this, "密码长度不能小于六位!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (password_again.length() > 20) {
			Toast.makeText(this, "密码长度不能大于20位!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!password.equals(password_again)) {
			Toast.makeText(this, "两次密码输入不相同!", Toast.LENGTH_SHORT).show();
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			myDialog.hide();
			break;
		case 1:
			switchModel(model);
			break;
		default:
			break;
		}
	}

	private void switchModel(BaseModel model) {
		if (model instanceof UpdatePasswordModel) {
			// Hidden here and on a network failure (what == 0).
			myDialog.hide();
			DefaultMessage editpwd = (DefaultMessage) model.getResult();
			if (editpwd != null) {
				// Any positive code counts as success here, not only 1.
				if (editpwd.getCode() > 0) {
					// The token is removed so the old login is no longer stored, then subscribers
					// receive the 1101 tag.
					SPUtil.deleteData(this, "token");
					EventBus.getDefault().post(new EditSuccessEvent(1101));
					finish();
				} else {
					// The application context is used because the toast may outlive this activity.
					Toast.makeText(getApplicationContext(), editpwd.getMsg(),
							Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy releases the dialog window while the activity still
		// exists.
		myDialog.dismiss();
		super.onDestroy();
	}

	/**
	 * Declared as a non-static inner class, so each event instance holds a reference to the
	 * activity that created it.
	 */
	public class EditSuccessEvent {
		public int editsuccess;

		public EditSuccessEvent(int tag) {
			editsuccess = tag;
		}
	}
}
