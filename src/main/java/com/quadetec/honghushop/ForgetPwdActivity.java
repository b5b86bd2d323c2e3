/*
 * Asks for the phone number whose password is to be recovered, checks it, and starts the code step
 * with the number under the "mobile" extra. When the chain of later screens ends with result 307,
 * this screen reports 308 and closes, so a finished recovery unwinds the whole chain.
 */
package com.quadetec.honghushop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quadetec.honghushop.utils.CheckedIsPhoneNumUtil;
import com.quadetec.honghushop.utils.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 忘记密码界面
 * 
 */
public class ForgetPwdActivity extends Activity implements View.OnClickListener {
	@ViewInject(id = R.id.forgetpwd_phone)
	private EditText mPhone;
	@ViewInject(id = R.id.forgetpwd_button, click = "onClick")
	private ImageView mNextStep;
	@ViewInject(id = R.id.forgetpwd_back, click = "onClick")
	private ImageView mBack;
	String mobile; // 手机号码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_pwd);
		FinalActivity.initInjectedView(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forgetpwd_button: // 下一步
			if (checkmobile()) {
				// 跳转至第二步找回密码操作界面
				Intent intent_second = new Intent(ForgetPwdActivity.this,
						ForgetPwdSecondActivity.class);
				intent_second.putExtra("mobile", mobile);
				startActivityForResult(intent_second, 302);
			}
			break;
		case R.id.forgetpwd_back: // 返回
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * 手机号码校验
	 * 
	 * @return
	 */
	private boolean checkmobile() {
		boolean flag = false;
		// The number is read fresh on each tap and kept in the field that the intent then carries;
		// empty input is rejected before the format check runs.
		mobile = mPhone.getText().toString();
		if (StringUtils.isEmpty(mobile)) {
			Toast.makeText(ForgetPwdActivity.this, "手机号不能为空!", Toast.LENGTH_SHORT)
					.show();
		} else if (!(CheckedIsPhoneNumUtil.checkphone(mobile))) {
			Toast.makeText(ForgetPwdActivity.this, "您输入的手机号格式不正确!",
					Toast.LENGTH_LONG).show();
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 修改密码成功后结束该界面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 307 from the code step closes this screen; any other result, such as the
		// user backing out, leaves it open.
		if (resultCode == 307) {
			Intent _Intent = new Intent();
			setResult(308, _Intent);
			finish();
		}
	}

}
