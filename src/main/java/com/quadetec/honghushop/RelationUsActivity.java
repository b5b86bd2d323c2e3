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

/**
 * 联系我们：商家电话和邮箱，点击电话拨号
 */
public class RelationUsActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(click = "onClick", id = R.id.relation_us_back)
	private ImageView mBack;
	@ViewInject(click = "onClick", id = R.id.relation_us_call)
	private RelativeLayout mCall;
	@ViewInject(id = R.id.relation_us_email)
	private RelativeLayout mEmail;
	@ViewInject(id = R.id.relation_us_tel)
	private TextView mTelephone;
	@ViewInject(id = R.id.relation_us_email_text)
	private TextView mTextEmail;

	private String store_id;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relation_us);
		FinalActivity.initInjectedView(this);
		store_id = SPUtil.getData(this, "store_id");
		getPhoneEmail();
	}

	/**
	 * 获取商家电话和邮箱
	 */
	private void getPhoneEmail() {
		GetStorePhoneEmailModel phonemodel = new GetStorePhoneEmailModel(
				store_id);
		HttpDataRequest.getRequest(phonemodel, handler);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relation_us_back:
			finish();
			break;
		case R.id.relation_us_call:
			if (!StringUtils.isEmpty(phone)) {
				// 打开拨号界面，由用户确认拨打
				Intent intent_call = new Intent(Intent.ACTION_DIAL,
						Uri.parse("tel:" + phone));
				startActivity(intent_call);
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
			GetStorePhoneEmailMessage phoneMessage = (GetStorePhoneEmailMessage) model
					.getResult();
			GetStorePhoneEmailMessage.StorePhoneEmailMessage phonedata = null;
			if (phoneMessage != null && phoneMessage.getCode() == 1) {
				phonedata = phoneMessage.getData();
			}
			if (phonedata != null) {
				phone = phonedata.getMember_mobile();
				String emailtext = phonedata.getMember_email();
				if (!StringUtils.isEmpty(phone)) {
					mTelephone.setText(phone);
				} else {
					mCall.setVisibility(View.INVISIBLE);
				}
				if (!StringUtils.isEmpty(emailtext)) {
					mTextEmail.setText(emailtext);
				} else {
					mEmail.setVisibility(View.INVISIBLE);
				}
			} else {
				mCall.setVisibility(View.INVISIBLE);
				mEmail.setVisibility(View.INVISIBLE);
			}
		}
	}
}
