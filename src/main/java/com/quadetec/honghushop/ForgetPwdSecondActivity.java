/*
 * Second recovery step: shows the masked phone number, requests a text code for it, and passes the
 * typed code with the number to the new-password screen. Tapping get code shows a progress dialog
 * and sends a request whose reply arrives in handleCallBack; a positive reply code starts a
 * 120-second countdown that locks the button until it runs out. The next button only checks that a
 * code was typed before moving on, and a 306 result from the following screen is passed up as 307.
 */
package com.quadetec.honghushop;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.model.GetMsgCodeModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 忘记密码界面第二步
 * 
 */
public class ForgetPwdSecondActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(id = R.id.forget_second_phone)
	private TextView mPhone;
	@ViewInject(id = R.id.forget_second_bundle_phone)
	private TextView mBundlePhone;
	@ViewInject(id = R.id.forget_second_code)
	private TextView mCode;
	@ViewInject(id = R.id.forget_second_button, click = "onClick")
	private ImageView mNextStep;
	@ViewInject(id = R.id.forget_second_get_code, click = "onClick")
	private TextView mGetCode;
	@ViewInject(id = R.id.edit_second_back_text, click = "onClick")
	private TextView mReturn;
	@ViewInject(id = R.id.edit_second_back, click = "onClick")
	private ImageView mBack;
	private Dialog myDialog; // 加载的进度条
	private String mobilephone; // 手机号码
	private String msn_code;
	private Timer timer;
	private TimerTask timerTask;
	int count = 120; // 倒计时秒数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd_second);
		FinalActivity.initInjectedView(this);
		mobilephone = getIntent().getStringExtra("mobile");
		initUI();
	}

	private void initUI() {
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
		// 取出手机号码的后四位
		String mobile_hint = mobilephone.substring(7, mobilephone.length());
		mPhone.setText("正在帮您找回手机号*******" + mobile_hint + "的密码");
		mBundlePhone.setText("绑定手机号码：*******" + mobile_hint);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_second_button: // 下一步
			if (checkcode()) {
				Intent intent_third = new Intent(
						ForgetPwdSecondActivity.this,
						EditPasswordThirdActivity.class);
				intent_third.putExtra("msn_code", msn_code);
				intent_third.putExtra("mobilephone", mobilephone);
				startActivityForResult(intent_third, 303);
			}

			break;
		case R.id.forget_second_get_code: // 获取验证码
			getCode();

			break;
		case R.id.edit_second_back: // 返回
			finish();
			break;
		case R.id.edit_second_back_text: // 返回
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void getCode() {
		myDialog.show();
		GetMsgCodeModel getcode = new GetMsgCodeModel(2, mobilephone);
		HttpDataRequest.getRequest(getcode, handler);

	}

	/**
	 * 验证码校验
	 * 
	 * @return
	 */
	private boolean checkcode() {
		boolean flag = false;
		// The code is only checked for being non-empty here; it is stored in msn_code so the
		// intent below can pass it on.
		msn_code = mCode.getText().toString();
		if (StringUtils.isEmpty(msn_code)) {
			Toast.makeText(ForgetPwdSecondActivity.this, "验证码不能为空!",
					Toast.LENGTH_SHORT).show();
		} else {
			flag = true;
		}
		return flag;
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// obj is cast only when what is not 0, since what 0 is handled as a network failure that
		// carries no model.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(ForgetPwdSecondActivity.this, "您当前的网络不稳定，请重试",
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

	/**
	 * 处理获取验证码的结果
	 */
	private void getModel(BaseModel model) {
		if (model instanceof GetMsgCodeModel) {
			myDialog.hide();
			DefaultMessage getcodemessage = (DefaultMessage) model.getResult();
			if (getcodemessage != null) {
				// The countdown starts only after the server accepts the request; a non-positive
				// code shows the server's message and leaves the button as it was.
				if (getcodemessage.getCode() > 0) {
					startCount();
				} else {
					Toast.makeText(ForgetPwdSecondActivity.this,
							getcodemessage.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(ForgetPwdSecondActivity.this, "获取验证码失败！",
						Toast.LENGTH_SHORT).show();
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
				runOnUiThread(new Runnable() {
					@SuppressLint("NewApi")
					@Override
					public void run() {
						// The first tick runs at once, so the button shows 120秒 down to 1秒 over
						// 120 seconds while unclickable; the next tick restores its text and
						// background, makes it clickable and resets count to 120 for the next
						// request.
						if (count > 0) {
							mGetCode.setClickable(false);
							mGetCode.setBackground(getResources().getDrawable(
									R.drawable.getcode_send_out));
							mGetCode.setText(new StringBuilder().append(count)
									.append("秒").toString());
							count--;
						} else { // 计时到了后
							mGetCode.setText("重新获取");
							// Cancelling the task stops further ticks, so the reset branch runs
							// once per countdown.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked; 306 from the new-password screen becomes 307 for the
		// first recovery screen.
		if (resultCode == 306) {

			Intent _Intent = new Intent();
			setResult(307, _Intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the countdown so no tick touches the views after the screen is destroyed.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		super.onDestroy();
	}

}
