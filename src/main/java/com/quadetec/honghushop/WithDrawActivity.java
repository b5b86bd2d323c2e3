/*
 * Lets the user request a withdrawal no larger than the balance passed in the "income" extra. A
 * TextWatcher checks every edit of the amount field, clamps it to that balance and keeps the
 * current text in countstr. The submit click validates countstr, shows a progress dialog and posts
 * a WithDrawModel with the saved token. The reply reaches handleCallBack through the BaseActivity
 * handler, and getModel either closes the screen with the amount as its result or shows the
 * server's message.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.base.TitleActivity;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.model.WithDrawModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 提现：金额不能超过可提现余额；成功后返回4622和提现金额countstr
 */
public class WithDrawActivity extends TitleActivity {

	@ViewInject(id = R.id.withdraw_income)
	private TextView mIncome;
	@ViewInject(id = R.id.withdraw_amount)
	private EditText mAmount;
	@ViewInject(id = R.id.withdraw_submit, click = "onViewClick")
	private TextView mSubmit;

	private Dialog myDialog;
	private String key;
	private String income;
	/**
	 * Latest trimmed amount text, kept in step by the watcher and read by the submit check and the
	 * success result; null until the first edit.
	 */
	String countstr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_with_draw);
		FinalActivity.initInjectedView(this);
		// The token is read once here and sent with the request.
		key = SPUtil.getData(this, "token");
		income = getIntent().getStringExtra("income");
		// A missing or empty extra becomes "0", so the watcher's parse never sees null; any
		// positive amount is then clamped to 0.
		if (StringUtils.isEmpty(income)) {
			income = "0";
		}
		setTitleText("提现", true);
		setRightBtn("", false);
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
		mIncome.setText("可提现金额：" + income + "元");
		mAmount.addTextChangedListener(mTextwatcher);
	}

	/**
	 * 输入的金额大于可提现金额时改成可提现金额
	 */
	private TextWatcher mTextwatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			countstr = mAmount.getText().toString().trim();
			// Empty text and a lone "." are skipped because Double.parseDouble rejects them.
			if (!StringUtils.isEmpty(countstr) && !countstr.equals(".")) {
				if (Double.parseDouble(countstr) > Double.parseDouble(income)) {
					Toast.makeText(WithDrawActivity.this, "提现金额不能超过" + income + "元!", Toast.LENGTH_SHORT).show();
					// setText fires afterTextChanged again, but on that pass the amount equals
					// income rather than exceeding it, so it stops. Example: income "50", typing
					// "60" gives a toast, the field becomes "50" and setSelection(2) puts the
					// cursor at its end.
					mAmount.setText(income);
					mAmount.setSelection(income.length());
					countstr = income;
				}
			}
		}
	};

	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.withdraw_submit:
			// The empty and "." checks come first so parseDouble is reached only for parseable
			// text; "0" and "0.0" are rejected by the <= 0 test.
			if (StringUtils.isEmpty(countstr) || countstr.equals(".")
					|| Double.parseDouble(countstr) <= 0) {
				Toast.makeText(this, "请输入提现金额！", Toast.LENGTH_SHORT).show();
			} else {
				myDialog.show();
				WithDrawModel withdraw = new WithDrawModel(key, countstr);
				HttpDataRequest.postRequest(withdraw, handler);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// what 0 means the request failed and carries no model, so obj is cast only for other
		// values.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			// hide rather than dismiss, so the same dialog can be shown again on the next submit.
			myDialog.hide();
			break;
		case 1:
			getModel(model);
			break;
		default:
			break;
		}
	}

	private void getModel(BaseModel model) {
		// Only WithDrawModel replies are handled here.
		if (model instanceof WithDrawModel) {
			myDialog.hide();
			DefaultMessage withdrawmessage = (DefaultMessage) model.getResult();
			if (withdrawmessage != null) {
				// A code above 0 means success; otherwise the server's message is shown and the
				// screen stays open for another try.
				if (withdrawmessage.getCode() > 0) {
					Toast.makeText(this, "提现申请成功！", Toast.LENGTH_SHORT).show();
					// 我的钱包用countstr扣减余额
					Intent intent = new Intent();
					intent.putExtra("countstr", countstr);
					// The caller gets result code 4622 with the amount under "countstr".
					setResult(4622, intent);
					finish();
				} else {
					Toast.makeText(this, withdrawmessage.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "提现失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// dismiss releases the dialog's window before the activity goes away.
		myDialog.dismiss();
		super.onDestroy();
	}
}
