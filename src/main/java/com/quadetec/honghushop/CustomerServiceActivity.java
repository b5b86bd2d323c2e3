/*
 * Shows the store's contact phone and email and lets the user call the store. The store id read
 * from preferences drives a GET request on start, and the reply comes back through handleCallBack
 * into getModel, which fills the two text views. A row whose value is missing, or both rows when
 * the reply fails, is made invisible. Only the call row has a click listener; tapping it dials the
 * number received.
 */
package com.quadetec.honghushop;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.GetStorePhoneEmailMessage;
import com.quadetec.honghushop.model.GetStorePhoneEmailModel;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;

public class CustomerServiceActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView mBack;
	private RelativeLayout mCall1, mEmail1;
	private TextView mTelephone1, mTextEmail1;
	/**
	 * Read from the stored "store_id" preference and sent as the only parameter of the contact
	 * request.
	 */
	private String store_id;

	/**
	 * Set only by a successful reply; before that, tapping the call row shows the failure toast.
	 */
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customer_service);
		store_id = SPUtil.getData(this, "store_id");
		initUI();
		getPhoneEmail();
	}

	private void initUI() {
		mBack = (ImageView) findViewById(R.id.customer_back);
		mBack.setOnClickListener(this);

		mCall1 = (RelativeLayout) findViewById(R.id.customer_call1);
		mCall1.setOnClickListener(this);
		mEmail1 = (RelativeLayout) findViewById(R.id.customer_email);

		mTelephone1 = (TextView) findViewById(R.id.customer_tel1);

		mTextEmail1 = (TextView) findViewById(R.id.customer_email1);
	}

	/**
	 * 获取店铺信息
	 */
	private void getPhoneEmail() {
		GetStorePhoneEmailModel phonemodel = new GetStorePhoneEmailModel(
				store_id);
		HttpDataRequest.getRequest(phonemodel, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.customer_back:
			finish();
			break;
		case R.id.customer_call1:
			if (!StringUtils.isEmpty(phone)) {
				Intent intent_call = new Intent();
				// ACTION_CALL places the call directly instead of opening the dialer, which
				// Android permits only with the CALL_PHONE permission.
				intent_call.setAction(Intent.ACTION_CALL);
				intent_call.setData(Uri.parse("tel:" + phone));
				startActivity(intent_call);
				Toast.makeText(this, "正在拨打...", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, "电话联系失败!", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// A model is read only when the reply succeeded and carries an object; otherwise getModel
		// is not reached.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			break;
		case 1:
			getModel(model);
			break;
		default:
			break;
		}
	}

	private void getModel(BaseModel model) {
		if (model instanceof GetStorePhoneEmailModel) {
			GetStorePhoneEmailMessage phoenMessage = (GetStorePhoneEmailMessage) model
					.getResult();
			// Only code 1 with non-null data fills the views; each empty value hides its own row,
			// and any other outcome hides both.
			if (phoenMessage != null && phoenMessage.getCode() == 1) {
				GetStorePhoneEmailMessage.StorePhoneEmailMessage phonedata = phoenMessage.getData();
				if (phonedata != null) {
					phone = phonedata.getMember_mobile();
					String emailtext = phonedata.getMember_email();
					if (!StringUtils.isEmpty(phone)) {
						mTelephone1.setText(phone);
					} else {
						// INVISIBLE hides the row but keeps its space in the layout.
						mCall1.setVisibility(View.INVISIBLE);
					}
					if (!StringUtils.isEmpty(emailtext)) {
						mTextEmail1.setText(emailtext);
					} else {
						mEmail1.setVisibility(View.INVISIBLE);
					}
				} else {
					mCall1.setVisibility(View.INVISIBLE);
					mEmail1.setVisibility(View.INVISIBLE);
				}
			} else {
				mCall1.setVisibility(View.INVISIBLE);
				mEmail1.setVisibility(View.INVISIBLE);
			}
		}
	}
}
