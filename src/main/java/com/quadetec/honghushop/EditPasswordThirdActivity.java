/*
 * Takes a new password twice, checks it locally, and sends it with the phone number and text code
 * from the previous step in one post request. checkcode fills the password fields that
 * editPassword then packs into the model, so it must run first. The reply comes back through
 * handleCallBack, which hides the progress dialog and, on success, opens the success screen for a
 * result. When that screen returns 305, this screen passes 306 up the chain and closes.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.content.Intent;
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
import com.quadetec.honghushop.model.EditPasswordModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 设置新密码界面
 * 
 */
public class EditPasswordThirdActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(id = R.id.edit_third_pwd1)
	private EditText mPassword1;
	@ViewInject(id = R.id.edit_third_pwd2)
	private EditText mPassword2;
	@ViewInject(id = R.id.edit_third_next, click = "onClick")
	private ImageView mNextStep;
	@ViewInject(id = R.id.edit_third_back_text, click = "onClick")
	private TextView mReturn;
	@ViewInject(id = R.id.edit_third_back, click = "onClick")
	private ImageView mBack;
	private Dialog myDialog; // 加载的进度条
	private String mobilephone; // 手机号码
	private String msn_code;// 验证码
	private String password;// 密码
	private String password_again;// 再次输入的密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_password_third);
		FinalActivity.initInjectedView(this);
		// Both extras are set by the previous step under these keys; here they are only forwarded
		// into the request.
		mobilephone = getIntent().getStringExtra("mobilephone");
		msn_code = getIntent().getStringExtra("msn_code");
		initUI();
	}

	private void initUI() {
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_third_next: // 下一步
			if (checkcode()) {
				editPassword();
			}
			break;
		case R.id.edit_third_back: // 返回
			finish();
			break;
		case R.id.edit_third_back_text:// 返回
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 修改密码
	 */
	private void editPassword() {
		myDialog.show();
		EditPasswordModel editpwd = new EditPasswordModel(mobilephone,
				password, password_again, msn_code);
		HttpDataRequest.postRequest(editpwd, handler);
	}

	/**
	 * 密码校验
	 * 
	 * @return
	 */
	private boolean checkcode() {
		// Checks run in order and only the first failure is shown; each password must be 6 to 20
		// characters inclusive and both must match. For example, "abc" stops at the too-short
		// message, and "abcdef" against "abcdeg" stops at the mismatch message.
		boolean flag = false;
		password = mPassword1.getText().toString();
		password_again = mPassword2.getText().toString();
		if (StringUtils.isEmpty(password)) {
			Toast.makeText(EditPasswordThirdActivity.this, "密码不能为空!",
					Toast.LENGTH_SHORT).show();
		} else if (password.length() < 6) {
			Toast.makeText(EditPasswordThirdActivity.this, "密码长度不能小于6位!",
					Toast.LENGTH_SHORT).show();
		} else if (password.length() > 20) {
			Toast.makeText(EditPasswordThirdActivity.this, "密码长度不能大于20位!",
					Toast.LENGTH_SHORT).show();
		} else if (StringUtils.isEmpty(password_again)) {
			Toast.makeText(EditPasswordThirdActivity.this, "确认密码不能为空!",
					Toast.LENGTH_SHORT).show();
		} else if (password_again.length() < 6) {
			Toast.makeText(EditPasswordThirdActivity.this, "密码长度不能小于六位!",
					Toast.LENGTH_SHORT).show();
		} else if (password_again.length() > 20) {
			Toast.makeText(EditPasswordThirdActivity.this, "密码长度不能大于20位!",
					Toast.LENGTH_SHORT).show();
		} else if (!password.equals(password_again)) {
			Toast.makeText(EditPasswordThirdActivity.this, "两次密码输入不相同!",
					Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 修改成功后关闭该界面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code; 305 comes from the success screen
		// and is turned into 306 for the screen below.
		if (resultCode == 305) {
			Intent _Intent = new Intent();
			setResult(306, _Intent);
			finish();
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// What 0 is handled as a network failure that carries no model, so obj is cast only for
		// other codes; what 1 carries the finished model.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(EditPasswordThirdActivity.this, "您当前的网络不稳定，请重试",
					Toast.LENGTH_SHORT).show();
			if (myDialog != null) {
				myDialog.hide();
			}
			break;
		case 1:
			getModel(model);
			break;
		}
	}

	private void getModel(BaseModel model) {
		// The dialog is hidden only for the expected model type; a positive code means the change
		// succeeded, otherwise the server's own message is shown, and a missing result gets a
		// generic failure message.
		if (model instanceof EditPasswordModel) {
			myDialog.hide();
			DefaultMessage editpwdmessage = (DefaultMessage) model.getResult();
			if (editpwdmessage != null) {
				if (editpwdmessage.getCode() > 0) {
					// 开启修改密码成功界面
					Intent intent_next = new Intent(
							EditPasswordThirdActivity.this,
							EditPasswordSuccessActivity.class);
					// Started for a result so that its 305 reply reaches onActivityResult and
					// closes this screen too.
					startActivityForResult(intent_next, 304);
				} else {
					Toast.makeText(EditPasswordThirdActivity.this,
							editpwdmessage.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(EditPasswordThirdActivity.this, "修改密码失败！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
