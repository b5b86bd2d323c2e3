/*
 * Takes a phone number and password, checks them, then runs a chain of requests: login, which
 * yields a token saved as "token"; a read of the device number held on the server; an optional
 * device-token update; and a cart total request. The cart response stores "totalprice" and
 * "cartnum", returns result 102 and closes the screen. The back button and Back return 103, and a
 * 202 result from a child screen is passed on as 102. A progress dialog stays up for the whole
 * chain and is hidden when a failure stops it.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.CartNumAndTotalpriceMessage;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.model.GetCartNumAndTotalPriceModel;
import com.quadetec.honghushop.model.GetMyDeviceModel;
import com.quadetec.honghushop.model.LoginModel;
import com.quadetec.honghushop.model.UpdateDeviceNumModel;
import com.quadetec.honghushop.utils.CheckedIsPhoneNumUtil;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * afinal's initInjectedView in onCreate binds these views, and each click attribute routes to
	 * onClick.
	 */
	@ViewInject(id = R.id.login_username)
	private EditText mUsername;
	@ViewInject(id = R.id.login_password)
	private EditText mPassword;
	@ViewInject(click = "onClick", id = R.id.login_button)
	private ImageView mLogin;
	@ViewInject(click ="onClick",id =R.id.register_button )
	private ImageView mRegister;
	@ViewInject(click ="onClick",id =R.id.login_forget )
	private TextView mForgetPwd;
	@ViewInject(click = "onClick", id = R.id.login_back)
	private TextView mBack;
	private String devicetoken;
	String username;
	String password;
	/**
	 * Token returned by login; every later request in the chain sends it, so it must be set before
	 * getMineDevice.
	 */
	String key;
	private Dialog myDialog;
	/**
	 * Read once in onCreate and sent with the cart request.
	 */
	private String area_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		FinalActivity.initInjectedView(this);
		// The device token and area are read only at creation, so later changes are not seen by
		// the login chain.
		devicetoken=SPUtil.getData(this, "devicetoken");
		area_id=SPUtil.getData(this, "area_id");

		initUI();
	}
	//初始化布局
	private void initUI(){

		myDialog = DialogUtil.createDialog(this);
		// Cancelable, so the user can dismiss the progress dialog while requests are running.
		myDialog.setCancelable(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_back:
				Intent intent_login=new Intent();
				// Returns result code 103 with an empty intent, the same as onBackPressed.
				setResult(103, intent_login);
				finish();

				break;
			case R.id.login_forget:
						Intent intent_forget = new Intent(
								LoginActivity.this,
								ForgetPwdActivity.class);
						startActivityForResult(intent_forget, 301);

				break;
			case R.id.login_button:
				// checkmobile also fills username and password, which LoginMethod reads, so it
				// must run first.
				if(checkmobile()){
					LoginMethod();
			}
				break;
			case R.id.register_button:
				Intent intent_register = new Intent(
						LoginActivity.this,
						RegisterActivity.class);
				startActivityForResult(intent_register, 201);
				break;

		}
		
	}

	private boolean checkmobile(){
		boolean flag=false;
		 username=mUsername.getText().toString().trim();
		 password=mPassword.getText().toString().trim();

		// Checks run in order and only the first failure is shown; for example, an empty phone
		// with an empty password reports only the phone.
		if(StringUtils.isEmpty(username)){
			Toast.makeText(this, "手机号不能为空!", Toast.LENGTH_SHORT).show();
		}else if(!CheckedIsPhoneNumUtil.checkphone(username)){
			Toast.makeText(this, "您输入的手机号格式不正确!", Toast.LENGTH_SHORT).show();
		}else if(StringUtils.isEmpty(password)){
			Toast.makeText(this, "密码不能为空!", Toast.LENGTH_SHORT).show();
		}else{
			//true 表示输入校验通过
			flag=true;
		}
		return  flag;
	}
	
	private void LoginMethod() {
		myDialog.show();
		LoginModel loginmodel=new LoginModel(username,password,"android");
		HttpDataRequest.postRequest(loginmodel,handler);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A 202 from any started screen closes login as if it had succeeded, returning 102.
		if (resultCode == 202) {
			Intent intent = new Intent();
			setResult(102, intent);
			finish();
		}
		if (resultCode == 308) {
			Toast.makeText(LoginActivity.this, "please login", Toast.LENGTH_SHORT).show();
		}
		
	}



	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// A failed request arrives as what 0 and its object is ignored; the dialog is hidden and
		// the chain stops.
		if (msg.obj != null && msg.what != 0) {
			model = ((BaseModel) msg.obj);
		}
		switch (msg.what) {
			case 0:
				Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
				if(myDialog!=null){
					myDialog.hide();
				}
				break;
			case 1:
				getModel(model);
				break;
		}
	}

	private void getModel(BaseModel model) {
			if(model instanceof LoginModel){
				DefaultMessage getloginmessage=(DefaultMessage) model.getResult();
				if(getloginmessage!=null){
					if (getloginmessage.getCode()>0) {
						// key is the token that the device, update and cart requests send after
						// this.
						key=getloginmessage.getData();
						//存取该用户的token
						SPUtil.putData(this, "token", key);
						getMineDevice();
					}else {
						myDialog.hide();
						Toast.makeText(this, getloginmessage.getMsg(), Toast.LENGTH_SHORT).show();
					}

				}else{
					myDialog.hide();
					Toast.makeText(this, "登录失败！", Toast.LENGTH_SHORT).show();
				}

			}
		if(model instanceof GetMyDeviceModel){
			DefaultMessage devicemessage=(DefaultMessage) model.getResult();
			if(devicemessage!=null&&devicemessage.getCode()>0){
				String device_num=devicemessage.getData();

				// The device token is updated when the server has none or when it differs from the
				// local one. When the server has one but the local token is empty, the update is
				// skipped and the cart is loaded directly.
				if(!StringUtils.isEmpty(device_num)){
					if(!StringUtils.isEmpty(devicetoken)){
						if(!device_num.equals(devicetoken)){
							//更新用户设备id也也就是deviceToken
							updateDeviceNum();
						}else{
							getCartNumAndPrice();
						}
					}else{
						getCartNumAndPrice();
					}
				}else{
					//更新用户设备id也也就是deviceToken
					updateDeviceNum();
				}

			}else{
				//更新用户设备id也也就是deviceToken
				updateDeviceNum();
			}

		}
		if(model instanceof UpdateDeviceNumModel){
			// The update response is not checked; the cart request follows in every case.
			getCartNumAndPrice();
		}
		if(model instanceof GetCartNumAndTotalPriceModel){
			if(myDialog.isShowing()){
				myDialog.hide();
			}

			CartNumAndTotalpriceMessage numprice=(CartNumAndTotalpriceMessage) model.getResult();
			if(numprice!=null&&numprice.getCode()>0){
				CartNumAndTotalpriceMessage.CartNumTotalPriceMessage data=numprice.getData();
				if(data!=null){
					String goodsnum=data.getNum();
					String price=data.getPrice();
					SPUtil.putData(this,"totalprice",price);
					SPUtil.putData(this, "cartnum",goodsnum);

				}else{
					// Missing cart data is stored as zero totals, so readers of these keys find
					// values.
					SPUtil.putData(this,"totalprice","0");
					SPUtil.putData(this, "cartnum","0");
				}
			}else{
				SPUtil.putData(this,"totalprice","0");
				SPUtil.putData(this, "cartnum","0");
			}


			Intent intent = new Intent();
			setResult(102, intent);
			// dismiss, not hide, releases the dialog before the activity finishes.
			myDialog.dismiss();
			finish();
		}

	}

	private void getMineDevice(){

		GetMyDeviceModel devicemodel=new GetMyDeviceModel(key,"device");
		HttpDataRequest.getRequest(devicemodel, handler);
	}

	private void updateDeviceNum(){

		UpdateDeviceNumModel updatedevice=new UpdateDeviceNumModel(key,devicetoken);
		HttpDataRequest.postRequest(updatedevice, handler);
	}

	private void getCartNumAndPrice(){

		GetCartNumAndTotalPriceModel numandprice=new GetCartNumAndTotalPriceModel(key,area_id);
		HttpDataRequest.getRequest(numandprice,handler);
	}

    @Override
    public void onBackPressed() {

		Intent intent_login=new Intent();
		setResult(103, intent_login);
		finish();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the dialog created in initUI so it is not left attached to the finished
		// activity.
		myDialog.dismiss();
	}
}
