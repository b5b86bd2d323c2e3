/*
 * Shows the store's contact phone and lets the user call it. onCreate reads store_id from SPUtil
 * and requests the store's phone and email. handleCallBack passes a successful response to
 * getModel, which keeps the mobile number in the phone field and shows it, or hides the first call
 * row when any part of the response is missing or the code is not 1. Tapping that row dials the
 * kept number with ACTION_CALL, or shows a failure toast when phone is empty.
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

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class CannelOrderActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(click = "onClick", id = R.id.cannel_order_call1)
	private RelativeLayout mCall1;
	@ViewInject(click = "onClick", id = R.id.cannel_order_call2)
	private RelativeLayout mCall2;
	@ViewInject(id = R.id.cannel_order_tel1)
	private TextView mTelephone1;
	@ViewInject(id = R.id.cannel_order_tel2)
	private TextView mTelephone2;
	@ViewInject(click = "onClick", id = R.id.cannel_order_back)
	private ImageView mBack;
	/**
	 * Package-private; set only in getModel, so it is still null until the response arrives, and
	 * read by onClick before dialling.
	 */
	String phone;
	private String store_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cannel_order);
		FinalActivity.initInjectedView(this);
		store_id = SPUtil.getData(this, "store_id");
		getPhoneEmail();
	}

	/**
	 * 获取客服邮箱和手机号
	 **/

	private void getPhoneEmail() {
		GetStorePhoneEmailModel phonemodel = new GetStorePhoneEmailModel(
				store_id);
		HttpDataRequest.getRequest(phonemodel, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cannel_order_back:
			finish();
			break;
		case R.id.cannel_order_call1:
			if (!StringUtils.isEmpty(phone)) {
				Intent intent_call = new Intent();
				intent_call.setAction(Intent.ACTION_CALL);
				// ACTION_CALL places the call at once instead of only opening the dialer with the
				// number.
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
		// obj is only read when what is not 0; what 0 means the request failed and only the toast
		// is shown.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT)
					.show();
			break;
		case 1:
			getModel(model);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取实体信息
	 **/
	private void getModel(BaseModel model) {
		// Only the phone lookup is handled here; a code of exactly 1 counts as success, and each
		// other path hides the call row.
		if (model instanceof GetStorePhoneEmailModel) {
			GetStorePhoneEmailMessage phoenMessage = (GetStorePhoneEmailMessage) model
					.getResult();
			if (phoenMessage != null) {
				if (phoenMessage.getCode() == 1) {
					GetStorePhoneEmailMessage.StorePhoneEmailMessage phonedata = phoenMessage
							.getData();
					if (phonedata != null) {
						 phone = phonedata.getMember_mobile();
						if (!StringUtils.isEmpty(phone)) {
							mTelephone1.setText( phone);
						} else {
							mCall1.setVisibility(View.INVISIBLE);
						}
					} else {
						mCall1.setVisibility(View.INVISIBLE);
					}
				} else {
					mCall1.setVisibility(View.INVISIBLE);
				}
			} else {
				mCall1.setVisibility(View.INVISIBLE);
			}
		}
	}
}
