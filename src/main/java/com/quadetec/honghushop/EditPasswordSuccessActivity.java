/*
 * Shows a ten-second countdown after a password change, then closes with result code 305, the same
 * code the back arrow, the back text and the system back key return. A Timer ticks once a second
 * and posts each tick to the UI thread, where the shared count field is shown and decremented;
 * when it reaches zero the screen finishes. onDestroy cancels the timer and its task so no tick
 * touches the views after the screen is gone.
 */
package com.quadetec.honghushop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 修改密码成功
 * 
 */
public class EditPasswordSuccessActivity extends Activity implements
		View.OnClickListener {
	@ViewInject(id = R.id.edit_success_time)
	private TextView mTime;
	@ViewInject(id = R.id.edit_success_back_text, click = "onClick")
	private TextView mReturn;
	@ViewInject(id = R.id.edit_success_back, click = "onClick")
	private ImageView mBack;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Counts down from 10; the first tick runs at once, so 10 through 1 are shown over about ten
	 * seconds and the eleventh tick finishes the screen.
	 */
	int count = 10; // 倒计时秒数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_password_success);
		FinalActivity.initInjectedView(this);
		startCount();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_success_back:// 返回登录界面
			Intent intent_back = new Intent();
			setResult(305, intent_back);
			finish();
			break;
		case R.id.edit_success_back_text:// 返回
			Intent intent_back1 = new Intent();
			setResult(305, intent_back1);
			finish();
			break;
		default:
			break;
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
					@Override
					public void run() {
						if (count > 0) {
							mTime.setEnabled(false);
							mTime.setText(count + "秒后自动返回登录界面");
							count--;
						} else { // 计时到了后
							Intent intent = new Intent();
							setResult(305, intent);
							finish();
						}

					}
				});

			}
		};
		timer.schedule(timerTask, 0, 1000);
	}

	/**
	 * 返回键事件
	 */
	@Override
	public void onBackPressed() {
		Intent intent_back = new Intent();
		setResult(305, intent_back);
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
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
