/*
 * Loads one refund's details for the refund_id passed in the launching Intent and shows the
 * amount, a status label, order info and a three-step timeline. onCreate reads the stored token
 * and id, shows a progress dialog and sends a RefundDetailModel request. handleCallBack passes a
 * successful reply to getModel, which stores the payload in data and posts message 1 to mHandler,
 * whose handler fills the views. The data field links those two steps, so it must be set before
 * the message is posted.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.base.BaseActivity;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.MyApplyRefundMessage;
import com.quadetec.honghushop.bean.RefundDetailMessage;
import com.quadetec.honghushop.model.RefundDetailModel;
import com.quadetec.honghushop.utils.CommonTools;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StringUtils;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 
 * @describe
 *          退款详情
 */

public class MyReimburseDetailsActivity extends BaseActivity {

	@ViewInject(id = R.id.reimburseState)
	private TextView mRefundStatus;
	@ViewInject(id = R.id.orderNumber)
	private TextView mOrderNumber;
	@ViewInject(id = R.id.reimburseTime)
	private TextView mReimburseTime;
	@ViewInject(id = R.id.payWay)
	private TextView mPayWay;
	/**
	 * The click attribute binds the back image to onClick by method name through afinal's
	 * injection, so renaming onClick breaks the back button.
	 */
	@ViewInject(click = "onClick", id = R.id.back)
	private ImageView mBack;
	@ViewInject(id = R.id.reimburseMoney)
	private TextView mReimburseMoney;// 退款金额
	@ViewInject(id = R.id.reimburseWay)
	private TextView mReimburseWay;// 退款方式
	@ViewInject(id = R.id.text_state2)
	private TextView mTextStatus2;
	@ViewInject(id = R.id.text_state3)
	private TextView mTextStatus3;
	@ViewInject(id = R.id.stateCircle2)
	private ImageView mStateCircle2;
	@ViewInject(id = R.id.stateCircle3)
	private ImageView mStateCircle3;
	@ViewInject(id = R.id.state2Time)
	private TextView mState2Time;// 卖家处理退款申请时间
	@ViewInject(id = R.id.state3Time)
	private TextView mState3Time;// 客服审核时间
	@ViewInject(id = R.id.state1Time)
	private TextView mState1Time;// 详情页面申请退款时间
	@ViewInject(id = R.id.stateLine2)
	private TextView StateLine2;
	@ViewInject(id = R.id.stateLine3)
	private TextView StateLine3;
	@ViewInject(id = R.id.stateCircle1)
	private ImageView mStateCircle1;

	/**
	 * Login token read via SPUtil under the key "token" and sent with each request.
	 */
	private String key;
	private String refund_id;
	/**
	 * Payload of the last successful reply; getModel writes it and mHandler reads it, and it stays
	 * null until then.
	 */
	MyApplyRefundMessage.MyApplyListMessage.ApplyRefundMessage data;

	private Dialog myDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reimburse_details);
		// Has to follow setContentView, because the injected views are looked up in the layout set
		// just above.
		FinalActivity.initInjectedView(this);
		key = SPUtil.getData(this, "token");
		refund_id = getIntent().getStringExtra("refund_id");
		myDialog = DialogUtil.createDialog(this);
		myDialog.setCancelable(true);
		// The request starts at once; nothing in this activity repeats it later.
		GetRefundDetail();
	}

	// 退款详情
	private void GetRefundDetail() {
		myDialog.show();
		RefundDetailModel refundmodel = new RefundDetailModel(refund_id, key);
		HttpDataRequest.getRequest(refundmodel, handler);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// Only a non-zero what has its obj cast, so for what 0 model stays null and is never used.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			// No toast once the activity is finishing, so a late failure does not show over
			// another screen.
			if (isFinishing()) {
				return;
			} else {
				Toast.makeText(MyReimburseDetailsActivity.this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
			getModel(model);
			break;
		}
	}

	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 1 is handled, and getModel sends it only after assigning a non-null
			// data.
			if (msg.what == 1) {
				mReimburseMoney.setText(data.getRefund_amount());// 返款金额
				String status = data.getRefund_state();// 退款状态
				String sell_status = data.getSeller_state();// 卖家处理退款状态

				// Seller state "1" or "2" with refund state "1" or "2" shows "refund in progress",
				// and with "3" it shows "refunded". Seller state "3" shows "refund failed"
				// whatever the refund state is. Any other combination leaves the label as the
				// layout set it.
				if (!StringUtils.isEmpty(sell_status)) {
					if (sell_status.equals("1") || sell_status.equals("2")) {
						if (!StringUtils.isEmpty(status)) {
							if (status.equals("1") || status.equals("2")) {
								mRefundStatus.setText("退款中");
							} else if (status.equals("3")) {
								mRefundStatus.setText("已退款");
							}
						}
					} else if (sell_status.equals("3")) {
						mRefundStatus.setText("退款失败");
					}
				}

				mOrderNumber.setText(data.getOrder_sn());
				mReimburseTime.setText(CommonTools.currentDateAndTime2(data
						.getAdd_time()));
				mPayWay.setText(data.getPayment_name());
				mState1Time.setText(CommonTools.currentDateAndTime2(data
						.getAdd_time()));// 详情页面申请退款时间

				// An empty or "0" seller time means the seller step has not happened, so steps two
				// and three are both hidden.
				if (StringUtils.isEmpty(data.getSeller_time()) || data.getSeller_time().equals("0")) {
					StateLine2.setVisibility(View.INVISIBLE);// second line
					mStateCircle2.setVisibility(View.INVISIBLE);
					mTextStatus2.setVisibility(View.INVISIBLE);	
					StateLine3.setVisibility(View.INVISIBLE);// third line
					mStateCircle3.setVisibility(View.INVISIBLE);
					mTextStatus3.setVisibility(View.INVISIBLE);
				} else {
					StateLine2.setVisibility(View.VISIBLE);// second line
					mStateCircle2.setVisibility(View.VISIBLE);
					mTextStatus2.setVisibility(View.VISIBLE);
					mState2Time.setText(CommonTools.currentDateAndTime2(data
							.getSeller_time()));// 卖家处理退款申请时间
				}

				// This check runs after the seller check and does not depend on it. For example,
				// with seller_time "0" and a non-zero admin_time, the block above hides step three
				// and this block shows it again.
				if (StringUtils.isEmpty(data.getAdmin_time()) || data.getAdmin_time().equals("0")) {
					StateLine3.setVisibility(View.INVISIBLE); // third line
					mStateCircle3.setVisibility(View.INVISIBLE);
					mTextStatus3.setVisibility(View.INVISIBLE);
				} else {
					StateLine3.setVisibility(View.VISIBLE); // third line
					mStateCircle3.setVisibility(View.VISIBLE);
					mTextStatus3.setVisibility(View.VISIBLE);
					mState3Time.setText(CommonTools.currentDateAndTime2(data
							.getAdmin_time()));
				}
			}
		};

	};

	private void getModel(BaseModel model) {
		// Replies of other model types are ignored, and the dialog is dismissed only for this one.
		if (model instanceof RefundDetailModel) {
			myDialog.dismiss();
			RefundDetailMessage detailmessage = (RefundDetailMessage) model
					.getResult();
			// Only code 1 counts as success; any other code or a null result leaves the screen
			// unfilled, with the dialog already gone.
			if (detailmessage != null && detailmessage.getCode() == 1) {
				data = detailmessage.getData();
				if (data != null) {
					// The view updates are posted through mHandler rather than done here, so
					// handleMessage runs in its own turn of the message loop.
					mHandler.sendEmptyMessage(1);

				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Hides the progress dialog before the activity is torn down.
		myDialog.hide();
		super.onDestroy();
	}

}
