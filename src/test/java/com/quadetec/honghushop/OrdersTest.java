/*
 * Robolectric tests cover orders against the test server: the paged order list, the order detail
 * and the actions each order state allows, buying again, reviews, and refund requests and their
 * tracking. shopper() must run first. It stores the area and store, logs in and adds a deliverable
 * address, and the key and addressId it sets are then used by order() and orderIn(). orderIn()
 * moves a fresh order forward through the server and the buyer's own request, so a test can start
 * from any state. List checks add 2 to the number of rows because each adapter holds two extra
 * entries around the rows. Some tests point FinalContent.FinalUrl at a closed local port to force
 * a network failure, then restore it and expect the same page to load.
 */
package com.quadetec.honghushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;

import com.quadetec.honghushop.bean.AssessInfoMessage;
import com.quadetec.honghushop.bean.CartListMessage;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.GetOrderMessage;
import com.quadetec.honghushop.bean.SubmitOrderMessage;
import com.quadetec.honghushop.model.AddCartModel;
import com.quadetec.honghushop.model.AddNewAddressModel;
import com.quadetec.honghushop.model.ApplyRefundModel;
import com.quadetec.honghushop.model.GetCartDataModel;
import com.quadetec.honghushop.model.GetGoodsAssessListModel;
import com.quadetec.honghushop.model.SubmitOrderSecondModel;
import com.quadetec.honghushop.model.SureGetGoodsModel;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The order list, the order detail, reviews and refunds. */
public class OrdersTest extends AppTest {

	/**
	 * Token from logIn, set by shopper(); order() and the requests sent by the tests all pass it.
	 */
	private String key;
	/**
	 * Id of the address shopper() created; every order is delivered there.
	 */
	private String addressId;

	/** A logged-in user in 武昌区 with one deliverable address. */
	private void shopper(String phone) throws Exception {
		// The area and store must be stored before the screens load, so that goods and addresses
		// match the 武昌区 store "5".
		SPUtil.putData(RuntimeEnvironment.getApplication(), "area_id", "2514");
		SPUtil.putData(RuntimeEnvironment.getApplication(), "store_id", "5");
		key = logIn(phone);
		addressId = ((DefaultMessage) send(new AddNewAddressModel(key, "5", "2514", "张三", "1", "武汉市武昌区中南路1号", "3栋101",
				"13900000001", "114.3", "30.5", 1, "258"), true).getResult()).getData();
	}

	/** Places an order for 3 apples (20.40) as the checkout does and returns its pay_sn. */
	private String order(String payName) throws Exception {
		// Goods 100 at quantity 3 gives the 20.40 total that the detail, cashier and refund cap
		// all show.
		String cartId = ((DefaultMessage) send(new AddCartModel(key, "100", "3"), true).getResult()).getData();
		// "请放门口" is the buyer's note, which the detail later shows as 留言.
		SubmitOrderMessage placed = (SubmitOrderMessage) send(new SubmitOrderSecondModel(key, cartId + "|3", "1", addressId, "",
				payName, "请放门口", "0"), true).getResult();
		return placed.getData().getPay_sn();
	}

	/**
	 * The list runs newest first, so get(0) right after an order is placed is that order.
	 */
	private List<GetOrderMessage.OrderListMessage.OrderMessage> orders() throws Exception {
		return CheckoutTest.orders(key);
	}

	/** Places an online order and moves it on as the shop and the buyer do: 20 paid, 30 shipped, 40 received. */
	private String orderIn(int state) throws Exception {
		String paySn = order("online");
		String id = orders().get(0).getOrder_id();
		if (state >= 20) {
			server.payOrders(paySn);
		}
		if (state >= 30) {
			server.shipOrder(id);
		}
		if (state >= 40) {
			// Receipt is confirmed by the buyer's own request, not by the server helper.
			send(new SureGetGoodsModel(key, id), true);
		}
		return id;
	}

	/**
	 * Checks the question on the latest dialog before pressing its confirm button, so the wrong
	 * dialog fails the test.
	 */
	private static void confirm(String question) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(question, texts(dialog.findViewById(R.id.dialog_text)).trim());
		dialog.findViewById(R.id.dialog_determine).performClick();
	}

	private static String shown(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	private OrderDetailActivity detail(String orderId) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order_id", orderId);
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		// The detail loads asynchronously, and 订单编号 appears only once the order has been shown.
		waitFor("the order", () -> shown(detail).contains("订单编号"));
		return detail;
	}

	@Test
	public void theOrderListPagesAndActsByStateThroughTheConfirmDialog() throws Exception {
		// 16 orders in all: one shipped, one cash on delivery and 14 unpaid. Newest first, 15 rows
		// fill page one, row 14 is the offline order, and page two brings the shipped one as row
		// 15.
		shopper("13800000011");
		String shipped = order("online");
		server.payOrders(shipped);
		server.shipOrder(orders().get(0).getOrder_id());
		order("offline");
		for (int i = 0; i < 14; i++) {
			order("online");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "tab2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ListView list = (ListView) main.findViewById(R.id.order_listview);
		waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 15 + 2);
		// the footer loads the second page
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		// The footer is clicked as the last item position, which triggers the load of the next
		// page.
		list.performItemClick(footer, list.getAdapter().getCount() - 1, 0);
		waitFor("the second page", () -> list.getAdapter().getCount() == 16 + 2);
		assertEquals("待支付", rowStatus(list, 0));
		assertEquals("待发货", rowStatus(list, 14));
		assertEquals("待收货", rowStatus(list, 15));

		// cash on delivery: cancel, then delete the cancelled order
		rowButton(list, 14).performClick();
		confirm("确认取消订单吗？");
		waitFor("the cancelled order", () -> "已取消".equals(rowStatus(list, 14)));
		rowButton(list, 14).performClick();
		// Once it is deleted, 15 orders remain, so the refreshed first page ends with the shipped
		// order at row 14.
		confirm("确认删除订单吗？");
		// a refresh shows the first page again: the cancelled order is gone and the shipped one moves up
		waitFor("the deleted order", () -> "待收货".equals(rowStatus(list, 14)));
		// the shipped order: confirm receipt
		rowButton(list, 14).performClick();
		confirm("确认收到货物？");
		waitFor("the received order", () -> "已完成".equals(rowStatus(list, 14)));
		// Receipt keeps the order, so all 15 remain.
		assertEquals(15, orders().size());
	}

	@Test
	public void aFailedLoadMoreLeavesItsPageForTheNextPull() throws Exception {
		// 31 orders at 15 a page: page one gives 15 rows, and page two must bring 30 after the
		// retry.
		shopper("13800000040");
		for (int i = 0; i < 31; i++) {
			order("offline");
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "tab2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ListView list = (ListView) main.findViewById(R.id.order_listview);
		waitFor("the first page", () -> list.getAdapter() != null && list.getAdapter().getCount() == 15 + 2);
		// the second page fails on the network; the next pull loads it
		FinalContent.FinalUrl = "http://127.0.0.1:1/";
		// Port 1 on localhost refuses the connection, so the second page fails with the network
		// toast.
		list.performItemClick(BrowseTest.footer(list), list.getAdapter().getCount() - 1, 0);
		waitFor("the failure", () -> "您当前的网络不稳定，请重试".equals(ShadowToast.getTextOfLatestToast()));
		FinalContent.FinalUrl = server.baseUrl();
		// The same footer tap after the URL is restored must load page two, not page three.
		list.performItemClick(BrowseTest.footer(list), list.getAdapter().getCount() - 1, 0);
		waitFor("the second page", () -> list.getAdapter().getCount() == 30 + 2);
	}

	@Test
	public void theDetailShowsTheOrderPaysCancelsBuysAgainAndDeletes() throws Exception {
		shopper("13800000012");
		order("online");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "tab2");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		ListView list = (ListView) main.findViewById(R.id.order_listview);
		waitFor("the order list", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1 + 2);
		// Position 1 is the first order because of the one leading adapter entry, as row() also
		// assumes.
		list.performItemClick(row(list, 0), 1, 0);
		OrderDetailActivity detail = next(main, OrderDetailActivity.class);
		waitFor("the order", () -> shown(detail).contains("订单编号"));
		String shown = shown(detail);
		for (String part : new String[] {"待支付", "张三", "武汉市武昌区中南路1号 3栋101", "红富士苹果", "x3", "实付金额：￥20.40", "留言：请放门口", "去支付", "取消订单"}) {
			assertTrue(part + " in " + shown, shown.contains(part));
		}

		detail.findViewById(R.id.order_detail_pay).performClick();
		CashierDeskMainActivity cashier = next(detail, CashierDeskMainActivity.class);
		// The cashier carries the order total of 20.40.
		assertTrue(shown(cashier).contains("确认支付20.40元"));
		cashier.onBackPressed();
		assertTrue(cashier.isFinishing());

		detail.findViewById(R.id.order_detail_cancel).performClick();
		confirm("确认取消订单吗？");
		waitFor("the cancelled order", () -> shown(detail).contains("已取消"));
		detail.findViewById(R.id.order_detail_again).performClick();
		// Buy again starts its next screen only after a server round trip, so the start is polled
		// for.
		waitFor("buy again", () -> shadowOf(detail).peekNextStartedActivity() != null);
		SubmitOrderActivity again = next(detail, SubmitOrderActivity.class);
		waitFor("the order lines", () -> shown(again).contains("合计：￥20.40"));
		CartListMessage cart = (CartListMessage) send(new GetCartDataModel(key, "2514"), true).getResult();
		// Buying again put the three apples back into the cart.
		assertEquals("3", cart.getData().getCart_list().get(0).getGoods_num());

		detail.findViewById(R.id.order_detail_delete).performClick();
		confirm("确认删除订单吗？");
		waitFor("the detail to close", detail::isFinishing);
		// The list is accepted as either null or empty once the only order is gone.
		assertTrue(orders() == null || orders().isEmpty());
	}

	@Test
	public void theDetailOffersOnlyWhatTheStateAllows() throws Exception {
		shopper("13800000013");
		// Four orders in different states. The offline one is taken from get(0) right after it is
		// placed, before the newer ones.
		String paid = orderIn(20);
		order("offline");
		String offline = orders().get(0).getOrder_id();
		String shipped = orderIn(30);
		String done = orderIn(40);
		// buttons() joins the labels of the detail's button bar; a shipped order shows 申请退款 then
		// 确认收货.
		assertEquals("联系商家申请退款", buttons(detail(paid)));
		assertEquals("取消订单", buttons(detail(offline)));
		assertEquals("申请退款确认收货", buttons(detail(shipped)));
		assertEquals("删除订单再次购买评价", buttons(detail(done)));
		// the shop is phoned from a paid order
		OrderDetailActivity detail = detail(paid);
		detail.findViewById(R.id.order_detail_call).performClick();
		CannelOrderActivity call = next(detail, CannelOrderActivity.class);
		waitFor("the store's phone", () -> shown(call).contains("027-87654321"));
		call.findViewById(R.id.cannel_order_call1).performClick();
		assertEquals("tel:027-87654321", shadowOf(call).getNextStartedActivity().getDataString());
	}

	/**
	 * The delete button's parent is taken as the bar holding all action buttons, and its line
	 * breaks are dropped.
	 */
	private static String buttons(OrderDetailActivity detail) {
		return texts((View) detail.findViewById(R.id.order_detail_delete).getParent()).replace("\n", "");
	}

	@Test
	public void aFinishedOrderIsReviewedWithStarsAndTextPerGoods() throws Exception {
		shopper("13800000014");
		OrderDetailActivity detail = detail(orderIn(40));
		detail.findViewById(R.id.order_detail_assess).performClick();
		// The request intent is peeked before next() so it can be handed back to receiveResult
		// with the review's result.
		Intent asked = shadowOf(detail).peekNextStartedActivityForResult().intent;
		AssessOrderActivity assess = next(detail, AssessOrderActivity.class);
		ListView goods = (ListView) assess.findViewById(R.id.assess_order_listview);
		// The order has one goods line, so one review row is expected.
		waitFor("the goods", () -> goods.getChildCount() == 1);
		((RatingBar) goods.getChildAt(0).findViewById(R.id.assess_goods_ratingbar)).setRating(4);
		EditText idea = (EditText) goods.getChildAt(0).findViewById(R.id.assess_item_idea);
		idea.setText("很新鲜");
		assess.findViewById(R.id.assess_submite).performClick();
		// Review text under ten characters is refused with a toast naming the input box.
		assertEquals("第1个输入框长度不能少于十个字符!", ShadowToast.getTextOfLatestToast());
		idea.setText("苹果很新鲜，个头大，下次还买");
		assess.findViewById(R.id.assess_submite).performClick();
		waitFor("the review", assess::isFinishing);
		assertEquals(6502, shadowOf(assess).getResultCode());
		// Delivering result 6502 makes the detail reload, after which the review button is hidden.
		shadowOf(detail).receiveResult(asked, 6502, shadowOf(assess).getResultIntent());
		waitFor("the reload", () -> detail.findViewById(R.id.order_detail_assess).getVisibility() == View.GONE);

		// Reads the reviews of goods 100 in store 5 from the server to check the stars and text
		// that were stored.
		AssessInfoMessage reviews = (AssessInfoMessage) send(new GetGoodsAssessListModel("5", "0", "10", "1", "100"), false).getResult();
		assertEquals("4", reviews.getData().getList_data().get(0).getGeval_scores());
		assertEquals("苹果很新鲜，个头大，下次还买", reviews.getData().getList_data().get(0).getGeval_content());
	}

	@Test
	public void aRefundIsCappedAtTheOrderAmountAndTrackedToItsEnd() throws Exception {
		shopper("13800000015");
		OrderDetailActivity detail = detail(orderIn(20));
		detail.findViewById(R.id.order_detail_refund).performClick();
		ApplyRefundActivity apply = next(detail, ApplyRefundActivity.class);
		// The refund cap is the paid amount, 20.40.
		assertTrue(shown(apply).contains("最多20.40元"));
		EditText amount = (EditText) apply.findViewById(R.id.max_money);
		// a decimal point typed first is an amount still being typed
		amount.setText(".");
		assertEquals(".", amount.getText().toString());
		// An amount over the cap raises a toast and the field is set back to the cap, 20.40.
		amount.setText("30");
		assertEquals("输入最大金额不能超过20.40元!", ShadowToast.getTextOfLatestToast());
		assertEquals("20.40", amount.getText().toString());
		amount.setText("10.00");
		((EditText) apply.findViewById(R.id.instruction)).setText("有两个苹果坏了");
		apply.findViewById(R.id.refund_apply).performClick();
		waitFor("the refund", apply::isFinishing);
		assertEquals("申请退款成功！", ShadowToast.getTextOfLatestToast());

		MyReimburseActivity refunds = Robolectric.buildActivity(MyReimburseActivity.class).setup().get();
		ListView list = (ListView) refunds.findViewById(R.id.reimburseListView);
		// One refund row plus the two extra entries.
		waitFor("the refund list", () -> list.getAdapter().getCount() == 1 + 2);
		assertTrue(shown(refunds), shown(refunds).contains("10.00"));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		MyReimburseDetailsActivity open = next(refunds, MyReimburseDetailsActivity.class);
		waitFor("the refund detail", () -> shown(open).contains("退款中"));
		// While the refund is pending, the later state circles stay invisible.
		assertEquals(View.INVISIBLE, open.findViewById(R.id.stateCircle2).getVisibility());

		server.reviewRefund(open.getIntent().getStringExtra("refund_id"), true);
		// A new detail activity is built from the same intent, so it reloads the refund after the
		// server approves it.
		MyReimburseDetailsActivity after = Robolectric.buildActivity(MyReimburseDetailsActivity.class, open.getIntent()).setup().get();
		waitFor("the refunded detail", () -> shown(after).contains("已退款"));
		assertEquals(View.VISIBLE, after.findViewById(R.id.stateCircle3).getVisibility());
	}

	@Test
	public void aRefundPageThatFailedToLoadIsAskedForAgain() throws Exception {
		shopper("13800000016");
		String id = orderIn(20);
		// 30 refunds of one order: the shop refuses each, so the next one may be asked
		for (int i = 0; i < 30; i++) {
			// Each refund is refused right after it is asked for, so the same order can ask again;
			// the thirty give two pages of 15.
			server.reviewRefund(((DefaultMessage) send(new ApplyRefundModel(key, id, "1.00", "坏了" + i), true).getResult()).getData(), false);
		}
		MyReimburseActivity refunds = Robolectric.buildActivity(MyReimburseActivity.class).setup().get();
		ListView list = (ListView) refunds.findViewById(R.id.reimburseListView);
		waitFor("page 1", () -> list.getAdapter().getCount() == 15 + 2);
		String url = FinalContent.FinalUrl;
		FinalContent.FinalUrl = "http://127.0.0.1:1/"; // nothing listens there
		// The footer view is clicked directly here, not through performItemClick.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor("page 2 to fail", () -> "您当前的网络不稳定，请重试".equals(ShadowToast.getTextOfLatestToast()));
		FinalContent.FinalUrl = url;
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitFor("page 2", () -> list.getAdapter().getCount() == 30 + 2);
	}

	@Test
	public void aReviewWhoseGoodsFailedToLoadIsNotSent() throws Exception {
		shopper("13800000017");
		String id = orderIn(40);
		String url = FinalContent.FinalUrl;
		FinalContent.FinalUrl = "http://127.0.0.1:1/"; // nothing listens there
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssessOrderActivity.class).putExtra("order_id", id);
		AssessOrderActivity assess = Robolectric.buildActivity(AssessOrderActivity.class, intent).setup().get();
		// The goods load fails on the closed port, and restoring the URL afterwards does not
		// reload them.
		waitFor("the goods to fail", () -> "您当前的网络不稳定，请重试".equals(ShadowToast.getTextOfLatestToast()));
		FinalContent.FinalUrl = url;
		assess.findViewById(R.id.assess_submite).performClick();
		// A review is refused when the goods never loaded, even though the network works again.
		assertEquals("订单商品获取失败不能添加评论！", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Skips the one leading adapter entry: row 0 is adapter position 1.
	 */
	private static View row(ListView list, int index) {
		return list.getAdapter().getView(index + 1, null, list);
	}

	private static String rowStatus(ListView list, int index) {
		return texts(row(list, index).findViewById(R.id.order_item_status)).trim();
	}

	/**
	 * Each row has one action button, whose action and dialog depend on the order's state.
	 */
	private static View rowButton(ListView list, int index) {
		return row(list, index).findViewById(R.id.order_item_button);
	}
}
