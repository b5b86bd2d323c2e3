/*
 * Creates or edits a delivery address. The "isadd" intent extra selects the mode: "add" starts
 * with an empty form, and "edit" fetches the stored address by address_id and fills the form
 * through mHandler. The address text, coordinates, region ids and is_send flag come back from
 * SelectAddressActivity in onActivityResult; the name and phone are typed in, and sexy is set by
 * the two choice buttons. Saving validates the form, posts either an add or an edit request, and
 * on success returns result code 8012 and finishes. All requests share one loading dialog and come
 * back through handleCallBack.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.CityMessage;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.GetAddressDetailMessage;
import com.quadetec.honghushop.bean.GetMyAddressMessage;
import com.quadetec.honghushop.db.DBCityUtils;
import com.quadetec.honghushop.model.AddNewAddressModel;
import com.quadetec.honghushop.model.EditAddressModel;
import com.quadetec.honghushop.model.GetAddressDetailModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

public class AddNewAndEditAddressActivity extends BaseActivity implements
		View.OnClickListener {

	@ViewInject(id = R.id.new_edit_title)
	private TextView mTitle;

	@ViewInject(id = R.id.address_username)
	private EditText mUsername;

	@ViewInject(id = R.id.check_male)
	private ImageView mMale;

	@ViewInject(id = R.id.check_female)
	private ImageView mFemale;

	@ViewInject(id = R.id.address_address, click = "onClick")
	private TextView mAddress;

	@ViewInject(id = R.id.address_plate)
	private EditText mPlate;// 门牌号

	@ViewInject(id = R.id.address_mobile)
	private EditText mMobile;

	@ViewInject(id = R.id.new_edit_save, click = "onClick")
	private TextView mSave;

	// 返回键
	@ViewInject(id = R.id.new_edit_back, click = "onClick")
	private ImageView mBack;

	@ViewInject(id = R.id.check_male_button, click = "onClick")
	private LinearLayout mCheckMale;

	@ViewInject(id = R.id.check_female_button, click = "onClick")
	private LinearLayout mCheckFemale;

	/**
	 * Form state sent by the add and edit requests. checkInput refreshes the text fields from the
	 * views just before each save; the rest is set by the picker result or by the fetched address.
	 */
	private String true_name;
	private String sexy;
	private String province;
	private String city;
	private String area;
	private String area_id;
	private String city_id;
	private String adderss;
	private String doorplate;
	private String mob_phone;
	private String a_lon;
	private String a_lat;
	private String retAddress;
	private String inputStr;
	private boolean ispoly;

	/**
	 * Holds 1 or 0, taken either from the fetched address or from the picker's "isploy" flag.
	 */
	private int is_send;

	// 当前用户的标识
	private String token;

	/**
	 * Starts as the stored shop id from SPUtil; in edit mode it is replaced by the store_id of the
	 * fetched address.
	 */
	private String store_id;

	/**
	 * Set only in edit mode, from the "address_id" extra, and used by both the detail request and
	 * the edit request.
	 */
	private String address_id;

	/**
	 * Expected to be "add" or "edit". initUI and the save branch call equals on it, so the extra
	 * must be present.
	 */
	private String isaddstr;

	private Dialog myDialog;
	
	List<CityMessage> citylist = new ArrayList<CityMessage>();

	private GetMyAddressMessage.MyAddressMessage addressInfo;
	/**
	 * Created on the main thread, so its messages run on the main looper. Message 1 copies
	 * addressInfo into the fields and the views; any other what is ignored.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				store_id = addressInfo.getStore_id();
				true_name = addressInfo.getTrue_name();
				sexy = addressInfo.getSexy();
				adderss = addressInfo.getAddress();
				doorplate = addressInfo.getDoorplate();
				mob_phone = addressInfo.getMob_phone();
				a_lat = addressInfo.getA_lat();
				a_lon = addressInfo.getA_lon();
				// Any is_send value other than "1" counts as 0.
				is_send = "1".equals(addressInfo.getIs_send()) ? 1 : 0;
				
				// area_id and city_id are taken from the fetched address, as is_send is.
				area_id=addressInfo.getArea_id();
				city_id=addressInfo.getCity_id();
				
				mUsername.setText(true_name);
				// A sexy value of "1" marks male; any other value, including "2", shows female as
				// chosen.
				if (sexy.equals("1")) {
					mMale.setBackgroundResource(R.drawable.edit_address_choice);
					mFemale.setBackgroundResource(R.drawable.edit_address_unchoice);
				} else {
					mMale.setBackgroundResource(R.drawable.edit_address_unchoice);
					mFemale.setBackgroundResource(R.drawable.edit_address_choice);
				}
				mAddress.setText(adderss);
				mPlate.setText(doorplate);
				mMobile.setText(mob_phone);
			}

		};

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_new_and_edit_address);
		FinalActivity.initInjectedView(this);
		token=SPUtil.getData(this, "token");
		store_id=SPUtil.getData(this, "store_id");

		isaddstr = getIntent().getStringExtra("isadd");
		// The default is "1", so male is selected until a choice button or the fetched address
		// changes it.
		sexy = "1";

		initUI();
	}

	/**
	 * 初始化界面：根据新增或编辑设置标题，编辑时加载地址详情
	 */
	private void initUI() {
		
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);

		// A value other than "add" or "edit" leaves the title unchanged and sends no request.
		if (isaddstr.equals("add")) {

			mTitle.setText("新增地址");

		} else if (isaddstr.equals("edit")) {

			mTitle.setText("编辑地址");

			address_id = getIntent().getStringExtra("address_id");

			// The form stays empty until the detail response arrives and mHandler fills it.
			GetAddressDetail();

		}
	}

	/**
	 * 地址详细信息的接口请求
	 */
	private void GetAddressDetail() {
		myDialog.show();
		GetAddressDetailModel getaddressmodel = new GetAddressDetailModel(
				token, address_id);
		HttpDataRequest.getRequest(getaddressmodel, handler);
	}

	/**
	 * 点击事件
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_edit_back:
			finish();
			break;
		case R.id.new_edit_save:
			// Validation runs first, so a save with an empty name, address or phone sends nothing.
			if (checkInput()) {
			if (isaddstr.equals("add")) {

				addNewAddress();

			} else if (isaddstr.equals("edit")) {

				editAddress();

			}
			}
			break;
		case R.id.check_male_button:
			mMale.setBackgroundResource(R.drawable.edit_address_choice);
			mFemale.setBackgroundResource(R.drawable.edit_address_unchoice);
			sexy = "1";
			break;
		case R.id.check_female_button:
			mMale.setBackgroundResource(R.drawable.edit_address_unchoice);
			mFemale.setBackgroundResource(R.drawable.edit_address_choice);
			sexy = "2";
			break;
		case R.id.address_address:
			// 点击选择地址，跳到“选择地址”页面去
			Intent intent_select = new Intent(this,
					SelectAddressActivity.class);

			// The result comes back in onActivityResult, which checks only the result code 5022
			// and never this request code.
			startActivityForResult(intent_select, 5201);
			break;
		}
	}

	/**
	 * 新增收货地址的接口请求
	 */
	private void addNewAddress() {
		myDialog.show();
		AddNewAddressModel addmodel = new AddNewAddressModel(token, store_id,
				area_id, true_name, sexy, adderss, doorplate, mob_phone, a_lon,
				a_lat, is_send,city_id);
		// The response returns to handleCallBack carrying this AddNewAddressModel, which getModel
		// tells apart by type.
		HttpDataRequest.postRequest(addmodel, handler);
	}

	/**
	 * 编辑收货地址的接口请求
	 */
	private void editAddress() {
		myDialog.show();
		EditAddressModel editaddress = new EditAddressModel(token, address_id,
				store_id, area_id, true_name, sexy, adderss, doorplate,
				mob_phone, a_lon, a_lat, is_send,city_id);
		HttpDataRequest.postRequest(editaddress, handler);
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// The model is cast only when what is non-zero and obj is non-null; on failure getModel is
		// skipped and only the dialog is hidden.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}

		switch (msg.what) {
		case 1:
			getModel(model);
			break;
		case 0:

			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			if (myDialog != null) {
				myDialog.hide();
			}
			break;
		}
	}

	/**
	 * 接收接口返回来的数据
	 * 
	 * @param model
	 */
	private void getModel(BaseModel model) {
		// Each branch hides the dialog before reading the result, so the dialog closes on success
		// and on failure alike.
		if (model instanceof GetAddressDetailModel) {
			myDialog.hide();
			GetAddressDetailMessage addressdetailmessage = (GetAddressDetailMessage) model
					.getResult();
			if (addressdetailmessage != null) {
				if (addressdetailmessage.getCode() > 0) {
					// 请求成功
					addressInfo = addressdetailmessage.getData();
					if (addressInfo != null) {
						// The form is filled through mHandler rather than inline, so the fill runs
						// after this callback has returned.
						mHandler.sendEmptyMessage(1);

					}

				} else {
					// 请求失败
					Toast.makeText(this, addressdetailmessage.getMsg(),
							Toast.LENGTH_SHORT).show();

				}
			} else {
				// 请求失败！
				Toast.makeText(this, "获取地址地址失败！", Toast.LENGTH_SHORT).show();

			}

		}

		if (model instanceof AddNewAddressModel) {
			myDialog.hide();
			DefaultMessage addnewaddressmessage = (DefaultMessage) model
					.getResult();
			if (addnewaddressmessage != null) {
				if (addnewaddressmessage.getCode() > 0) {
					// 新增地址成功

					Intent intent_back = new Intent();

					// Add and edit both report 8012 with an empty intent, so the caller cannot
					// tell the two apart by the result.
					setResult(8012, intent_back);
					finish();

				} else {
					// 请求失败
					Toast.makeText(this, addnewaddressmessage.getMsg(),
							Toast.LENGTH_SHORT).show();

				}
			} else {
				// 没有返回，新增地址失败！
				Toast.makeText(this, "新增地址失败！", Toast.LENGTH_SHORT).show();
			}
		}

		if (model instanceof EditAddressModel) {
			myDialog.hide();
			DefaultMessage editaddressmessage = (DefaultMessage) model
					.getResult();
			if (editaddressmessage != null) {
				if (editaddressmessage.getCode() > 0) {
					// 编辑地址成功

					Intent intent_back = new Intent();

					setResult(8012, intent_back);
					finish();

				} else {
					// 请求失败
					Toast.makeText(this, editaddressmessage.getMsg(),
							Toast.LENGTH_SHORT).show();

				}
			} else {
				// 没有返回，编辑地址失败！
				Toast.makeText(this, "编辑地址失败！", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 从选择地址页面回来的
	 * 
	 * @param reqCode
	 * @param resultCode
	 * @param data
	 */
	protected void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		// Only result code 5022 is handled; any other result, including a cancelled pick, leaves
		// the form unchanged.
		if (resultCode == 5022) {
			province = data.getStringExtra("province");
			city = data.getStringExtra("city");
			  area = data.getStringExtra("area");
			// The region ids are looked up locally by the city and area names the picker returns,
			// and appending "" turns each id into the string the requests send.
			city_id=DBCityUtils.getid(this, city)+"";
		    area_id=DBCityUtils.getid(this, area)+"";
			retAddress = data.getStringExtra("retAddress");
			a_lon = data.getStringExtra("lon");
			a_lat = data.getStringExtra("lat");
			inputStr = data.getStringExtra("inputstr");
			ispoly = data.getBooleanExtra("isploy", false);
			// The else-if is simply the negation, so is_send always ends up as 1 or 0 here.
			if (ispoly) {
				is_send = 1;
			} else if (!ispoly) {
				is_send = 0;
			}
			// The shown address joins retAddress and inputStr with no separator; for example, "A"
			// and "B" give "AB". checkInput later reads this text back as the address to save.
			mAddress.setText(retAddress+inputStr);

		}

	}
    /**
     * Copies the trimmed form text into the fields the requests send, then checks name, address
     * and phone in that order, showing a toast only for the first empty one. The door plate may be
     * left empty.
     */
    private boolean checkInput()
    {
    	boolean isYORN;
    	true_name = mUsername.getText().toString().trim();
		adderss = mAddress.getText().toString().trim();
		
		doorplate = mPlate.getText().toString().trim();
		mob_phone = mMobile.getText().toString().trim();
    	if (StringUtils.isEmpty(true_name)) {
			Toast.makeText(this, "用户名不能为空!", Toast.LENGTH_SHORT).show();
			isYORN=false;
		} else if(StringUtils.isEmpty(adderss)){
			Toast.makeText(this, "请选择地址!", Toast.LENGTH_SHORT).show();
			isYORN=false;
		}
    	else if(StringUtils.isEmpty(mob_phone))
		{
			Toast.makeText(this, "联系方式不能为空!", Toast.LENGTH_SHORT).show();
			isYORN=false;
		}
    	else
    	{
    		isYORN=true;
    	}
    	return isYORN;
    }
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing rather than hiding releases the dialog window together with the activity.
		myDialog.dismiss();
	}

}
