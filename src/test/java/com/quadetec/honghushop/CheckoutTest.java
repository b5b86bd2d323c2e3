/*
 * Walks an order from the home cart bar through SubmitOrderActivity to the cashier, and checks the
 * server's orders and cart after each step. shopper seeds the shared preferences with the served
 * and current areas, logs in, adds addresses and puts 26.40 of goods in the cart. checkout and
 * toCashier drive the screens from there, and orders reads back what the server stored. unpaid
 * resets the payment status after each test so a status set in one test does not carry into the
 * next.
 */
package com.quadetec.honghushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.quadetec.honghushop.bean.CartListMessage;
import com.quadetec.honghushop.bean.GetOrderMessage;
import com.quadetec.honghushop.model.AddCartModel;
import com.quadetec.honghushop.model.AddNewAddressModel;
import com.quadetec.honghushop.model.GetCartDataModel;
import com.quadetec.honghushop.model.GetOrderListModel;
import com.quadetec.honghushop.utils.SPUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** From the cart through SubmitOrderActivity to the cashier. */
public class CheckoutTest extends AppTest {

	@After
	public void unpaid() {
		// Null is the status under which the unpaid test gets a failed payment.
		PayTask.setTestResultStatus(null);
	}

	/**
	 * A logged-in user in 武昌区 (area 2514, as an earlier launch leaves it) with 26.40 of goods in the cart
	 * and one address in each given area, in that order (2515 is outside the served areas).
	 */
	static String shopper(AppTest test, String phone, String... areas) throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		// Area 2515 is absent from the served areaid list, so an address there cannot be delivered
		// to.
		SPUtil.putData(c, "proid", "17,18");
		SPUtil.putData(c, "cityid", "258,275");
		SPUtil.putData(c, "areaid", "2514,2516,2601");
		// The current area is 2514.
		SPUtil.putData(c, "area_id", "2514");
		SPUtil.putData(c, "area_name", "武昌区");
		SPUtil.putData(c, "city_id", "258");
		SPUtil.putData(c, "city_name", "武汉市");
		String key = test.logIn(phone);
		for (String area : areas) {
			// Each address carries its area in the receiver and street names, so a screen showing
			// 收货人2514 shows the 2514 address.
			send(new AddNewAddressModel(key, "5", area, "收货人" + area, "1", "地址" + area, "1栋", "13900000001",
					"114.3", "30.5", 1, "258"), true);
		}
		// Two apples at 6.80 make 13.60, and one of goods 101 supplies the other 12.80 of the
		// 26.40.
		send(new AddCartModel(key, "100", "2"), true);
		send(new AddCartModel(key, "101", "1"), true);
		return key;
	}

	/** The orders the server holds for the user, newest first. */
	static List<GetOrderMessage.OrderListMessage.OrderMessage> orders(String key) throws Exception {
		// Reads the order list for area 2514 through GetOrderListModel.
		return ((GetOrderMessage) send(new GetOrderListModel(key, "2514", "15", "1"), true).getResult()).getData().getList_data();
	}

	/** The home tab's cart bar, tapped once it allows checking out. */
	private SubmitOrderActivity checkout() throws Exception {
		// tab1 opens the home tab, whose cart bar leads to checkout.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "tab1");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		View ok = main.findViewById(R.id.choiceOk);
		// The bar reads 选好了 once the 26.40 cart clears the minimum.
		waitFor("the cart bar", () -> texts(ok).contains("选好了"));
		ok.performClick();
		SubmitOrderActivity submit = next(main, SubmitOrderActivity.class);
		waitFor("the order lines", () -> texts(submit.findViewById(R.id.submit_order_total)).contains("26.40"));
		return submit;
	}

	/** Checkout with the default address, online pay and a note; submitting opens the cashier. */
	private CashierDeskMainActivity toCashier() throws Exception {
		SubmitOrderActivity submit = checkout();
		((EditText) submit.findViewById(R.id.submit_order_message)).setText("请放门口");
		// Online payment is left as chosen, so submitting leads to the cashier.
		submit.findViewById(R.id.submit_order_submit).performClick();
		// The submit page finishes once the order has been placed.
		waitFor("the order", submit::isFinishing);
		CashierDeskMainActivity cashier = next(submit, CashierDeskMainActivity.class);
		waitFor("the pay types", () -> cashier.findViewById(R.id.cashier_desk_alipay).getVisibility() == View.VISIBLE);
		return cashier;
	}

	@Test
	public void checkoutPlacesTheOrderEmptiesTheCartAndOpensTheCashier() throws Exception {
		String key = shopper(this, "13800000001", "2514");
		SubmitOrderActivity submit = checkout();
		String shown = texts(submit.getWindow().getDecorView());
		// The 2514 address and the apple line of two are filled in.
		assertTrue(shown, shown.contains("收货人2514") && shown.contains("红富士苹果") && shown.contains("x2"));
		((EditText) submit.findViewById(R.id.submit_order_message)).setText("请放门口");
		submit.findViewById(R.id.submit_order_submit).performClick();
		waitFor("the order", submit::isFinishing);
		CashierDeskMainActivity cashier = next(submit, CashierDeskMainActivity.class);
		waitFor("the pay types", () -> cashier.findViewById(R.id.cashier_desk_wechat).getVisibility() == View.VISIBLE);
		String desk = texts(cashier.getWindow().getDecorView());
		// The cashier asks for the whole 26.40 and offers both pay types.
		assertTrue(desk, desk.contains("确认支付26.40元") && desk.contains("支付宝支付") && desk.contains("微信支付"));

		GetOrderMessage.OrderListMessage.OrderMessage order = orders(key).get(0);
		// A fresh online order sits at state 10 with the cart's amount.
		assertEquals("10", order.getOrder_state());
		assertEquals("26.40", order.getOrder_amount());
		CartListMessage cart = (CartListMessage) send(new GetCartDataModel(key, "2514"), true).getResult();
		// Placing the order empties the cart, and a missing list counts as empty.
		assertTrue(cart.getData().getCart_list() == null || cart.getData().getCart_list().isEmpty());
	}

	@Test
	public void onlyAnAddressDeliverableInTheCurrentAreaIsTaken() throws Exception {
		// 2516 is served but is not the current area; 2515 is not served at all
		String key = shopper(this, "13800000002", "2516", "2515", "2514");
		SubmitOrderActivity submit = checkout();
		assertFalse(texts(submit.getWindow().getDecorView()).contains("收货人"));
		submit.findViewById(R.id.submit_order_submit).performClick();
		// With no receiver filled in, submitting only toasts and places no order.
		assertEquals("请选择收货地址！", ShadowToast.getTextOfLatestToast());
		assertTrue(orders(key) == null || orders(key).isEmpty());

		submit.findViewById(R.id.submit_order_address_layout).performClick();
		// Keeps the pending result request so the address screen's answer can be handed back
		// below.
		Intent pick = shadowOf(submit).peekNextStartedActivityForResult().intent;
		MyAddressActivity addresses = next(submit, MyAddressActivity.class);
		ListView list = (ListView) addresses.findViewById(R.id.myaddress_listview);
		waitFor("the addresses", () -> list.getAdapter().getCount() == 3);
		for (int i = 0; i < 2; i++) {
			ShadowToast.reset();
			list.performItemClick(null, i, i);
			// Positions 0 and 1, areas 2516 and 2515, are refused with a toast and the screen
			// stays open.
			assertEquals("当前地址不支持配送！", ShadowToast.getTextOfLatestToast());
			assertFalse(addresses.isFinishing());
		}
		list.performItemClick(null, 2, 2);
		// The 2514 address is accepted and the screen finishes.
		assertTrue(addresses.isFinishing());
		// Hands the address screen's result code and intent back to the submit page, which then
		// shows 收货人2514.
		shadowOf(submit).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		assertTrue(texts(submit.getWindow().getDecorView()).contains("收货人2514"));

		// cash on delivery needs no cashier: the order waits to be shipped
		submit.findViewById(R.id.submit_order_pay_offline).performClick();
		submit.findViewById(R.id.submit_order_submit).performClick();
		waitFor("the order", submit::isFinishing);
		// Paying offline skips the cashier and opens the order tab, tab2.
		assertEquals("tab2", next(submit, MainActivity.class).getIntent().getStringExtra("tab"));
		// Such an order goes straight to state 20 with payment code offline.
		assertEquals("20", orders(key).get(0).getOrder_state());
		assertEquals("offline", orders(key).get(0).getPayment_code());
	}

	@Test
	public void unpaidAnswersShowTheFailureAndTheOrderStaysUnpaid() throws Exception {
		String key = shopper(this, "13800000003", "2514");
		CashierDeskMainActivity cashier = toCashier();
		cashier.findViewById(R.id.cashier_desk_submit).performClick();
		// With no status set, Alipay's answer is a failure toast.
		waitFor("Alipay's answer", () -> "支付失败,请去我的订单中查看订单".equals(ShadowToast.getTextOfLatestToast()));
		cashier.findViewById(R.id.cashier_desk_wechat).performClick();
		cashier.findViewById(R.id.cashier_desk_submit).performClick();
		// Choosing WeChat only toasts that the client is missing, and the cashier stays open.
		assertEquals("您还没有安装微信，请先安装微信客户端", ShadowToast.getTextOfLatestToast());
		assertFalse(cashier.isFinishing());
		// The order remains at state 10.
		assertEquals("10", orders(key).get(0).getOrder_state());
		// leaving the cashier after checkout goes to the order tab
		cashier.onBackPressed();
		assertEquals("tab2", next(cashier, MainActivity.class).getIntent().getStringExtra("tab"));
	}

	@Test
	public void aPaidAnswerOpensTheOrderTab() throws Exception {
		shopper(this, "13800000004", "2514");
		CashierDeskMainActivity cashier = toCashier();
		// Status 9000 is the answer this test treats as paid.
		PayTask.setTestResultStatus("9000");
		cashier.findViewById(R.id.cashier_desk_submit).performClick();
		// The cashier finishes after that answer and toasts success.
		waitFor("Alipay's answer", cashier::isFinishing);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("tab2", next(cashier, MainActivity.class).getIntent().getStringExtra("tab"));
	}
}
