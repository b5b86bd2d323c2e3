package com.quadetec.honghushop.base;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.quadetec.honghushop.HonghuShopApplication;

/**
 * Activity that sends its messages, such as request replies, to handleCallBack, and is closed
 * with the others by HonghuShopApplication.exitApplication().
 */
public abstract class BaseActivity extends Activity {

	/**
	 * The handler is created with the Activity on the main thread, so handleCallBack runs there
	 * and may touch views.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleCallBack(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered so that exitApplication can close it. onDestroy removes it again.
		HonghuShopApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		HonghuShopApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public abstract void handleCallBack(Message msg);
}
