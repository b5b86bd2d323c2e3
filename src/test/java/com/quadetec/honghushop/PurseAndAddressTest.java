/*
 * Drives the purse, withdrawal, delivery-address and review screens under Robolectric against the
 * test server. Each test first seeds its account by sending the app's own request models.
 * placeChosen runs before every test and stores the serviceable areas, the chosen area 2514 and
 * store 5, so screens that read them find a place. order places the order behind both the 34.00
 * balance (through an approved refund) and the reviewed goods. The helpers pick, layout and rows
 * set spinner items and lay screens out at 1080 by 1920 so lists create their rows; addAddress
 * walks the add screen and the place picker between pausing and resuming the address list.
 */
package com.quadetec.honghushop;

import static com.quadetec.honghushop.AccountTest.back;
import static com.quadetec.honghushop.AccountTest.click;
import static com.quadetec.honghushop.AccountTest.mine;
import static com.quadetec.honghushop.AccountTest.open;
import static com.quadetec.honghushop.AccountTest.openMine;
import static com.quadetec.honghushop.AccountTest.result;
import static com.quadetec.honghushop.AccountTest.rightButton;
import static com.quadetec.honghushop.AccountTest.text;
import static com.quadetec.honghushop.AccountTest.type;
import static com.quadetec.honghushop.AccountTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.GetMyAddressMessage;
import com.quadetec.honghushop.bean.GetOrderMessage;
import com.quadetec.honghushop.model.GetOrderListModel;
import com.quadetec.honghushop.model.AddCartModel;
import com.quadetec.honghushop.model.AddNewAddressModel;
import com.quadetec.honghushop.model.AlertBankAccountModel;
import com.quadetec.honghushop.model.AlertTrueNameModel;
import com.quadetec.honghushop.model.ApplyRefundModel;
import com.quadetec.honghushop.model.GetMyAddressModel;
import com.quadetec.honghushop.model.SubmitAssessModel;
import com.quadetec.honghushop.model.SubmitOrderSecondModel;
import com.quadetec.honghushop.model.SureGetGoodsModel;
import com.quadetec.honghushop.model.WithDrawModel;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The purse and withdrawals, delivery addresses, my reviews. */
public class PurseAndAddressTest extends AppTest {

	/**
	 * Runs before each test, so every test starts with area 2514 chosen from the three serviceable
	 * ones and store 5 behind it.
	 */
	@Before
	public void placeChosen() {
		// what the launch and the home page store: the serviceable areas, the chosen area and its store
		SPUtil.putData(RuntimeEnvironment.getApplication(), "areaid", "2514,2516,2601");
		SPUtil.putData(RuntimeEnvironment.getApplication(), "area_id", "2514");
		SPUtil.putData(RuntimeEnvironment.getApplication(), "store_id", "5");
	}

	/** An order of five apples (34.00) placed cash on delivery to a deliverable address; returns its id. */
	static String order(String key) throws Exception {
		// The new address is in area 2514 of city 258, which is inside the serviceable areas
		// stored by placeChosen; its id comes back in the message's data and is used as the
		// order's address.
		String address = ((DefaultMessage) send(new AddNewAddressModel(key, "5", "2514", "李四", "1", "湖北省武汉市武昌区中山路1号",
				"2单元", "13911112222", "", "", 1, "258"), true).getResult()).getData();
		// Adds goods 100 with a count of 5 to the cart; the returned cart id is what the submit
		// request orders.
		String cart = ((DefaultMessage) send(new AddCartModel(key, "100", "5"), true).getResult()).getData();
		send(new SubmitOrderSecondModel(key, cart, "1", address, "", "offline", "", "0"), true);
		// Reads page 1 with 15 rows in area 2514 and takes row 0 as the order just placed; each
		// caller logs in with its own number, so this order is the account's only one.
		GetOrderMessage orders = (GetOrderMessage) send(new GetOrderListModel(key, "2514", "15", "1"), true).getResult();
		return orders.getData().getList_data().get(0).getOrder_id();
	}

	@Test
	public void purseWithdrawWithinBalanceThenHistory() throws Exception {
		// Each test logs in with its own phone number, so balances, withdrawals and addresses do
		// not carry over between tests.
		String key = logIn("13900000101");
		// money on the balance: a refund of the whole order that the shop agrees to
		String refund = ((DefaultMessage) send(new ApplyRefundModel(key, order(key), "34.00", "不要了"), true).getResult()).getData();
		// Approving the refund of the whole 34.00 is what puts money on the balance; a withdrawal
		// needs both the real name and the bank account set next, as
		// withdrawNeedsBankAccountAndName shows.
		assertTrue(server.reviewRefund(refund, true));
		send(new AlertTrueNameModel(key, "张三"), true);
		send(new AlertBankAccountModel(key, "6222020200112233445"), true);
		MainActivity main = openMine();
		View mine = mine(main);
		// The mine tab loads the profile over the network, so the test waits for the balance text
		// instead of reading it at once.
		waitFor("the balance", () -> "34.00".equals(text(mine, R.id.mine_his_purse)));
		mine.findViewById(R.id.mine_purse).performClick();
		MyPurseActivity purse = next(main, MyPurseActivity.class);
		assertEquals("34.00", text(purse, R.id.purse_price));
		click(purse, R.id.purse_get_money);
		WithDrawActivity withdraw = next(purse, WithDrawActivity.class);
		// not above the balance
		type(withdraw, R.id.withdraw_amount, "50");
		// Typing 50 leaves 34.00 in the field, so an amount above the balance is capped at the
		// balance as it is typed.
		assertEquals("34.00", text(withdraw, R.id.withdraw_amount));
		type(withdraw, R.id.withdraw_amount, "20");
		click(withdraw, R.id.withdraw_submit);
		waitFor("the withdrawal", withdraw::isFinishing);
		// Returns from the finished withdraw screen to the purse with result code 4622; the purse
		// then shows the new balance, 34.00 − 20 = 14.
		back(withdraw, purse, 4622);
		// Parsed as a number, so both 14 and 14.00 pass.
		assertEquals(14.0, Double.parseDouble(text(purse, R.id.purse_price)), 0.001);
		click(purse, R.id.purse_with_list);
		WithdrawCashActivity history = next(purse, WithdrawCashActivity.class);
		// The history lists the 20.00 just withdrawn.
		waitFor("the history", () -> texts(history.getWindow().getDecorView()).contains("20.00"));
	}

	@Test
	public void historyLoadsAPageAgainAfterItFailed() throws Exception {
		String key = logIn("13900000105");
		String refund = ((DefaultMessage) send(new ApplyRefundModel(key, order(key), "34.00", "不要了"), true).getResult()).getData();
		assertTrue(server.reviewRefund(refund, true));
		send(new AlertTrueNameModel(key, "张三"), true);
		send(new AlertBankAccountModel(key, "6222020200112233445"), true);
		// 31 withdrawals, 0.50 to 0.80: three pages of 15, newest first
		for (int i = 0; i < 31; i++) {
			// For i from 0 to 30 the amount is 0.50 + i/100, for example i = 15 gives 0.65. Newest
			// first, page 1 holds 0.80 down to 0.66, page 2 holds 0.65 down to 0.51, and page 3
			// holds 0.50 alone.
			send(new WithDrawModel(key, String.format("%.2f", 0.5 + i / 100.0)), true);
		}
		// Built directly rather than reached through the purse, since only its paging is under
		// test.
		WithdrawCashActivity history = Robolectric.buildActivity(WithdrawCashActivity.class).setup().get();
		ListView list = (ListView) history.findViewById(R.id.withdrawcash_listview);
		// -0.80 is the newest withdrawal, so it appears on the first page.
		waitFor("the first page", () -> rows(history, R.id.withdrawcash_listview).contains("-0.80"));
		// the second page fails on the network, then is asked for again
		String url = FinalContent.FinalUrl;
		FinalContent.FinalUrl = "http://127.0.0.1:1/";
		BrowseTest.footer(list).performClick();
		waitForToast("您当前的网络不稳定，请重试");
		FinalContent.FinalUrl = url;
		// The footer tap that follows the restore must ask for page 2 again and not skip it, so
		// -0.65, the first row of page 2, has to appear.
		BrowseTest.footer(list).performClick();
		waitFor("the second page", () -> BrowseTest.rows(list).contains("-0.65"));
	}

	@Test
	public void withdrawNeedsBankAccountAndName() throws Exception {
		String key = logIn("13900000102");
		send(new AlertTrueNameModel(key, "张三"), true);
		MainActivity main = openMine();
		View mine = mine(main);
		// Waiting for the phone number makes sure the profile has arrived before the purse is
		// tapped; only the name is set, not the bank account.
		waitFor("the summary", () -> "13900000102".equals(text(mine, R.id.mine_user_mobilephone)));
		mine.findViewById(R.id.mine_purse).performClick();
		MyPurseActivity purse = next(main, MyPurseActivity.class);
		click(purse, R.id.purse_get_money);
		waitForToast("请到个人资料填写提现账号和姓名！");
		// The toast is the only outcome; no withdraw screen is started.
		assertNull(shadowOf(purse).getNextStartedActivity());
	}

	@Test
	public void purseWaitsForTheProfile() throws Exception {
		logIn("13900000103");
		// the profile does not come: no network
		FinalContent.FinalUrl = "http://127.0.0.1:1/";
		MainActivity main = openMine();
		mine(main).findViewById(R.id.mine_purse).performClick();
		// Until the profile has arrived, tapping the purse opens nothing.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/**
	 * Selects the item equal to name and calls the spinner's listener directly, so the dependent
	 * spinners and the delivery text update before the method returns. Throws AssertionError when
	 * no item matches.
	 */
	static void pick(Activity a, int spinner, String name) {
		Spinner s = (Spinner) a.findViewById(spinner);
		for (int i = 0; i < s.getCount(); i++) {
			if (name.equals(s.getItemAtPosition(i))) {
				s.setSelection(i);
				s.getOnItemSelectedListener().onItemSelected(s, null, i, i);
				return;
			}
		}
		throw new AssertionError(name + " not offered");
	}

	/**
	 * Measures and lays out the whole window at exactly 1080 by 1920; list and adapter views
	 * create their child rows only during layout, so row texts and getChildAt need this first.
	 */
	static void layout(Activity a) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
	}

	/** Adds an address through the add screen and the place picker, which opens on the located district. */
	private void addAddress(ActivityController<MyAddressActivity> list, String province, String city, String area,
			String deliver, String name) throws Exception {
		// The address list is paused and stopped while the add screen covers it, and it is
		// restarted and resumed once the add screen has finished, as on a device; the wait for the
		// new row happens after that resume.
		MyAddressActivity addresses = list.get();
		click(addresses, R.id.myaddress_new_address);
		list.pause().stop();
		AddNewAndEditAddressActivity add = next(addresses, AddNewAndEditAddressActivity.class);
		click(add, R.id.address_address);
		SelectAddressActivity select = next(add, SelectAddressActivity.class);
		layout(select);
		// Runs the work posted during layout, so the spinners hold their initial selection before
		// they are read.
		shadowOf(Looper.getMainLooper()).idle();
		// The picker opens on the district set by the test's located call, 湖北省武汉市武昌区, and that
		// district is deliverable.
		assertEquals("湖北省武汉市武昌区", ((Spinner) select.findViewById(R.id.select_address_province)).getSelectedItem() + ""
				+ ((Spinner) select.findViewById(R.id.select_address_city)).getSelectedItem()
				+ ((Spinner) select.findViewById(R.id.select_address_area)).getSelectedItem());
		assertEquals("该区域可以配送", text(select, R.id.select_address_deliver));
		pick(select, R.id.select_address_province, province);
		pick(select, R.id.select_address_city, city);
		pick(select, R.id.select_address_area, area);
		// Whether the chosen district is deliverable is shown before saving, for example 该区域暂不支持配送
		// for 江岸区.
		assertEquals(deliver, text(select, R.id.select_address_deliver));
		type(select, R.id.select_address_input, "中山路1号");
		rightButton(select);
		// The right button closes the picker, which hands the place back to the add screen under
		// result code 5022.
		back(select, add, 5022);
		// The field joins the three names and the street, for example 湖南省长沙市天心区中山路1号.
		assertEquals(province + city + area + "中山路1号", text(add, R.id.address_address));
		type(add, R.id.address_username, name);
		type(add, R.id.address_plate, "2单元");
		type(add, R.id.address_mobile, "13911112222");
		click(add, R.id.new_edit_save);
		waitFor("saved", add::isFinishing);
		// The finished add screen returns to the list with result code 8012.
		back(add, addresses, 8012);
		list.restart().resume();
	}

	/**
	 * Lays the screen out first so the list has rows, then returns all the text under the list
	 * view.
	 */
	static String rows(Activity a, int list) {
		layout(a);
		return texts(a.findViewById(list));
	}

	@Test
	public void addressesAddEditDelete() throws Exception {
		String key = logIn("13900000103");
		// Both added addresses start from this located district in the picker.
		located("武汉市", "武昌区");
		// the launch starts the location service
		Robolectric.buildActivity(GuideActivity.class).setup();
		MainActivity main = openMine();
		mine(main).findViewById(R.id.mine_address).performClick();
		ActivityController<MyAddressActivity> list = open(main, MyAddressActivity.class);
		MyAddressActivity addresses = list.get();
		addAddress(list, "湖南省", "长沙市", "天心区", "该区域可以配送", "李四");
		waitFor("the new address", () -> rows(addresses, R.id.myaddress_listview).contains("李四"));
		// a place outside the serviceable areas is flagged and kept undeliverable
		addAddress(list, "湖北省", "武汉市", "江岸区", "该区域暂不支持配送", "王五");
		waitFor("the second address", () -> rows(addresses, R.id.myaddress_listview).contains("王五"));
		ArrayList<String> sends = new ArrayList<String>();
		for (GetMyAddressMessage.MyAddressMessage a : ((GetMyAddressMessage)
				send(new GetMyAddressModel(key), false).getResult()).getData()) {
			// Each entry is the name, then the delivery flag, then the area id.
			sends.add(a.getTrue_name() + a.getIs_send() + a.getArea_id());
		}
		// 李四 + "1" + "2601" is the deliverable 天心区 address, and 王五 + "0" + "2510" is the 江岸区 one,
		// saved but flagged as not deliverable.
		assertEquals("[李四12601, 王五02510]", sends.toString());
		// The first address's city id is kept so the edit can be shown to leave the place
		// untouched.
		String city = ((GetMyAddressMessage) send(new GetMyAddressModel(key), false)
				.getResult()).getData().get(0).getCity_id();
		// edit the first: the name changes, the place (not the home area 2514) and its delivery stay
		ListView view = (ListView) addresses.findViewById(R.id.myaddress_listview);
		// Tapping a row opens that address in the add-and-edit screen, filled in from the server.
		view.performItemClick(view.getChildAt(0), 0, 0);
		list.pause().stop();
		AddNewAndEditAddressActivity edit = next(addresses, AddNewAndEditAddressActivity.class);
		waitFor("the address loaded", () -> "李四".equals(text(edit, R.id.address_username)));
		type(edit, R.id.address_username, "李小四");
		click(edit, R.id.new_edit_save);
		waitFor("saved", edit::isFinishing);
		list.restart().resume();
		waitFor("the edited address", () -> rows(addresses, R.id.myaddress_listview).contains("李小四"));
		GetMyAddressMessage.MyAddressMessage edited = ((GetMyAddressMessage)
				send(new GetMyAddressModel(key), false).getResult()).getData().get(0);
		// After the edit the flag and area still read 1 and 2601, not the home area 2514 stored by
		// placeChosen.
		assertEquals("12601", edited.getIs_send() + edited.getArea_id());
		assertEquals(city, edited.getCity_id());
		// delete both by the swipe menu
		for (String name : new String[] {"李小四", "王五"}) {
			// The row's second child holds the swipe menu, and that menu's first child is the
			// delete button; row 0 is deleted each time, because the list shrinks from the top.
			ViewGroup row = (ViewGroup) view.getChildAt(0);
			((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
			waitFor(name + " deleted", () -> !rows(addresses, R.id.myaddress_listview).contains(name));
		}
		// With both deleted the adapter is empty, not just hidden.
		assertEquals(0, view.getAdapter().getCount());
		// one more, deleted, and the reload answers with no list at all
		send(new AddNewAddressModel(key, "5", "2514", "赵六", "1", "湖北省武汉市武昌区中山路1号", "", "13911112222", "", "", 1, "258"), true);
		list.pause().stop();
		list.restart().resume();
		waitFor("the third address", () -> rows(addresses, R.id.myaddress_listview).contains("赵六"));
		// From here on the server's list answers carry no list at all, so after this delete the
		// reload has nothing to show. The wait passes only if the screen drops the row in that
		// case.
		server.leaveOutLists(true);
		ViewGroup row = (ViewGroup) view.getChildAt(0);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		waitFor("the last deleted", () -> !rows(addresses, R.id.myaddress_listview).contains("赵六"));
	}

	@Test
	public void myReviewsList() throws Exception {
		String key = logIn("13900000104");
		String order = order(key);
		// The order must be shipped and then confirmed as received before it can be reviewed.
		assertTrue(server.shipOrder(order));
		send(new SureGetGoodsModel(key, order), true);
		// Scores 5, 4 and 3 with no pictures; code 1 is the success answer.
		assertEquals(1, ((DefaultMessage) send(new SubmitAssessModel(key, order, "5", "4", "3", new ArrayList<>()), true).getResult()).getCode());
		MainActivity main = openMine();
		mine(main).findViewById(R.id.mine_assess).performClick();
		MyAssessActivity reviews = next(main, MyAssessActivity.class);
		// The review row names the reviewed goods, 红富士苹果, from the order of goods 100.
		waitFor("my review", () -> rows(reviews, R.id.myassess_listview).contains("红富士苹果"));
		// 商品评分 and 服务评分 show the goods (5) and service (4) scores
		assertEquals(5f, ((RatingBar) reviews.findViewById(R.id.my_assess_rating_goods)).getRating(), 0.01f);
		assertEquals(4f, ((RatingBar) reviews.findViewById(R.id.my_assess_rating_service)).getRating(), 0.01f);
	}
}
