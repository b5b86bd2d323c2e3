/*
 * Shows the wallet balance passed in the launching intent and opens the withdrawal screen and the
 * withdrawal-history screen. The withdraw entry needs both the card and the name extras to be
 * non-empty. Both screens are started with request code 4521. A result of 4622 subtracts the
 * withdrawn amount from the shown balance and saves the new value through SPUtil under balance.
 */
package com.quadetec.honghushop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class MyPurseActivity extends Activity implements OnClickListener
{
	@ViewInject(id = R.id.purse_back, click = "onClick")
	private ImageView mBack;
	@ViewInject(id = R.id.purse_price)
	private TextView mPrice;
	@ViewInject(id = R.id.purse_get_money, click = "onClick")
	private RelativeLayout mGetMoney;
	@ViewInject(id = R.id.purse_with_list, click = "onClick")
	private RelativeLayout mWithDraw;
	/**
	 * Balance as text from the predepoit extra; it is rewritten after each withdrawal so the next
	 * withdrawal screen gets the new value.
	 */
	private String predepoit;
	private String user_card;
	private String user_name;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_purse);
		FinalActivity.initInjectedView(this);
		user_card = getIntent().getStringExtra("user_card");
		user_name = getIntent().getStringExtra("user_name");
		predepoit = getIntent().getStringExtra("predepoit");
		initUI();
	}

	private void initUI()
	{
		mPrice.setText(predepoit);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.purse_get_money:
			// Without both a card and a name the withdrawal screen is not opened, and a toast asks
			// the user to fill them in on their profile.
			if (StringUtils.isEmpty(user_card) || StringUtils.isEmpty(user_name))
			{
				Toast.makeText(MyPurseActivity.this, "请到个人资料填写提现账号和姓名！",
						Toast.LENGTH_SHORT).show();
			} else
			{
				Intent intent_with = new Intent(MyPurseActivity.this,
						WithDrawActivity.class);
				intent_with.putExtra("income", predepoit);
				startActivityForResult(intent_with, 4521);
			}
			break;
		case R.id.purse_with_list:
			Intent intent_with = new Intent(MyPurseActivity.this,
					WithdrawCashActivity.class);
			startActivityForResult(intent_with, 4521);
			break;
		case R.id.purse_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 4622 is the result code that the called screen sets after a withdrawal; both launches
		// use request code 4521, so requestCode is not checked.
		if (resultCode == 4622)
		{
			String countstr = data.getStringExtra("countstr");
			// A null balance counts as 0; for example a balance of 100.5 and a countstr of 30 give
			// 70.5, which is shown and saved. Both strings must parse as numbers, or parseDouble
			// throws NumberFormatException.
			double balance = Double
					.parseDouble(predepoit == null ? "0" : predepoit)
					- Double.parseDouble(countstr);
			predepoit = balance + "";
			mPrice.setText(balance + "");
			SPUtil.putData(MyPurseActivity.this, "balance", balance + "");
		}
	}
}
