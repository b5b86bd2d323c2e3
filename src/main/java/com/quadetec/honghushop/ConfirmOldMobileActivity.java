/*
 * Verifies the user's current mobile number with an SMS code before opening
 * AlertPhoneNumberActivity. Tapping the code button checks the number, starts a 60-second
 * countdown that blocks repeat taps, and posts a code request. The title bar's right button checks
 * number and code and posts a confirmation with the stored token. Replies reach handleCallBack
 * through the shared handler; a confirmation with code 1 moves to AlertPhoneNumberActivity and
 * closes this screen.
 */
package com.quadetec.honghushop;

import android.content.Intent;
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
import com.quadetec.honghushop.model.ConfirmOldPhoneNumberModel;
import com.quadetec.honghushop.model.GetVerificationCodeModel;
import com.quadetec.honghushop.utils.CheckedIsPhoneNumUtil;
import com.quadetec.honghushop.utils.SPUtil;

public class ConfirmOldMobileActivity extends TitleActivity implements
		View.OnClickListener{
	
	/**
	 * Tag text differs from the class name; no log call here uses it.
	 */
	private static final String TAG = "ChangeMobileActivity";

	private EditText mInputNumber;//注册手机号
	private EditText mInputVerifyCode;//手机验证码
	
	private TextView mGetVerifyCode;//获取验证码
	
	/**
	 * Kept as a field so onDestroy can cancel a countdown that is still running.
	 */
	private CountDownTimer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_change_mobile);
		initTitle();//设置titlebar的resource
		initUI();
	}

	private void initUI() {
		mInputNumber = (EditText) findViewById(R.id.input_number);
		mInputVerifyCode = (EditText) findViewById(R.id.input_mobile);
		
		
		mGetVerifyCode = (TextView) findViewById(R.id.get_verigy_code);
		mGetVerifyCode.setOnClickListener(this);
	}
	
	private void initTitle(){
		setTitleText("验证原手机号码", true);
		setRightBtn("确定", true);
	}

	@Override
	public void onBackClick() {
		finish();
		
	}
	
	@Override
	public void onRightBtnClick() {
		String number = mInputNumber.getText().toString();
		String code = mInputVerifyCode.getText().toString();
		// Checks run in order: empty number, then number format, then empty code; the request is
		// sent only when all three pass.
		if("".equals(number)){
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
		}else{
			if(!CheckedIsPhoneNumUtil.checkphone(number)){
				Toast.makeText(this, "您输入的手机号格式不正确!", Toast.LENGTH_SHORT).show();
			} else if ("".equals(code)) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}else{
				String key = SPUtil.getData(this, "token");
				ConfirmOldPhoneNumberModel model = new ConfirmOldPhoneNumberModel(key, number, code);
				HttpDataRequest.postRequest(model, handler);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.get_verigy_code://获取验证码
			checkPhoneNumber();
			break;
		default:
			break;
		}
	}

	/**
	 * 验证手机号
	 */
	public void checkPhoneNumber(){
		
		String number = mInputNumber.getText().toString();
		
		if ("".equals(number)) {
			Toast.makeText(this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
		} else if (!CheckedIsPhoneNumUtil.checkphone(number)) {
			Toast.makeText(this, "您输入的手机号格式不正确!", Toast.LENGTH_SHORT).show();
		} else {
			// The countdown starts and the button is disabled before the request goes out, so
			// further taps do nothing until onFinish re-enables it.
			startCountDown();
			mGetVerifyCode.setClickable(false);
			getVerifyCode();//获取验证码
			
		}
	}
	
	/**
	 * 开启1分钟倒计时
	 */
	public void startCountDown(){
		// 60 seconds in one-second ticks; count starts at 60 and is decremented before display, so
		// the first tick shows 59.
		timer = new CountDownTimer( 60 *1000, 1000) {
			int count = 60;
			@Override
			public void onTick(long millisUntilFinished) {
				count--;
				mGetVerifyCode.setText(count+"");
			}
			
			@Override
			public void onFinish() {
				mGetVerifyCode.setClickable(true);
				mGetVerifyCode.setText("获取验证码");
			}
		}.start();
	}
	
	/**
	 * 获取验证码
	 */
	private void getVerifyCode() {
	    // Reads the number from the field again at request time rather than taking it from
	    // checkPhoneNumber.
	    GetVerificationCodeModel model = new GetVerificationCodeModel("3", mInputNumber.getText().toString());
		HttpDataRequest.postRequest(model, handler);
	}

	@Override
	public void handleCallBack(Message msg) {

		BaseModel baseModel = null;

		// The cast happens only when a message object is present; otherwise baseModel stays null
		// and neither instanceof branch matches.
		if (msg != null && msg.obj != null) {
			baseModel = (BaseModel) msg.obj;
		}
		if (msg.what > 0) {
			if (baseModel instanceof GetVerificationCodeModel) {
				DefaultMessage center = (DefaultMessage) baseModel.getResult();
			}
			
			if (baseModel instanceof ConfirmOldPhoneNumberModel) {
				DefaultMessage message = (DefaultMessage) baseModel.getResult();//获取验证结果
				// Only code 1 counts as verified; any other code or a null result shows the
				// failure toast.
				if(message!=null&&message.getCode()==1){
					Intent intent = new Intent(this , AlertPhoneNumberActivity.class);
					startActivity(intent);
					finish();
				}else{
					Toast.makeText(this, "验证失败", Toast.LENGTH_SHORT).show();
				}
			}
		} else if (msg.what == 0) {
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
		}

	}

	

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops later ticks from updating a view that belongs to a destroyed activity.
		if (timer != null) {
			timer.cancel();
		}
	}
}
