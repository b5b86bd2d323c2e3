/*
 * Robolectric tests cover the message side of the shop app against a test server: the unread badge
 * on the main screen, the message centre with its push, order and customer-service entries,
 * contact us, and the About us and FAQ pages. Each test logs a phone number in and seeds data by
 * sending model requests (an address, cart lines, orders). It then builds activities and polls
 * their views with waitFor until the expected rows or texts appear, because every load answers
 * asynchronously. Lists are read through the HeaderViewListAdapter that wraps them, so data rows
 * sit after the header views and the footer is the adapter's last entry.
 */
package com.quadetec.honghushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.SubmitOrderMessage;
import com.quadetec.honghushop.model.AddCartModel;
import com.quadetec.honghushop.model.AddNewAddressModel;
import com.quadetec.honghushop.model.SubmitOrderSecondModel;
import com.quadetec.honghushop.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The unread count, the message centre, contact us, About us and FAQ. */
public class MessagesTest extends AppTest {

	/**
	 * One application object serves the SPUtil reads and writes and every Intent the tests build.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	// ---------------------------------------------------------------- the unread count, the message centre and contact us

	@Test
	public void messageCentreListsNoticesDeletesThemAndReachesTheStore() throws Exception {
		// Each test logs in its own phone number, so the notices it counts belong to that member
		// only.
		logIn("13900000001");
		MainActivity main = home();
		// the welcome push of a new member
		TextView unread = (TextView) main.findViewById(R.id.unread_info);
		// The badge shows only after the server answers, so it is polled instead of asserted at
		// once.
		waitFor("the unread count", () -> unread.getVisibility() == View.VISIBLE);
		assertEquals("1", unread.getText().toString());

		main.findViewById(R.id.information).performClick();
		// The positions passed to performItemClick pick the kinds in this list: 1 opens order
		// notices, 2 push notices and 3 customer service.
		NewsCenterActivity centre = next(main, NewsCenterActivity.class);
		ListView kinds = (ListView) centre.findViewById(R.id.new_listview);
		waitFor("the message kinds", () -> rows(kinds).contains("售后服务"));
		assertTrue(rows(kinds).contains("订单通知"));
		assertTrue(rows(kinds).contains("欢迎加入社区生鲜便利店"));

		// push notices: listed, then deleted
		kinds.performItemClick(null, 2, 0);
		PushListActivity pushes = next(centre, PushListActivity.class);
		ListView pushList = (ListView) pushes.findViewById(R.id.push_list_listview);
		waitFor("the push notices", () -> rows(pushList).contains("欢迎加入社区生鲜便利店"));
		// row() builds a fresh view for the item, and its delete button acts on that item.
		row(pushList, 0).findViewById(R.id.msg_delete).performClick();
		waitFor("the push notice to go", () -> !rows(pushList).contains("欢迎加入"));

		// order notices: an order placed shows up
		order(logInKey(), "130");
		// The order is placed before the order list opens, so its first load already holds the new
		// notice.
		kinds.performItemClick(null, 1, 0);
		OrderNewsListActivity orders = next(centre, OrderNewsListActivity.class);
		ListView orderList = (ListView) orders.findViewById(R.id.order_news_listview);
		waitFor("the order notice", () -> rows(orderList).contains("订单提交成功"));

		// customer service: the store's phone and email, a tap calls
		kinds.performItemClick(null, 3, 0);
		Activity service = next(centre, CustomerServiceActivity.class);
		waitFor("the store's phone", () -> texts(service.getWindow().getDecorView()).contains("027-87654321"));
		assertTrue(texts(service.getWindow().getDecorView()).contains("service@honghu.example"));
		service.findViewById(R.id.customer_call1).performClick();
		// getNextStartedActivity takes the intent the call button started, which must be an
		// ACTION_CALL with a tel: URI.
		Intent call = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:027-87654321", call.getDataString());

		// contact us, from the Mine tab
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		// Switching tabs only queues a fragment transaction, and the Mine views exist only after
		// it has run.
		main.getSupportFragmentManager().executePendingTransactions();
		main.findViewById(R.id.mine_relation).performClick();
		Activity relation = next(main, RelationUsActivity.class);
		waitFor("the store's phone", () -> texts(relation.getWindow().getDecorView()).contains("027-87654321"));
		assertTrue(texts(relation.getWindow().getDecorView()).contains("service@honghu.example"));
		relation.findViewById(R.id.customer_call1).performClick();
		assertEquals("tel:027-87654321", shadowOf(relation).getNextStartedActivity().getDataString());
	}

	/**
	 * The badge depends on the login, and it clears only once both the push list and the order
	 * list have been loaded.
	 */
	@Test
	public void unreadCountNeedsALoginAndFallsOnceTheNoticesAreRead() throws Exception {
		// logged out: no count, and the message button asks for a login
		MainActivity main = home();
		// Waiting for the home goods means the page has finished loading before the hidden badge
		// is checked.
		waitFor("the home page", () -> texts(main.getWindow().getDecorView()).contains("红富士苹果"));
		assertTrue(main.findViewById(R.id.unread_info).getVisibility() != View.VISIBLE);
		main.findViewById(R.id.information).performClick();
		next(main, LoginActivity.class);

		// one push and one order notice unread
		String key = logIn("13900000002");
		// One welcome push plus one notice for this order makes the count of 2 awaited below.
		order(key, "130");
		MainActivity again = home();
		TextView unread = (TextView) again.findViewById(R.id.unread_info);
		waitFor("the unread count", () -> "2".equals(unread.getText().toString()) && unread.getVisibility() == View.VISIBLE);

		// reading both lists: the next home page shows no count
		PushListActivity pushes = Robolectric.buildActivity(PushListActivity.class).setup().get();
		// Building each list activity and waiting for its single row stands for reading that list,
		// so the next home page has nothing unread.
		ListView pushList = (ListView) pushes.findViewById(R.id.push_list_listview);
		waitFor("the push notice", () -> count(pushList) == 1);
		OrderNewsListActivity orders = Robolectric.buildActivity(OrderNewsListActivity.class).setup().get();
		ListView orderList = (ListView) orders.findViewById(R.id.order_news_listview);
		waitFor("the order notice", () -> count(orderList) == 1);
		MainActivity later = home();
		waitFor("the home page", () -> texts(later.getWindow().getDecorView()).contains("红富士苹果"));
		assertTrue(later.findViewById(R.id.unread_info).getVisibility() != View.VISIBLE);
	}

	@Test
	public void orderNoticesComeTwentyAPageAndADeleteReloadsTheList() throws Exception {
		// 11 orders with 2 notices each give 22 notices. With 20 a page, the first load shows 20
		// and the footer brings the last 2. After one delete, 21 remain: the reload shows 20 and
		// the footer brings 1.
		String key = logIn("13900000003");
		// eleven orders, each noticed when placed and when paid: 22 notices
		for (int i = 0; i < 11; i++) {
			// order() returns the pay_sn, which is what payOrders takes to mark the order paid and
			// add its second notice.
			server.payOrders(order(key, "120"));
		}
		OrderNewsListActivity orders = Robolectric.buildActivity(OrderNewsListActivity.class).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.order_news_listview);
		waitFor("the first page", () -> count(list) == 20);
		footer(list).performClick();
		waitFor("the second page", () -> count(list) == 22);

		row(list, 0).findViewById(R.id.msg_delete).performClick();
		// A delete reloads from the first page, so the count falls back to 20 rather than to 21.
		waitFor("the list reloaded without it", () -> count(list) == 20);
		footer(list).performClick();
		waitFor("the rest", () -> count(list) == 21);
	}

	// ---------------------------------------------------------------- About us and FAQ

	@Test
	public void aboutUsAndFaqShowTheirDocuments() throws Exception {
		logIn("13900000004");
		MainActivity main = home();
		((FragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
		main.getSupportFragmentManager().executePendingTransactions();

		// Both documents arrive as HTML loaded into a WebView, read back through shownHtml.
		main.findViewById(R.id.mine_about).performClick();
		Activity about = next(main, AboutUsActivity.class);
		WebView aboutPage = (WebView) about.findViewById(R.id.about_us_webview);
		waitFor("the About us document", () -> shownHtml(aboutPage).contains("社区生鲜便利店为武昌区居民"));

		main.findViewById(R.id.mine_setting).performClick();
		Activity setting = next(main, SettingActivity.class);
		setting.findViewById(R.id.setting_question_layout).performClick();
		Activity faq = next(setting, CommonQuestionActivity.class);
		WebView faqPage = (WebView) faq.findViewById(R.id.commonquestion_webview);
		waitFor("the FAQ document", () -> shownHtml(faqPage).contains("常见问题"));
	}

	// ---------------------------------------------------------------- helpers

	/** Main on the home tab with 武昌区 chosen before. */
	private MainActivity home() {
		// These area and city values are stored before MainActivity is built, so the home page
		// opens for 武昌区.
		SPUtil.putData(app, "area_id", "2514");
		SPUtil.putData(app, "area_name", "武昌区");
		SPUtil.putData(app, "city_id", "258");
		SPUtil.putData(app, "city_name", "武汉市");
		// The "tab1" extra opens MainActivity on its home tab.
		Intent intent = new Intent(app, MainActivity.class).putExtra("tab", "tab1");
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/**
	 * Reads the token that logIn stored, which the model requests take as their key.
	 */
	private String logInKey() {
		return SPUtil.getData(app, "token");
	}

	/** Places an order for one goods item, paid online later; returns its pay_sn. */
	private String order(String key, String goodsId) throws Exception {
		// The address is created on the first order only. JUnit makes a new test object for each
		// test method, so each test gets exactly one address.
		if (address == null) {
			address = ((DefaultMessage) send(new AddNewAddressModel(key, "5", "2514", "张三", "1", "武昌区中南路1号", "2-301",
					"13900000009", "114.3", "30.5", 1, "258"), true).getResult()).getData();
		}
		// The add-to-cart answer carries the new cart line's id in its data.
		String cart = ((DefaultMessage) send(new AddCartModel(key, goodsId, "1"), true).getResult()).getData();
		// The cart line goes in as "id|quantity", matching the quantity of 1 put in the cart, and
		// "online" leaves the order unpaid until payOrders runs.
		SubmitOrderMessage placed = (SubmitOrderMessage) send(
				new SubmitOrderSecondModel(key, cart + "|1", "1", address, "", "online", "", "0"), true).getResult();
		return placed.getData().getPay_sn();
	}

	/**
	 * Cache for order(); it stays null until the first order of the test.
	 */
	private String address;

	/**
	 * Data row i sits after the headers: with one header, row 0 is adapter position 1.
	 */
	private static View row(ListView list, int i) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		return adapter.getView(adapter.getHeadersCount() + i, null, list);
	}

	/**
	 * The footer is the wrapped adapter's last entry; clicking it asks for the next page.
	 */
	private static View footer(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		return adapter.getView(adapter.getCount() - 1, null, list);
	}

	/**
	 * Counts only data rows, because the wrapped adapter holds no headers or footers.
	 */
	private static int count(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * Joins the text of every data row, so a contains check matches a notice on any row.
	 */
	private static String rows(ListView list) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < count(list); i++) {
			sb.append(texts(row(list, i)));
		}
		return sb.toString();
	}

	/**
	 * Gives "" until the page has loaded data, so a polled contains check returns false instead of
	 * throwing on null.
	 */
	private static String shownHtml(WebView page) {
		String data = shadowOf(page).getLastLoadDataWithBaseURL() == null ? null : shadowOf(page).getLastLoadDataWithBaseURL().data;
		return data == null ? "" : data;
	}
}
