/*
 * Hosts the shop's three tab screens in a FragmentTabHost, building each tab from matching entries
 * of the icon, label and fragment-class arrays. On creation it starts the Umeng push agent, saves
 * the device registration id under "devicetoken", builds the tabs and picks the start tab from the
 * "tab" extra. It also registers a receiver for three SDK status actions, which onDestroy
 * unregisters. The tab-change listener keeps tab_id current, so the back key either returns to the
 * first tab or runs a two-press exit guarded by a 2-second handler message.
 */
package com.quadetec.honghushop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseFragmentActivity;
import com.quadetec.honghushop.main.fragment.HomepageFragment;
import com.quadetec.honghushop.main.fragment.MineFragment;
import com.quadetec.honghushop.main.fragment.OrderFragment;
import com.quadetec.honghushop.utils.SPUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

public class MainActivity extends BaseFragmentActivity {

	/**
	 * Set in onCreate to the most recently created instance, so it can be reached statically.
	 */
	public static MainActivity instance = null;
	private SDKReceiver mReceiver;
	private String sdkstr;
	private LayoutInflater inflater;
	private FragmentTabHost tabHost;

	// Tab选项卡图标
	private int tabimage[] = {R.drawable.main_tab_select_home,
			R.drawable.main_tab_select_order,
			R.drawable.main_tab_select_mine };
	// Tab选项卡文字
	private int tabname[] = {R.string.home_text, R.string.order_text,
			R.string.mine_text };

	// Fragment数组界面
	private static Class fragment[] = { 
			HomepageFragment.class,
			OrderFragment.class,
			MineFragment.class };

	// 选项卡
	private TextView main_title;
	/**
	 * Start-tab request from the launching intent's "tab" extra: "tab1" selects index 0 and "tab2"
	 * selects index 1.
	 */
	private String showtab;
	/**
	 * Index of the visible tab, 0 to 2, kept by the tab-change listener and read by onKeyDown.
	 */
	int tab_id = 0;
	private PushAgent mPushAgent;
	String deviceToken;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		instance = this;
		showtab = getIntent().getStringExtra("tab");
		//push
		mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		mPushAgent.enable();
		String.format("enabled:%s  isRegistered:%s",mPushAgent.isEnabled(),mPushAgent.isRegistered());
		deviceToken = UmengRegistrar.getRegistrationId(this);
		SPUtil.putData(this, "devicetoken", deviceToken);
		// initUI reads showtab, so the extra has to be read before this call.
		initUI();
		// 注册 SDK 广播监听者
		IntentFilter iFilter = new IntentFilter();
		iFilter.addAction("permission check ok");
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);
	}

	private void initUI() {
		inflater = LayoutInflater.from(this);
		tabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Tabs are tagged with their label resources, so these literals match only when
				// those strings resolve to exactly these texts; an unmatched tag leaves tab_id
				// unchanged.
				if (tabId.equals("首页")) {
					tab_id = 0;
				} else if (tabId.equals("订单")) {
					tab_id = 1;
				} else if (tabId.equals("我的")) {
					tab_id = 2;
				}

			}
		});
		tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

		// 得到fragment的个数
		int tabNum = fragment.length;

		for (int i = 0; i < tabNum; i++) {
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(getResources().getString(
					tabname[i]));

			tabSpec.setIndicator(getTabView(i));
			// Index i ties icon, label and fragment together, so the three arrays must keep the
			// same length and order; the first tab added becomes the current one.
			tabHost.addTab(tabSpec, fragment[i], null);

		}
		tabHost.getTabWidget().setDividerDrawable(null);

		// Any value other than "tab1" or "tab2" keeps the first tab, which is shown by default.
		if (showtab.equals("tab1")) {
			tabHost.setCurrentTab(0);
		}else if (showtab.equals("tab2")) {
			tabHost.setCurrentTab(1);
		}
	}

	/**
	 * 给Tab按钮设置图标和文字
	 */
	private View getTabView(int index) {
		View view = inflater.inflate(R.layout.tab_main_view, null);
		ImageView iv_icon = (ImageView) view.findViewById(R.id.imageview);
		iv_icon.setImageResource(tabimage[index]);

		// main_title is reassigned for every tab, so after initUI it holds the last tab's label
		// view.
		main_title = (TextView) view.findViewById(R.id.textview);

		main_title.setText(tabname[index]);

		return view;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// On the first tab, back goes to the exit check; on any other tab it switches to the first
		// tab instead of leaving. The back key is not passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (tab_id == 0) {
				exit();
			}else{
				tabHost.setCurrentTab(0);
			}
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 是否退出应用
	 */
	private boolean isExit = false;

	public void exit() {
		// The first press sets isExit and posts a message that clears it 2000 ms later. A second
		// press before then exits the application: presses at 0 s and 1.5 s exit, while presses at
		// 0 s and 2.5 s only show the toast twice.
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			myHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			app.exitApplication();
		}
	}

	private Handler myHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};
	/**
	 * Maps each of the three registered SDK actions to a status message in sdkstr; any other
	 * action leaves it unchanged.
	 */
	public class SDKReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String s = intent.getAction();
			if (s.equals("permission check error")) {
				sdkstr = "key 验证出错! 请在 AndroidManifest.xml 文件中检查 key 设置";
			} else if (s.equals("permission check ok")) {
				sdkstr = "key 验证成功! 功能可以正常使用";
			} else if (s.equals("network error")) {
				sdkstr = "网络出错";
			}
		}
	}
	@Override
	protected void onResume() {
		// Umeng session tracking is paired: onResume here and onPause below.
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	protected void onPause(){
	    MobclickAgent.onPause(this);
	    super.onPause();
	    }
	@Override
	protected void onDestroy() {
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	
}
