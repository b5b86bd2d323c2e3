package com.quadetec.honghushop.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.quadetec.honghushop.HonghuShopApplication;

/**
 * FragmentActivity that knows the application, so it can close every open screen.
 */
public class BaseFragmentActivity extends FragmentActivity {

	protected HonghuShopApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast requires the manifest's application class to be HonghuShopApplication.
		app = (HonghuShopApplication) getApplication();
		app.addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Removed on destroy so the application does not keep finished screens.
		app.removeActivity(this);
		super.onDestroy();
	}
}
