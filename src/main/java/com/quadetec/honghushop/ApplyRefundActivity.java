/*
 * Collects a refund amount and reason for one order and posts them as an ApplyRefundModel. The
 * order id and the maximum amount come from the intent, and the key comes from the "token"
 * preference. A TextWatcher keeps countstr equal to the amount field and caps it at the maximum.
 * The apply button runs checkIsNotNull, which copies the amount and reason into fields that
 * ApplyRefund then sends. A loading dialog is shown before the post and hidden when the reply
 * arrives. A reply with code 1 closes the screen.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.model.ApplyRefundModel;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;

public class ApplyRefundActivity extends BaseActivity implements View.OnClickListener {
	
	private ImageView mBack;
	private TextView mMaxMoney;
	private EditText mInputMoney;
	private EditText mInputText;
	private ImageView mApply;
	private Dialog myDialog;
	
	private String key;
	private String order_id;
	/**
	 * Kept as the intent's string so it can be shown and written back into the field unchanged;
	 * the watcher parses it as a double for each comparison.
	 */
	private String maxmoney;
	/**
	 * Filled only by checkIsNotNull and read by ApplyRefund, so the check has to run before each
	 * submit.
	 */
	String inputmoney;
	String inputreason;
	
		@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_refund);
		key = SPUtil.getData(ApplyRefundActivity.this, "token");
		order_id = getIntent().getStringExtra("order_id");
		maxmoney = getIntent().getStringExtra("maxmoney");
		initUI();
	}
	private void initUI(){
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
		mBack = (ImageView)findViewById(R.id.refund_back);
		mBack.setOnClickListener(this);
		mMaxMoney = (TextView)findViewById(R.id.maxSum);
		mInputMoney = (EditText)findViewById(R.id.max_money);
		mInputMoney.addTextChangedListener(mTextwatcher);
		mInputText = (EditText)findViewById(R.id.instruction);
		mApply = (ImageView)findViewById(R.id.refund_apply);
		mApply.setOnClickListener(this);
		mMaxMoney.setText("最多"+maxmoney+"元");
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.refund_back:
			finish();
			break;
		case R.id.refund_apply:
			// Both inputs have to pass the check before any request is made.
			if(checkIsNotNull()){
				ApplyRefund();
			}
			break;
		default:
			break;
		}
	}
	
	private TextWatcher mTextwatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// countstr is what checkIsNotNull submits, so it must track the field after every edit,
			// including the clamp.
			countstr = mInputMoney.getText().toString().trim();
			// A lone decimal point is a number still being typed, so it is not compared yet.
			if(!StringUtils.isEmpty(countstr) && !countstr.equals(".")){
				// Example: with maxmoney "50", typing "60" gives 60 > 50, so the field is reset to
				// "50" and the cursor goes to its end at position 2. setText runs this watcher
				// again, but "50" is not above 50, so the reset does not repeat.
				if(Double.parseDouble(countstr) > Double.parseDouble(maxmoney)){
					Toast.makeText(ApplyRefundActivity.this, "输入最大金额不能超过"+maxmoney+"元!", Toast.LENGTH_SHORT).show();
					mInputMoney.setText(maxmoney);
					mInputMoney.setSelection(maxmoney.length());
					countstr = maxmoney;
				}
			}
		}
	};
	/**
	 * Stays null until the first edit of the amount field, and the watcher overwrites it after
	 * every edit.
	 */
	String countstr;
	
	/**
	 * The amount is checked before the reason, so at most one prompt appears, and it names the
	 * first missing input.
	 */
	private boolean checkIsNotNull(){
		boolean flag = false;
		inputmoney = countstr;
		inputreason = mInputText.getText().toString().trim();
		if(StringUtils.isEmpty(inputmoney)){
			Toast.makeText(getApplicationContext(), "请输入退款金额！",Toast.LENGTH_SHORT).show();
			return false;
		}else if(StringUtils.isEmpty(inputreason)){
			Toast.makeText(getApplicationContext(), "请输入退款说明！",Toast.LENGTH_SHORT).show();
			return false;
		}else{
			flag = true;
		}
		return flag;
	}
	
	private void ApplyRefund(){
		// The dialog stays up until handleCallBack hides it on failure or getModel hides it when
		// the reply arrives.
		myDialog.show();
		ApplyRefundModel appmodel = new ApplyRefundModel(key,order_id,inputmoney,inputreason);
		HttpDataRequest.postRequest(appmodel, handler);
	}
	
	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		if(msg == null){
		}else
			if(msg.what != 0){
				model =  (BaseModel) msg.obj;
			}
		switch(msg.what){
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			myDialog.hide();
			break;
		case 1:
			getModel(model);
			break;
		}
	}
	private void getModel(BaseModel model) {
		// Only replies to a refund request are handled; a code other than 1 shows a failure toast
		// and keeps the form open for another try.
		if(model instanceof ApplyRefundModel){
			myDialog.hide();
			DefaultMessage applerefund;
			applerefund = (DefaultMessage) model.getResult();
			if(applerefund!=null){
				if(applerefund.getCode() == 1){
					Toast.makeText(this, "申请退款成功！", Toast.LENGTH_SHORT).show();
					finish();
				}else{
					Toast.makeText(this, "申请退款失败！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing here removes the dialog's window before the activity goes away.
		myDialog.dismiss();
		super.onDestroy();
	}
	
}
