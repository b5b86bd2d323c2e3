/*
 * Shows settings for changing the password, common questions and logging out. Without a stored
 * token, the password and logout entries are hidden. Logging out deletes the token and closes the
 * page. The password page is opened for a result, and on return a missing token makes this page
 * post SetSuccessEvent(111) through EventBus and close.
 */
package com.quadetec.honghushop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.base.TitleActivity;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;

import de.greenrobot.event.EventBus;
import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 设置：修改密码、常见问题、退出登录
 */
public class SettingActivity extends TitleActivity {

	@ViewInject(id = R.id.setting_password_layout, click = "onViewClick")
	private RelativeLayout mPassword;
	@ViewInject(id = R.id.setting_question_layout, click = "onViewClick")
	private RelativeLayout mQuestion;
	@ViewInject(id = R.id.setting_logout, click = "onViewClick")
	private TextView mLogout;

	/**
	 * Request code that marks the return from EditPasswordActivity in onActivityResult.
	 */
	private static final int EDIT_PASSWORD = 1301;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		FinalActivity.initInjectedView(this);
		setTitleText("设置", true);
		// This page has no right title button.
		setRightBtn("", false);
		// 没有登录时不显示修改密码和退出登录
		if (StringUtils.isEmpty(SPUtil.getData(this, "token"))) {
			mPassword.setVisibility(View.GONE);
			mLogout.setVisibility(View.GONE);
		}
	}

	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.setting_password_layout:
			Intent intent_pwd = new Intent(this, EditPasswordActivity.class);
			startActivityForResult(intent_pwd, EDIT_PASSWORD);
			break;
		case R.id.setting_question_layout:
			Intent intent_question = new Intent(this, CommonQuestionActivity.class);
			startActivity(intent_question);
			break;
		case R.id.setting_logout:
			// “我的”页面在onStart发现token没了就显示未登录
			SPUtil.deleteData(this, "token");
			Toast.makeText(this, "已退出登录", Toast.LENGTH_SHORT).show();
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 修改密码成功后EditPasswordActivity删除了token，需要重新登录
		if (requestCode == EDIT_PASSWORD
				&& StringUtils.isEmpty(SPUtil.getData(this, "token"))) {
			EventBus.getDefault().post(new PersonalInfoActivity.SetSuccessEvent(111));
			finish();
		}
	}

	@Override
	public void handleCallBack(Message msg) {
	}
}
