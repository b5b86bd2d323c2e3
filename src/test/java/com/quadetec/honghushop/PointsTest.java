/*
 * Robolectric tests cover the points store: the goods grid, redeeming with an address choice, the
 * redemption record and its detail, the points log, a pull that fails on the network, and the
 * invite share board. Navigation and reads come from AccountTest helpers, and layout comes from
 * PurseAndAddressTest. row() lays out the screen and searches only the children on screen,
 * returning null until the text appears, so it is polled inside waitFor. A new member starts with
 * 100 points, and the bag redeemed costs 50.
 */
package com.quadetec.honghushop;

import static com.quadetec.honghushop.AccountTest.back;
import static com.quadetec.honghushop.AccountTest.click;
import static com.quadetec.honghushop.AccountTest.mine;
import static com.quadetec.honghushop.AccountTest.openMine;
import static com.quadetec.honghushop.AccountTest.text;
import static com.quadetec.honghushop.AccountTest.waitForToast;
import static com.quadetec.honghushop.PurseAndAddressTest.layout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quadetec.honghushop.model.AddNewAddressModel;
import com.quadetec.honghushop.model.GetMyAddressModel;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.SPUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The points store (redeem, records, points log) and inviting friends. */
public class PointsTest extends AppTest {

	/** The row of an on-screen list (grid or list) that shows the text. */
	static View row(Activity a, int list, String text) {
		// A list creates its child views only when laid out, so the screen is laid out before
		// children are read.
		layout(a);
		View found = a.findViewById(list);
		// A pull-to-refresh wrapper is unwrapped to the grid or list it holds.
		AbsListView view = (AbsListView) (found instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) found).getRefreshableView() : found);
		for (int i = 0; i < view.getChildCount(); i++) {
			if (texts(view.getChildAt(i)).contains(text)) {
				return view.getChildAt(i);
			}
		}
		return null;
	}

	static PointsSotreActivity openStore() {
		MainActivity main = openMine();
		mine(main).findViewById(R.id.mine_credits).performClick();
		return next(main, PointsSotreActivity.class);
	}

	@Test
	public void redeemWithAnAddressThenRecordsAndLog() throws Exception {
		SPUtil.putData(RuntimeEnvironment.getApplication(), "area_id", "2514");
		String key = logIn("13900000201");
		// the first address is outside the delivery areas, the second inside
		send(new AddNewAddressModel(key, "5", "2510", "王五", "1", "湖北省武汉市江岸区解放大道1号", "", "13911113333", "", "", 0, "258"), true);
		send(new AddNewAddressModel(key, "5", "2514", "李四", "1", "湖北省武汉市武昌区中山路1号", "2单元", "13911112222", "", "", 1, "258"), true);
		PointsSotreActivity store = openStore();
		// Both the balance and the goods grid load asynchronously, so they are awaited together.
		waitFor("the points and goods", () -> "100".equals(text(store, R.id.exchange_mount)) && row(store, R.id.gvExchangeGoods, "环保购物袋") != null);
		row(store, R.id.gvExchangeGoods, "环保购物袋").findViewById(R.id.exchange_now).performClick();
		waitFor("the confirmation", () -> shadowOf(store).peekNextStartedActivity() != null);
		ConfirmExchangeActivity confirm = next(store, ConfirmExchangeActivity.class);
		assertEquals("50", text(confirm, R.id.tvPoints));
		// a volume key is no back key: the goods stay in the exchange cart
		confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		// The confirmation first shows the address outside the delivery area; it is only refused
		// when chosen.
		waitFor("the first address", () -> "王五".equals(text(confirm, R.id.tvName)));
		// choosing: the undeliverable address is flagged and refused
		click(confirm, R.id.rlChoiceAddress);
		MyAddressActivity choose = next(confirm, MyAddressActivity.class);
		waitFor("the addresses", () -> row(choose, R.id.myaddress_listview, "李四") != null);
		View far = row(choose, R.id.myaddress_listview, "王五");
		// The hint marks an address that cannot be delivered to.
		assertEquals(View.VISIBLE, far.findViewById(R.id.myaddress_item_hint).getVisibility());
		AbsListView list = (AbsListView) choose.findViewById(R.id.myaddress_listview);
		// The item position is the child's index, because row() searched the list's children.
		list.performItemClick(far, list.indexOfChild(far), 0);
		waitForToast("当前地址不支持配送！");
		// The refused choice keeps the picker open.
		assertFalse(choose.isFinishing());
		View near = row(choose, R.id.myaddress_listview, "李四");
		list.performItemClick(near, list.indexOfChild(near), 0);
		// The choice goes back to the confirmation with result code 8102.
		back(choose, confirm, 8102);
		assertEquals("李四", text(confirm, R.id.tvName));
		click(confirm, R.id.ivExchange);
		waitFor("redeemed", confirm::isFinishing);
		// 100 − 50 leaves 50 points in the store header.
		assertEquals("50", text(store, R.id.exchange_mount));
		// the redemption record and its detail
		click(store, R.id.points_store_tab_record);
		waitFor("the record", () -> row(store, R.id.exchangeRecordListView, "环保购物袋") != null);
		row(store, R.id.exchangeRecordListView, "环保购物袋").performClick();
		ExchangeDetailsActivity detail = next(store, ExchangeDetailsActivity.class);
		waitFor("the detail", () -> "李四".equals(text(detail, R.id.name)));
		assertEquals("环保购物袋", text(detail, R.id.recordTittle));
		assertTrue(text(detail, R.id.address).contains("中山路1号"));
		// not shipped yet: the time shown is when it was redeemed
		assertTrue(text(detail, R.id.recordTime), text(detail, R.id.recordTime).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}"));
		// the points log
		click(store, R.id.points_store_tab_points);
		// The log holds both the −50 redemption and the points for joining.
		waitFor("the points log", () -> row(store, R.id.exchange_record_listview, "-50") != null
				&& row(store, R.id.exchange_record_listview, "注册会员") != null);
	}

	@Test
	public void confirmWithNoAddressShowsNone() throws Exception {
		String key = logIn("13900000203");
		PointsSotreActivity store = openStore();
		waitFor("the goods", () -> row(store, R.id.gvExchangeGoods, "环保购物袋") != null);
		row(store, R.id.gvExchangeGoods, "环保购物袋").findViewById(R.id.exchange_now).performClick();
		waitFor("the confirmation", () -> shadowOf(store).peekNextStartedActivity() != null);
		ConfirmExchangeActivity confirm = next(store, ConfirmExchangeActivity.class);
		// one more round trip after the screen's own: its empty address list has come back by then
		send(new GetMyAddressModel(key), false);
		// The test's own address request comes back after the screen's, so the empty answer is in
		// place and only a layout is needed.
		layout(confirm);
		assertEquals("请选择收货地址", text(confirm, R.id.tvName));
		assertFalse(confirm.isFinishing());
	}

	@Test
	public void redeemRefusedWhenPointsAreShort() throws Exception {
		logIn("13900000202");
		PointsSotreActivity store = openStore();
		waitFor("the points and goods", () -> "100".equals(text(store, R.id.exchange_mount)) && row(store, R.id.gvExchangeGoods, "陶瓷马克杯") != null);
		row(store, R.id.gvExchangeGoods, "陶瓷马克杯").findViewById(R.id.exchange_now).performClick();
		waitForToast("积分不足，无法兑换");
		// The refusal starts no activity.
		assertNull(shadowOf(store).getNextStartedActivity());
	}

	@Test
	public void aPullThatFailsOnTheNetworkEnds() throws Exception {
		logIn("13900000203");
		PointsSotreActivity store = openStore();
		waitFor("the goods", () -> row(store, R.id.gvExchangeGoods, "陶瓷马克杯") != null);
		FinalContent.FinalUrl = "http://127.0.0.1:1/";
		// Each pair is a tab button and the pull-to-refresh view that the tab shows.
		int[][] tabs = {{R.id.points_store_tab_exchange, R.id.gvExchangeGoods}, {R.id.points_store_tab_record, R.id.exchangeRecordListView}};
		for (int[] tab : tabs) {
			click(store, tab[0]);
			waitFor("the tab", () -> store.findViewById(tab[1]) != null);
			layout(store);
			PullToRefreshBase<?> pull = (PullToRefreshBase<?>) store.findViewById(tab[1]);
			long t = SystemClock.uptimeMillis();
			// Down at y 100, moves every 50 px up to 900, then up: a drag long enough that the
			// view is refreshing on release.
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
			for (int y = 150; y <= 900; y += 50) {
				pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
			}
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 900, 0));
			assertTrue(pull.isRefreshing());
			// The failed request must end the refresh instead of leaving it spinning.
			waitFor("the pull to end", () -> !pull.isRefreshing());
		}
	}

	@Test
	public void inviteFriendsThroughTheShareBoard() throws Exception {
		MainActivity main = openMine();
		mine(main).findViewById(R.id.mine_question).performClick();
		Dialog board = ShadowDialog.getLatestDialog();
		assertTrue(board.isShowing());
		View platforms = board.findViewById(android.R.id.content);
		View weixin = null;
		// The board's platforms are found among its touchable views by their label.
		for (View v : platforms.getTouchables()) {
			if (v instanceof TextView && "微信".contentEquals(((TextView) v).getText())) {
				weixin = v;
			}
		}
		weixin.performClick();
		assertFalse(board.isShowing());
		// Sharing fails in the test environment, and the board shows its failure toast after
		// closing.
		waitForToast("WEIXIN 分享失败啦");
	}
}
