/*
 * Shows one order fetched from the server and offers only the actions its state allows. onCreate
 * reads the token, area and store ids from SPUtil and the order id from the intent, then requests
 * the detail. Every request shows the loading dialog and replies to the shared handler, and
 * handleCallBack routes each reply by model type in getModel. A good detail reply stores
 * orderinfo, and setOrderUI fills the fields and picks the visible buttons. Cancel, delete and
 * receive pass through a confirm dialog whose action code is kept in dialogstatus; afterwards the
 * order list fragment is refreshed and the detail reloaded, or the screen closes after a delete.
 */
package com.quadetec.honghushop;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quadetec.honghushop.adapter.OrderAdapter;
import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.base.TitleActivity;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.GetOrderDetailMessage;
import com.quadetec.honghushop.dialog.CommonDialog;
import com.quadetec.honghushop.main.fragment.OrderFragment;
import com.quadetec.honghushop.model.AgainBuyModel;
import com.quadetec.honghushop.model.CannelOrderModel;
import com.quadetec.honghushop.model.ChangeOrderStatusModel;
import com.quadetec.honghushop.model.GetOrderDetailModel;
import com.quadetec.honghushop.model.SureGetGoodsModel;
import com.quadetec.honghushop.utils.CommonTools;
import com.quadetec.honghushop.utils.DialogUtil;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.ImageUtil;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.utils.StaticDialog;
import com.quadetec.honghushop.utils.StringUtils;

import java.util.List;

import net.tsz.afinal.FinalActivity;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 订单详情：按订单状态提供支付、取消、联系商家、退款、确认收货、评价、删除和再次购买
 */
public class OrderDetailActivity extends TitleActivity {

	@ViewInject(id = R.id.order_detail_state)
	private TextView mState;
	@ViewInject(id = R.id.order_detail_sn)
	private TextView mOrderSn;
	@ViewInject(id = R.id.order_detail_time)
	private TextView mTime;
	@ViewInject(id = R.id.order_detail_name)
	private TextView mName;
	@ViewInject(id = R.id.order_detail_mobile)
	private TextView mMobile;
	@ViewInject(id = R.id.order_detail_address)
	private TextView mAddress;
	@ViewInject(id = R.id.order_detail_goods)
	private LinearLayout mGoodsLayout;
	@ViewInject(id = R.id.order_detail_goods_amount)
	private TextView mGoodsAmount;
	@ViewInject(id = R.id.order_detail_shipping_fee)
	private TextView mShippingFee;
	@ViewInject(id = R.id.order_detail_amount)
	private TextView mAmount;
	@ViewInject(id = R.id.order_detail_message)
	private TextView mMessage;
	@ViewInject(id = R.id.order_detail_pay, click = "onViewClick")
	private TextView mPay;
	@ViewInject(id = R.id.order_detail_cancel, click = "onViewClick")
	private TextView mCancel;
	@ViewInject(id = R.id.order_detail_call, click = "onViewClick")
	private TextView mCall;
	@ViewInject(id = R.id.order_detail_refund, click = "onViewClick")
	private TextView mRefund;
	@ViewInject(id = R.id.order_detail_receive, click = "onViewClick")
	private TextView mReceive;
	@ViewInject(id = R.id.order_detail_assess, click = "onViewClick")
	private TextView mAssess;
	@ViewInject(id = R.id.order_detail_delete, click = "onViewClick")
	private TextView mDelete;
	@ViewInject(id = R.id.order_detail_again, click = "onViewClick")
	private TextView mAgain;

	/**
	 * 确认框的文字，CommonDialog在OrderAdapter.content为空时读取
	 */
	public static String content = null;

	/**
	 * Request codes for the assess and refund screens; onActivityResult matches on them to decide
	 * when to reload.
	 */
	private static final int REQUEST_ASSESS = 6501;
	private static final int REQUEST_REFUND = 6601;

	/**
	 * Shown before each request and only hidden when its reply arrives, so one instance is reused
	 * until onDestroy.
	 */
	private Dialog myDialog;
	/**
	 * Rebuilt on every showDialog call; the listener dismisses whichever instance is current at
	 * click time.
	 */
	private CommonDialog orderdialog;
	/**
	 * 确认框确定后的操作：0取消订单 1删除订单 2确认收货
	 */
	private int dialogstatus = 0;
	private String key;
	private String order_id;
	private String area_id;
	private String store_id;
	/**
	 * Null until the first good detail reply; the pay and refund cases of onViewClick read the
	 * amount and pay serial from it.
	 */
	private GetOrderDetailMessage.OrderDetailMessage orderinfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		FinalActivity.initInjectedView(this);
		// Read once here: area_id goes into the detail request and store_id into each goods image
		// path.
		key = SPUtil.getData(this, "token");
		area_id = SPUtil.getData(this, "area_id");
		store_id = SPUtil.getData(this, "store_id");
		order_id = getIntent().getStringExtra("order_id");
		setTitleText("订单详情", true);
		setRightBtn("", false);
		myDialog = DialogUtil.createDialog(this);
		// Lets the back key close the loading dialog while a request is pending.
		myDialog.setCancelable(true);
		getOrderDetail();
	}

	private void getOrderDetail() {
		myDialog.show();
		GetOrderDetailModel detailmodel = new GetOrderDetailModel(key, order_id, area_id);
		// The detail request is a GET; cancel, receive and buy-again use POST, and delete uses GET
		// with the "order_delete" action.
		HttpDataRequest.getRequest(detailmodel, handler);
	}

	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.order_detail_pay:
			// The cashier screen gets the amount and pay serial from orderinfo, so this case needs
			// a loaded order.
			Intent intent_pay = new Intent(this, CashierDeskMainActivity.class);
			intent_pay.putExtra("needPrice", orderinfo.getOrder_amount());
			intent_pay.putExtra("pay_sn", orderinfo.getPay_sn());
			intent_pay.putExtra("from", "detail");
			startActivity(intent_pay);
			break;
		case R.id.order_detail_cancel:
			// The second argument picks what the confirm button runs: 0 cancel, 1 delete, 2
			// receive.
			showDialog("确认取消订单吗？", 0);
			break;
		case R.id.order_detail_delete:
			showDialog("确认删除订单吗？", 1);
			break;
		case R.id.order_detail_receive:
			showDialog("确认收到货物？", 2);
			break;
		case R.id.order_detail_call:
			Intent intent_call = new Intent(this, CannelOrderActivity.class);
			startActivity(intent_call);
			break;
		case R.id.order_detail_refund:
			// The refund screen gets the order id and the order amount under the maxmoney key; its
			// return is matched by REQUEST_REFUND.
			Intent intent_refund = new Intent(this, ApplyRefundActivity.class);
			intent_refund.putExtra("order_id", order_id);
			intent_refund.putExtra("maxmoney", orderinfo.getOrder_amount());
			startActivityForResult(intent_refund, REQUEST_REFUND);
			break;
		case R.id.order_detail_assess:
			Intent intent_assess = new Intent(this, AssessOrderActivity.class);
			intent_assess.putExtra("order_id", order_id);
			startActivityForResult(intent_assess, REQUEST_ASSESS);
			break;
		case R.id.order_detail_again:
			// Buy-again asks for no confirmation; a good reply with a cart id opens
			// SubmitOrderActivity.
			myDialog.show();
			AgainBuyModel againmodel = new AgainBuyModel(key, order_id);
			HttpDataRequest.postRequest(againmodel, handler);
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the text in the static content field and the action code in dialogstatus, then builds
	 * a CommonDialog and hands it to StaticDialog.init_dialog. Both buttons dismiss; only the
	 * confirm button starts a request.
	 */
	private void showDialog(String text, int status) {
		// CommonDialog先读OrderAdapter.content，清掉它才会显示这里的文字
		OrderAdapter.content = null;
		content = text;
		dialogstatus = status;
		orderdialog = new CommonDialog(this, R.style.MyDialogStyle, new CommonDialog.DialogInterface() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_determine:
					// The action comes from dialogstatus when the button is pressed, so it follows
					// whatever the last showDialog call set.
					if (dialogstatus == 0) {
						CannelOrder();
					} else if (dialogstatus == 1) {
						DeleteOrder();
					} else if (dialogstatus == 2) {
						SureGetOrder();
					}
					orderdialog.dismiss();
					break;
				case R.id.dialog_cannel:
					orderdialog.dismiss();
					break;
				}
			}
		});
		StaticDialog sd = new StaticDialog();
		sd.init_dialog(orderdialog);
	}

	private void CannelOrder() {
		myDialog.show();
		// Unlike the other models, this one takes the order id before the token.
		CannelOrderModel cannelorder = new CannelOrderModel(order_id, key);
		HttpDataRequest.postRequest(cannelorder, handler);
	}

	private void DeleteOrder() {
		myDialog.show();
		// Delete reuses the generic status-change model with the "order_delete" action; a good
		// reply closes the screen instead of reloading.
		ChangeOrderStatusModel deleteorder = new ChangeOrderStatusModel(key, order_id, "order_delete");
		HttpDataRequest.getRequest(deleteorder, handler);
	}

	private void SureGetOrder() {
		myDialog.show();
		SureGetGoodsModel sureorder = new SureGetGoodsModel(key, order_id);
		HttpDataRequest.postRequest(sureorder, handler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 评价成功返回6502；退款页面提交后直接关闭，回来都重新加载
		if ((requestCode == REQUEST_ASSESS && resultCode == 6502)
				|| requestCode == REQUEST_REFUND) {
			// Both this screen and the order list fragment reload so they agree with the server.
			getOrderDetail();
			refreshOrderList();
		}
	}

	private void refreshOrderList() {
		// When OrderFragment.instance is null only this screen is reloaded.
		if (OrderFragment.instance != null) {
			OrderFragment.instance.onRefresh();
		}
	}

	/**
	 * Parses the order and evaluation states as ints, each 0 when empty; a non-numeric value
	 * throws NumberFormatException here.
	 */
	private void setOrderUI() {
		int orderstatus = 0;
		int evastatus = 0;
		if (!StringUtils.isEmpty(orderinfo.getOrder_state())) {
			orderstatus = Integer.parseInt(orderinfo.getOrder_state());
		}
		if (!StringUtils.isEmpty(orderinfo.getEvaluation_state())) {
			evastatus = Integer.parseInt(orderinfo.getEvaluation_state());
		}
		// offline holds only for payment code "offline"; refunded holds when refund_state is
		// non-empty and not "0".
		boolean offline = "offline".equals(orderinfo.getPayment_code());
		boolean refunded = !StringUtils.isEmpty(orderinfo.getRefund_state())
				&& !"0".equals(orderinfo.getRefund_state());

		// OrderAdapter.orderStatus turns the numeric state into the label the list also uses.
		mState.setText(OrderAdapter.orderStatus(orderstatus));
		mOrderSn.setText("订单编号：" + orderinfo.getOrder_sn());
		if (!StringUtils.isEmpty(orderinfo.getAdd_time())) {
			mTime.setText("下单时间：" + CommonTools.currentDateAndTime2(orderinfo.getAdd_time()));
		}
		mName.setText(orderinfo.getTrue_name());
		mMobile.setText(orderinfo.getMob_phone());
		mAddress.setText(orderinfo.getAddress());
		// Amounts are the server strings behind a yuan sign, with no number formatting.
		mGoodsAmount.setText("商品金额：￥" + orderinfo.getGoods_amount());
		mShippingFee.setText("运费：￥" + orderinfo.getShipping_fee());
		mAmount.setText("实付金额：￥" + orderinfo.getOrder_amount());
		if (StringUtils.isEmpty(orderinfo.getOrder_message())) {
			mMessage.setVisibility(View.GONE);
		} else {
			mMessage.setVisibility(View.VISIBLE);
			mMessage.setText("留言：" + orderinfo.getOrder_message());
		}
		setGoods(mGoodsLayout, store_id, orderinfo.getGoods_list());

		// Button rules by state: 10 shows pay and cancel; 20 shows cancel when offline, otherwise
		// contact plus refund unless refunded; 30 shows receive, plus refund if online and not
		// refunded; 40 shows assess while evaluation state is 0, plus delete and buy-again; 0
		// shows delete and buy-again. Example: state 20, online, refund_state "0" shows contact
		// and refund only.
		mPay.setVisibility(orderstatus == 10 ? View.VISIBLE : View.GONE);
		mCancel.setVisibility(orderstatus == 10 || (orderstatus == 20 && offline) ? View.VISIBLE : View.GONE);
		mCall.setVisibility(orderstatus == 20 && !offline ? View.VISIBLE : View.GONE);
		mRefund.setVisibility((orderstatus == 20 || orderstatus == 30) && !offline && !refunded ? View.VISIBLE : View.GONE);
		mReceive.setVisibility(orderstatus == 30 ? View.VISIBLE : View.GONE);
		mAssess.setVisibility(orderstatus == 40 && evastatus == 0 ? View.VISIBLE : View.GONE);
		mDelete.setVisibility(orderstatus == 0 || orderstatus == 40 ? View.VISIBLE : View.GONE);
		mAgain.setVisibility(orderstatus == 0 || orderstatus == 40 ? View.VISIBLE : View.GONE);
	}

	/**
	 * 订单的商品行，提交订单页也用
	 */
	static void setGoods(LinearLayout goodsLayout, String store_id, List<GetOrderDetailMessage.OrderGoodsMessage> goodslist) {
		// Cleared first so a reload does not append a second copy of every row.
		goodsLayout.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(goodsLayout.getContext());
		// A null list throws here; an empty one leaves the layout blank.
		for (GetOrderDetailMessage.OrderGoodsMessage goods : goodslist) {
			// Inflated against the parent for its layout params but not attached, since addView
			// attaches it below.
			View item = inflater.inflate(R.layout.item_order_goods, goodsLayout, false);
			ImageView image = (ImageView) item.findViewById(R.id.order_goods_image);
			TextView name = (TextView) item.findViewById(R.id.order_goods_name);
			TextView price = (TextView) item.findViewById(R.id.order_goods_price);
			TextView num = (TextView) item.findViewById(R.id.order_goods_num);
			name.setText(goods.getGoods_name());
			price.setText("￥" + goods.getGoods_price());
			num.setText("x" + goods.getGoods_num());
			// Example: store 7 and image "a.jpg" give FinalUrl +
			// "data/upload/shop/store/goods/7/a.jpg".
			ImageUtil.displayPicImage(FinalContent.FinalUrl
					+ "data/upload/shop/store/goods/" + store_id + "/"
					+ goods.getGoods_image(), image);
			goodsLayout.addView(item);
		}
	}

	@Override
	public void handleCallBack(Message msg) {
		BaseModel model = null;
		// what 0 is treated as a network failure and its obj is ignored; what 1 carries the
		// finished model.
		if (msg.obj != null && msg.what != 0) {
			model = (BaseModel) msg.obj;
		}
		switch (msg.what) {
		case 0:
			Toast.makeText(this, "您当前的网络不稳定，请重试", Toast.LENGTH_SHORT).show();
			// hide rather than dismiss, so the same dialog can be shown for the next request.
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
		// Each branch hides the loading dialog, toasts a local message for a null result and the
		// server msg for a code of 0 or less, and acts only when code is positive.
		if (model instanceof GetOrderDetailModel) {
			myDialog.hide();
			GetOrderDetailMessage detailmessage = (GetOrderDetailMessage) model.getResult();
			if (detailmessage != null) {
				if (detailmessage.getCode() > 0 && detailmessage.getData() != null) {
					orderinfo = detailmessage.getData();
					setOrderUI();
				} else {
					Toast.makeText(this, detailmessage.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "获取订单详情失败！", Toast.LENGTH_SHORT).show();
			}
		}
		if (model instanceof CannelOrderModel) {
			myDialog.hide();
			DefaultMessage cannelmessage = (DefaultMessage) model.getResult();
			if (cannelmessage != null) {
				if (cannelmessage.getCode() > 0) {
					// Reloading the detail after cancel makes the buttons follow the new state.
					refreshOrderList();
					getOrderDetail();
				} else {
					Toast.makeText(this, cannelmessage.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "取消订单失败!", Toast.LENGTH_SHORT).show();
			}
		}
		if (model instanceof ChangeOrderStatusModel) {
			myDialog.hide();
			DefaultMessage deletemessage = (DefaultMessage) model.getResult();
			if (deletemessage != null) {
				if (deletemessage.getCode() > 0) {
					refreshOrderList();
					// After a delete the screen closes instead of reloading.
					finish();
				} else {
					Toast.makeText(this, deletemessage.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "删除订单失败!", Toast.LENGTH_SHORT).show();
			}
		}
		if (model instanceof SureGetGoodsModel) {
			myDialog.hide();
			DefaultMessage suremessage = (DefaultMessage) model.getResult();
			if (suremessage != null) {
				if (suremessage.getCode() > 0) {
					refreshOrderList();
					getOrderDetail();
				} else {
					Toast.makeText(this, suremessage.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "确认收货失败!", Toast.LENGTH_SHORT).show();
			}
		}
		if (model instanceof AgainBuyModel) {
			myDialog.hide();
			DefaultMessage againmessage = (DefaultMessage) model.getResult();
			if (againmessage != null) {
				// 再次购买把订单商品放回购物车，返回购物车编号，直接去结算
				if (againmessage.getCode() > 0 && !StringUtils.isEmpty(againmessage.getData())) {
					Intent intent_order = new Intent(this, SubmitOrderActivity.class);
					intent_order.putExtra("cart_id", againmessage.getData());
					startActivity(intent_order);
				} else {
					Toast.makeText(this, againmessage.getMsg(), Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "再次购买失败!", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Dismissed here because the reply handlers only hide it.
		myDialog.dismiss();
		super.onDestroy();
	}
}
