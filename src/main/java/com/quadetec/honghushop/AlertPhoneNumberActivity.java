/*
 * Changes the account's phone number using two requests. The code button checks the number, starts
 * a 60-second countdown that locks the button, and asks for a verification code. The confirm
 * button checks the number and the typed code, then posts both with the stored token. Replies come
 * back through handleCallBack, and only the change request affects the screen: code 1 closes it,
 * and anything else shows a failure toast. onDestroy cancels the countdown.
 */
package com.quadetec.honghushop;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.base.TitleActivity;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.model.AlertPhoneNumberModel;
import com.quadetec.honghushop.model.GetVerificationCodeModel;
import com.quadetec.honghushop.utils.CheckedIsPhoneNumUtil;
import com.quadetec.honghushop.utils.SPUtil;

public class AlertPhoneNumberActivity extends TitleActivity implements
		View.OnClickListener {
	private static final String TAG = "ChangeMobileActivity";
	private EditText mInputNumber;
	private EditText mInputVerifyCode;
	private TextView mGetVerifyCode;
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_change_mobile);

		initTitle();
		initUI();

	}

	private void initUI() {
		mInputNumber = (EditText) findViewById(R.id.input_number);
		mInputVerifyCode = (EditText) findViewById(R.id.input_mobile);
		mGetVerifyCode = (TextView) findViewById(R.id.get_verigy_code);

		mGetVerifyCode.setOnClickListener(this);
	}

	private void initTitle() {
		setTitleText("修改手机号码", true);
		setRightBtn("确定", true);
	}

	public void onBackClick() {
		this.finish();
	}

	public void onRightBtnClick() {
		String number = mInputNumber.getText().toString();
		String code = mInputVerifyCode.getText().toString();
		// The checks run in order (empty number, number format, empty code), and only the first
		// failure is shown.
		if ("".equals(number)) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();

		} else {
			if (!CheckedIsPhoneNumUtil.checkphone(number)) {
				Toast.makeText(this, "您输入的手机号格式不正确!", Toast.LENGTH_SHORT).show();

			} else if ("".equals(code)) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();

			} else {
				String key = SPUtil.getData(this, "token");
				AlertPhoneNumberModel model = new AlertPhoneNumberModel(key,
						number, code);
				HttpDataRequest.postRequest(model, handler);
			}
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.get_verigy_code:
			checkPhoneNumber();
			break;
		}
	}

	public void checkPhoneNumber() {
		String number = mInputNumber.getText().toString();
		if ("".equals(number)) {
			Toast.makeText(this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
		} else if (!CheckedIsPhoneNumUtil.checkphone(number)) {
			Toast.makeText(this, "您输入的手机号格式不正确!", Toast.LENGTH_SHORT).show();
		} else {
			// The countdown starts and the button locks before the code request is sent, so repeat
			// taps during the 60 seconds do nothing, whatever the reply.
			startCountDown();
			mGetVerifyCode.setClickable(false);
			getVerifyCode();
		}
	}

	public void startCountDown() {
		// Ticks every 1000 ms over 60000 ms. count starts at 60 and drops by one on each tick, so
		// the label reads 59, 58 and so on, independent of millisUntilFinished.
		timer = new CountDownTimer(60000, 1000) {

			int count = 60;

			public void onTick(long millisUntilFinished) {
				count--;
				mGetVerifyCode.setText(count + "");
			}

			public void onFinish() {
				// Unlocks the button and restores its label once the full minute has run.
				mGetVerifyCode.setClickable(true);
				mGetVerifyCode.setText("获取验证码");
			}
		}.start();
	}

	private void getVerifyCode() {
		// The request is built with the fixed argument "4" and the number exactly as typed,
		// without trimming.
		GetVerificationCodeModel model = new GetVerificationCodeModel("4",
				mInputNumber.getText().toString());
		HttpDataRequest.postRequest(model, handler);
	}

	public void alertPhoneNumber() {

	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// obj is cast whatever what is. A null obj leaves the model null and no instanceof branch
		// below matches; the text string a failed POST sends (what 0) is no BaseModel, so the
		// cast throws.
		if (msg != null && msg.obj != null) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 1:
			getMessage(model);
			break;
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void getMessage(BaseModel model) {
		if (model instanceof GetVerificationCodeModel) {

			DefaultMessage result = (DefaultMessage) model.getResult();

		}
		if (model instanceof AlertPhoneNumberModel) {
			DefaultMessage message = (DefaultMessage) model.getResult();
			// Only a code of exactly 1 counts as success here; a null reply or any other code
			// shows the same failure toast.
			if (message != null && message.getCode() == 1) {
				finish();

			} else {
				Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops the ticks that would otherwise keep updating mGetVerifyCode after the
		// activity is gone.
		if (timer != null) {
			timer.cancel();
		}
	}
}
