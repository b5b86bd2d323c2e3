/*
 * Runs phone-number sign-up. The user enters a phone number, an SMS code and a password, and the
 * inputs are checked before each request. Both requests, GetMsgCodeModel sent by GET and
 * RegisterModel sent by POST, go out through HttpDataRequest with the shared handler, and replies
 * return to handleCallBack. There, what 0 means a network failure and what 1 means a parsed model,
 * which getModel routes by its type. When a code is sent, a countdown starts on the get-code
 * button. A successful registration stores the returned token, sets result 202 and finishes.
 */
package com.quadetec.honghushop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.model.GetMsgCodeModel;
import com.quadetec.honghushop.model.RegisterModel;
import com.quadetec.honghushop.utils.CheckedIsPhoneNumUtil;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 注册：手机号、短信验证码、密码；注册成功保存token并返回202（登录页再返回102）
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(id = R.id.register_phone)
	private EditText mPhone;
	@ViewInject(id = R.id.register_code)
	private EditText mCode;
	@ViewInject(id = R.id.register_get_code, click = "onClick")
	private TextView mGetCode;
	@ViewInject(id = R.id.register_password)
	private EditText mPassword;
	@ViewInject(id = R.id.register_submit, click = "onClick")
	private TextView mRegister;
	@ViewInject(id = R.id.register_back, click = "onClick")
	private TextView mBack;
	private Dialog myDialog;
	private String username;
	private String code;
	private String password;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Shared by every timer tick and changed only on the UI thread. It is reset to 120 when the
	 * countdown ends, so the next countdown starts full again.
	 */
	int count = 120; // 倒计时秒数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		FinalActivity.initInjectedView(this);
		// One progress dialog covers both requests: it is shown before each request and hidden in
		// every reply branch.
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.register_back:
			finish();
			break;
		case R.id.register_get_code: // 获取验证码
			// The field is refreshed here because checkphone reads username rather than the
			// EditText.
			username = mPhone.getText().toString().trim();
			if (checkphone()) {
				getCode();
			}
			break;
		case R.id.register_submit:
			if (checkInput()) {
				register();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Assumes the caller has already set username. The empty check comes first, so the format
	 * check never sees an empty string.
	 */
	private boolean checkphone() {
		if (StringUtils.isEmpty(username)) {
			Toast.makeText(this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!CheckedIsPhoneNumUtil.checkphone(username)) {
			Toast.makeText(this, "您输入的手机号格式不正确!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * All three fields are re-read and trimmed, then checked in order: phone, code present,
	 * password present, password length 6 to 20. For example, " abc12 " trims to 5 characters and
	 * is rejected.
	 */
	private boolean checkInput() {
		username = mPhone.getText().toString().trim();
		code = mCode.getText().toString().trim();
		password = mPassword.getText().toString().trim();
		if (!checkphone()) {
			return false;
		} else if (StringUtils.isEmpty(code)) {
			Toast.makeText(this, "验证码不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (StringUtils.isEmpty(password)) {
			Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (password.length() < 6) {
			Toast.makeText(this, "密码长度不能小于六位!", Toast.LENGTH_SHORT).show();
			return false;
		} else if (password.length() > 20) {
			Toast.makeText(this, "密码长度不能大于20位!", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 获取验证码，1表示注册
	 */
	private void getCode() {
		myDialog.show();
		GetMsgCodeModel getcode = new GetMsgCodeModel(1, username);
		HttpDataRequest.getRequest(getcode, handler);
	}

	private void register() {
		myDialog.show();
		RegisterModel registermodel = new RegisterModel(username, password, code, "android");
		HttpDataRequest.postRequest(registermodel, handler);
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// The model is cast only when what is not 0, so the failure branch never touches msg.obj.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			// hide, not dismiss, so the same dialog can be shown again; onDestroy dismisses it.
			myDialog.hide();
			break;
		case 1:
			getModel(model);
			break;
		}
	}

	private void getModel(BaseModel model) {
		if (model instanceof GetMsgCodeModel) {
			myDialog.hide();
			DefaultMessage getcodemessage = (DefaultMessage) model.getResult();
			if (getcodemessage != null) {
				// Any code above 0 counts as success; otherwise the server's own message is shown.
				if (getcodemessage.getCode() > 0) {
					startCount();
				} else {
					Toast.makeText(this, getcodemessage.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "获取验证码失败！", Toast.LENGTH_SHORT).show();
			}
		}
		if (model instanceof RegisterModel) {
			myDialog.hide();
			DefaultMessage registermessage = (DefaultMessage) model.getResult();
			if (registermessage != null) {
				if (registermessage.getCode() > 0) {
					// 和登录一样保存该用户的token
					SPUtil.putData(this, "token", registermessage.getData());
					Intent intent = new Intent();
					// The caller reads result code 202 as a successful registration; the intent
					// carries no extras.
					setResult(202, intent);
					finish();
				} else {
					Toast.makeText(this, registermessage.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "注册失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 开始计时
	 */
	public void startCount() {
		timer = new Timer();
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's background thread, so the view updates are posted
				// to the UI thread.
				runOnUiThread(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						// The first tick runs with no delay and shows "120秒", leaving count at
						// 119. The 121st tick finds count at 0 and takes the else branch, which
						// restores the button.
						if (count > 0) {
							mGetCode.setClickable(false);
							mGetCode.setBackground(getResources().getDrawable(
									R.drawable.getcode_send_out));
							mGetCode.setText(new StringBuilder().append(count)
									.append("秒").toString());
							count--;
						} else { // 计时到了后
							mGetCode.setText("重新获取");
							// Only the task is cancelled here; the Timer itself is cancelled in
							// onDestroy.
							timerTask.cancel();
							mGetCode.setBackground(getResources().getDrawable(
									R.drawable.getcode_obtain));
							mGetCode.setClickable(true);
							count = 120;
						}
					}
				});
			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	protected void onDestroy() {
		// Stops any further tick from posting updates once the activity is gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		// dismiss rather than hide, so the dialog's window is released with the activity.
		myDialog.dismiss();
		super.onDestroy();
	}
}
