/*
 * Drives the shop's cart through Robolectric activities and dialogs against a running test server,
 * checking each screen's counts, totals and checkout state against the member's cart as the server
 * holds it. The tests log in by phone number, mostly one number per test, and serverCart reads
 * that member's cart back as a compact string. The waits poll until screen and server agree after
 * each tap. searchAndOpen and row supply the views the tests tap on. The last two tests drive the
 * spec chooser adapter, the spec database and the cart line adapter directly, with no activity.
 */
package com.quadetec.honghushop;

import static com.quadetec.honghushop.BrowseTest.home;
import static com.quadetec.honghushop.BrowseTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadetec.honghushop.adapter.ShoppingCartRecordAdapter;
import com.quadetec.honghushop.bean.CartListMessage;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.db.SpecDBDao;
import com.quadetec.honghushop.model.AddCartModel;
import com.quadetec.honghushop.model.GetCartDataModel;
import com.quadetec.honghushop.spec.ChooseExpandableAdapter;
import com.quadetec.honghushop.spec.Spec_list;
import com.quadetec.honghushop.spec.Spec_value;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The spec chooser and the cart. */
public class CartTest extends AppTest {

	/** The server's cart of the member as "goods_id×num" lines. */
	private String serverCart(String key) throws Exception {
		// Reads the cart for area 2514 through GetCartDataModel, so each check compares against
		// what the server stored rather than what a screen shows.
		CartListMessage cart = (CartListMessage) send(new GetCartDataModel(key, "2514"), true).getResult();
		StringBuilder sb = new StringBuilder();
		for (CartListMessage.CartAndSumMessage.CartMessage line : cart.getData().getCart_list()) {
			// Each line becomes goods id, the × sign and its count, then a space, so a cart with
			// two 2.5kg melons and one 1kg melon reads "303×2 302×1".
			sb.append(line.getGoods_id()).append('×').append(line.getGoods_num()).append(' ');
		}
		// Trimming drops the last space, and a cart with no lines yields the empty string that the
		// clearing tests check with isEmpty().
		return sb.toString().trim();
	}

	/** Searches from home and opens the first result's detail, as a tap on its row does. */
	private static GoodsDetailActivity searchAndOpen(MainActivity main, String keyword) throws Exception {
		// Goes through the home search box the way a user does, so next() checks each screen that
		// the taps open.
		main.findViewById(R.id.home_search).performClick();
		SearchGoodsActivity search = next(main, SearchGoodsActivity.class);
		((EditText) search.findViewById(R.id.search_goods_edit)).setText(keyword);
		search.findViewById(R.id.search_goods_ok).performClick();
		SearchResultActivity result = next(search, SearchResultActivity.class);
		ListView list = (ListView) result.findViewById(R.id.cla_goods_listview);
		// The adapter fills only after the search answer arrives, so this waits for more than two
		// entries before tapping position 1.
		waitFor("the results", () -> list.getAdapter().getCount() > 2);
		list.performItemClick(null, 1, 0);
		GoodsDetailActivity detail = next(result, GoodsDetailActivity.class);
		// The detail's goods field stays null until its data is loaded, and returning earlier
		// would let callers tap buttons that need it.
		waitFor("the goods detail", () -> detail.goods != null);
		return detail;
	}

	private static String text(View root, int id) {
		// Casts without checking, so id must name a TextView under root.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void specChooserPicksVariantPriceStockAndAddsToCart() throws Exception {
		// Logs in as this test's member, whose cart the asserts below read back.
		String key = logIn("13800000018");
		MainActivity main = home();
		GoodsDetailActivity detail = searchAndOpen(main, "西瓜");
		// The search for 西瓜 opens on the 500g variant.
		assertEquals("麒麟西瓜 500g", text(detail.getWindow().getDecorView(), R.id.goods_detail_name));
		detail.findViewById(R.id.goods_detail_spec).performClick();
		// The spec chooser is a dialog, so its views are read from the dialog's window, not from
		// the detail activity.
		Dialog spec = ShadowDialog.getLatestDialog();
		View root = spec.getWindow().getDecorView();
		ExpandableListView groups = (ExpandableListView) root.findViewById(R.id.choose_goods_expandablelistview);
		// Waits until the adapter exists and holds its single weight group.
		waitFor("the spec values", () -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 1);
		// getChildView builds group 0's child anew, and the grid inside it holds the weight
		// values.
		GridView values = (GridView) groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups).findViewById(R.id.choose_mygridview);
		// The weights come in the order 500g, 1kg, 2.5kg, so position 2 below is the 2.5kg.
		assertEquals("500g\n|1kg\n|2.5kg\n|", rows(values));
		values.performItemClick(null, 2, 2);
		waitFor("the 2.5kg price", () -> texts(root).contains("￥15.00"));
		assertTrue(texts(root).contains("库存：50"));

		// two of the 2.5kg (30.00) pass the store's minimum of 20.00; one (15.00) does not
		root.findViewById(R.id.spec_add).performClick();
		// Waits for the chooser's count to read 1 and to be shown.
		waitFor("one in the cart", () -> "1".equals(text(root, R.id.spec_num)) && root.findViewById(R.id.spec_num).getVisibility() == View.VISIBLE);
		// Goods id 303 is the 2.5kg variant's line.
		assertEquals("303×1", serverCart(key));
		// One 2.5kg at 15.00 against the 20.00 minimum leaves 5.0 short, and the confirm stays
		// unclickable.
		assertEquals("还差￥5.0起送", text(root, R.id.spec_cart_ok));
		assertFalse(root.findViewById(R.id.spec_cart_ok).isClickable());
		root.findViewById(R.id.spec_add).performClick();
		waitFor("two in the cart", () -> "2".equals(text(root, R.id.spec_num)));
		assertEquals("303×2", serverCart(key));
		// Two at 15.00 make 30.00, compared as a number so the total's formatting does not matter.
		assertEquals(30.0, Double.parseDouble(text(root, R.id.spec_count_price)), 0.001);
		// Past the minimum the button reads 选好了 and becomes clickable.
		assertEquals("选好了", text(root, R.id.spec_cart_ok));
		assertTrue(root.findViewById(R.id.spec_cart_ok).isClickable());

		// closing the chooser shows the chosen variant on the detail
		root.findViewById(R.id.choose_goods_close).performClick();
		// Closing the chooser renames the detail to the 2.5kg and shows its count of two.
		waitFor("the 2.5kg detail", () -> "麒麟西瓜 2.5kg".equals(text(detail.getWindow().getDecorView(), R.id.goods_detail_name)));
		assertEquals("2", text(detail.getWindow().getDecorView(), R.id.goods_detail_num));
		// the detail's + and − edit the same line
		detail.findViewById(R.id.goods_detail_add).performClick();
		waitFor("three on the detail", () -> "3".equals(text(detail.getWindow().getDecorView(), R.id.goods_detail_num)));
		assertEquals("303×3", serverCart(key));
		detail.findViewById(R.id.goods_detail_cut).performClick();
		// Waits on both the server and the screen, since the minus reaches the server before the
		// detail redraws.
		waitFor("two on the detail", () -> "303×2".equals(serverCart(key)) && "2".equals(text(detail.getWindow().getDecorView(), R.id.goods_detail_num)));

		// the 1kg has no line yet: its first + adds one, not the 2.5kg's count
		detail.findViewById(R.id.goods_detail_spec).performClick();
		// Reopening the chooser makes a new dialog, so its views are fetched again.
		View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		ExpandableListView againGroups = (ExpandableListView) again.findViewById(R.id.choose_goods_expandablelistview);
		waitFor("the spec values again", () -> againGroups.getExpandableListAdapter() != null && againGroups.getExpandableListAdapter().getGroupCount() == 1);
		((GridView) againGroups.getExpandableListAdapter().getChildView(0, 0, true, null, againGroups).findViewById(R.id.choose_mygridview))
				.performItemClick(null, 1, 1);
		// Position 1 is the 1kg, priced ￥6.50.
		waitFor("the 1kg price", () -> texts(again).contains("￥6.50"));
		again.findViewById(R.id.spec_add).performClick();
		// 302 is the 1kg's goods id, and its first + makes a line of one rather than copying the
		// 2.5kg's count.
		waitFor("one 1kg in the cart", () -> serverCart(key).contains("302×") && "1".equals(text(again, R.id.spec_num)));
		// The 2.5kg line keeps its two beside the new line.
		assertEquals("303×2 302×1", serverCart(key));
		again.findViewById(R.id.choose_goods_close).performClick();
		// two on the 1kg's detail; after its cart sheet is cleared, its first + adds one
		waitFor("the 1kg detail", () -> "麒麟西瓜 1kg".equals(text(detail.getWindow().getDecorView(), R.id.goods_detail_name)));
		detail.findViewById(R.id.goods_detail_add).performClick();
		waitFor("two 1kg", () -> "2".equals(text(detail.getWindow().getDecorView(), R.id.goods_detail_num)));
		// The detail's cart button opens the cart sheet, whose clear button empties the whole
		// cart.
		detail.findViewById(R.id.goods_detail_cart).performClick();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.clear_cart).performClick();
		// After clearing, the detail hides its count as well as the server emptying.
		waitFor("the cart cleared", () -> serverCart(key).isEmpty() && detail.findViewById(R.id.goods_detail_num).getVisibility() != View.VISIBLE);
		detail.findViewById(R.id.goods_detail_add).performClick();
		waitFor("one on the detail", () -> detail.findViewById(R.id.goods_detail_num).getVisibility() == View.VISIBLE);
		// The first + after clearing adds a single 1kg, and no 2.5kg line comes back.
		assertEquals("302×1", serverCart(key));
	}

	/** A row of a list as its adapter draws it now (rows are drawn anew after each change). */
	private static View row(AbsListView list, int position) {
		// A null convertView makes the adapter build a fresh row from its current data, so a tap
		// on it reaches the listeners the adapter sets now.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void homeGridMiniCartMinimumOrderAndClear() throws Exception {
		String key = logIn("13800000028");
		MainActivity main = home();
		// Row 0 of the home grid is 红富士苹果, goods id 100, at 6.80.
		GridView grid = (GridView) main.findViewById(R.id.goodsShow);
		View page = main.getWindow().getDecorView();
		// one 红富士苹果 (6.80) is below the minimum of 20.00: checkout refuses
		row(grid, 0).findViewById(R.id.buyPlus).performClick();
		// The home badge counts units, so one apple reads 1.
		waitFor("one in the mini-cart", () -> "1".equals(text(page, R.id.shoppingCartTag)));
		assertEquals("100×1", serverCart(key));
		assertEquals("6.80", text(page, R.id.shoppingMount));
		// 20.00 less 6.80 leaves 13.20 to the minimum.
		assertEquals("还差￥13.20起送", text(page, R.id.choiceOk));
		main.findViewById(R.id.choiceOk).performClick();
		// Below the minimum the confirm only toasts and starts no activity.
		assertEquals("未达到配送的最低消费额度", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		// three (20.40) reach it: checkout opens with the cart line
		row(grid, 0).findViewById(R.id.buyPlus).performClick();
		waitFor("two", () -> "2".equals(text(page, R.id.shoppingCartTag)));
		row(grid, 0).findViewById(R.id.buyPlus).performClick();
		waitFor("three", () -> "3".equals(text(page, R.id.shoppingCartTag)));
		// Three apples at 6.80 make 20.40, just past the 20.00 minimum.
		assertEquals("20.40", text(page, R.id.shoppingMount));
		assertEquals("选好了", text(page, R.id.choiceOk));
		main.findViewById(R.id.choiceOk).performClick();
		Intent order = shadowOf(main).getNextStartedActivity();
		assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
		// The cart_id extra ends with a bar and the line's count, here |3.
		assertTrue(order.getStringExtra("cart_id").endsWith("|3"));
		// minus takes one off; the mini-cart lists the line; clearing empties the cart
		row(grid, 0).findViewById(R.id.buyReduce).performClick();
		// Minus takes the server line from three to two.
		waitFor("two again", () -> "2".equals(text(page, R.id.shoppingCartTag)));
		assertEquals("100×2", serverCart(key));
		// The cart icon opens the mini-cart with its clear row and its list of lines.
		main.findViewById(R.id.shoppingCartIcon).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.clearShoppingCartLayout).getVisibility());
		ListView lines = (ListView) main.findViewById(R.id.shoppingCartListView);
		assertTrue(rows(lines), rows(lines).contains("红富士苹果") && rows(lines).contains("2"));
		main.findViewById(R.id.clearShoppingCart).performClick();
		// Clearing empties the server cart and hides the home badge.
		waitFor("the cart cleared", () -> serverCart(key).isEmpty() && main.findViewById(R.id.shoppingCartTag).getVisibility() != View.VISIBLE);
	}

	@Test
	public void categoryListRowsAndCartSheet() throws Exception {
		String key = logIn("13800000038");
		MainActivity main = home();
		((GridView) ((ViewPager) main.findViewById(R.id.homepageMeunViewpager)).getChildAt(0)).performItemClick(null, 0, 0);
		// The first menu entry, 苹果梨, opens the category list.
		GoodsListActivity goods = next(main, GoodsListActivity.class);
		ListView list = (ListView) goods.findViewById(R.id.goods_listview);
		// Waits until the category's goods have arrived in the list.
		waitFor("苹果梨's goods", () -> rows(list).contains("红富士苹果"));
		View page = goods.getWindow().getDecorView();
		// + on 红富士苹果 (row 1) and on 砀山酥梨 (row 3), + again on the pear; − on the apple removes it
		row(list, 1).findViewById(R.id.goods_num_add).performClick();
		// This badge counts lines, not units: one apple reads 1 and the first pear makes 2.
		waitFor("the apple added", () -> "1".equals(text(page, R.id.goods_cart_num)));
		row(list, 3).findViewById(R.id.goods_num_add).performClick();
		waitFor("the pear added", () -> "2".equals(text(page, R.id.goods_cart_num)));
		row(list, 3).findViewById(R.id.goods_num_add).performClick();
		// A second + on the pear row raises its line to two without adding a line.
		waitFor("two pears", () -> serverCart(key).contains("102×2"));
		row(list, 1).findViewById(R.id.goods_num_cut).performClick();
		// Removing the one apple leaves a single line of two pears, so the badge falls back to 1.
		waitFor("the apple removed", () -> "102×2".equals(serverCart(key)) && "1".equals(text(page, R.id.goods_cart_num)));
		// Two pears total 9.00, which is 4.50 each.
		assertEquals("9.00", text(page, R.id.goods_list_count_price));
		// 20.00 less 9.00 is 11.00, so ordering stays blocked and the button unclickable.
		assertEquals("还差￥11.00起送", text(page, R.id.goods_list_ok));
		assertFalse(goods.findViewById(R.id.goods_list_ok).isClickable());

		// the cart sheet lists the line and the total; its + edits the line; clearing empties the cart
		goods.findViewById(R.id.goods_cart).performClick();
		// The cart sheet is the latest dialog, with its views in its own window.
		Dialog sheet = ShadowDialog.getLatestDialog();
		View root = sheet.getWindow().getDecorView();
		ListView lines = (ListView) root.findViewById(R.id.cart_listview);
		assertTrue(rows(lines), rows(lines).contains("砀山酥梨") && rows(lines).contains("2"));
		assertEquals("9.00", text(root, R.id.cart_count_price));
		// The sheet's + on its only line raises the pears to three, checked on the server and in
		// the redrawn rows.
		row(lines, 0).findViewById(R.id.item_cart_plus).performClick();
		waitFor("three pears", () -> "102×3".equals(serverCart(key)) && rows(lines).contains("3"));
		root.findViewById(R.id.clear_cart).performClick();
		// Clearing empties the cart and sets the list's button back to 请选择商品.
		waitFor("the cart cleared", () -> serverCart(key).isEmpty() && "请选择商品".equals(text(page, R.id.goods_list_ok)));
	}

	@Test
	public void tapsBeforeGoodsOrCartDoNothingAndSheetConfirmsOrderTheCurrentCart() throws Exception {
		String key = logIn("13800000048");
		MainActivity main = home();
		// a goods no longer sold: its detail never comes, so the taps that need it do nothing
		Intent gone = new Intent(main, GoodsDetailActivity.class).putExtra("goodsid", "999");
		// Builds the detail straight from an intent, since no list offers this goods.
		GoodsDetailActivity missing = Robolectric.buildActivity(GoodsDetailActivity.class, gone).setup().get();
		waitFor("the detail refused", () -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
		// Taps collect, +, spec and order on the empty detail, and none of them may start an
		// activity.
		for (int id : new int[] {R.id.goods_detail_collect, R.id.goods_detail_add, R.id.goods_detail_spec, R.id.goods_deatil_ok}) {
			missing.findViewById(id).performClick();
		}
		assertNull(shadowOf(missing).getNextStartedActivity());
		// an empty cart: the category list's order button orders nothing
		GridView menu = (GridView) ((ViewPager) main.findViewById(R.id.homepageMeunViewpager)).getChildAt(0);
		menu.performItemClick(null, 0, 0);
		// Tapping the list's order button with an empty cart must not throw.
		next(main, GoodsListActivity.class).findViewById(R.id.goods_list_ok).performClick();

		// three apples (20.40): each cart sheet's confirm orders them without the page's own button first
		String cartId = ((DefaultMessage) send(new AddCartModel(key, "100", "3"), true).getResult()).getData();
		GoodsDetailActivity detail = BrowseTest.firstHomeGoods(main);
		// The detail's own button reads 选好了 once the 20.40 cart meets the minimum.
		waitFor("the detail's cart", () -> "选好了".equals(text(detail.getWindow().getDecorView(), R.id.goods_deatil_ok)));
		detail.findViewById(R.id.goods_detail_cart).performClick();
		// The sheet's confirm is tapped before the detail's own button ever is.
		ShadowDialog.getLatestDialog().findViewById(R.id.cart_ok).performClick();
		// The order gets the cart id, a bar and the count, here cartId|3.
		assertEquals(cartId + "|3", shadowOf(detail).getNextStartedActivity().getStringExtra("cart_id"));
		menu.performItemClick(null, 0, 0);
		GoodsListActivity goods = next(main, GoodsListActivity.class);
		// A fresh category list loads the same cart and reaches the minimum too.
		waitFor("the list's cart", () -> "选好了".equals(text(goods.getWindow().getDecorView(), R.id.goods_list_ok)));
		goods.findViewById(R.id.goods_cart).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cart_ok).performClick();
		// The list's sheet orders the same line of three.
		assertEquals(cartId + "|3", shadowOf(goods).getNextStartedActivity().getStringExtra("cart_id"));
	}

	@Test
	public void promotionCartSheetChecksOutTheCurrentCart() throws Exception {
		String key = logIn("13800000048");
		MainActivity main = home();
		// advertLayout2 opens the 今日特价 promotion list.
		main.findViewById(R.id.advertLayout2).performClick();
		ClassifyGoodsListActivity promo = next(main, ClassifyGoodsListActivity.class);
		ListView list = (ListView) promo.findViewById(R.id.cla_goods_listview);
		waitFor("今日特价's goods", () -> rows(list).contains("红富士苹果"));
		row(list, 1).findViewById(R.id.cla_goods_num_add).performClick();
		// Waits for both the server line and the promotion badge to show one apple.
		waitFor("one apple", () -> "100×1".equals(serverCart(key)) && "1".equals(text(promo.getWindow().getDecorView(), R.id.cla_goods_cart_num)));
		promo.findViewById(R.id.cla_goods_list_ok).performClick();
		// The page's own order button passes the single apple, ending in |1.
		assertTrue(shadowOf(promo).getNextStartedActivity().getStringExtra("cart_id").endsWith("|1"));
		// a second apple, then checkout from the cart sheet: the order gets both
		row(list, 1).findViewById(R.id.cla_goods_num_add).performClick();
		// Row 1 is rebuilt so its item count reflects the second apple.
		waitFor("two apples", () -> "100×2".equals(serverCart(key)) && "2".equals(text(row(list, 1), R.id.cla_goods_item_num)));
		promo.findViewById(R.id.cla_goods_cart).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.cart_ok).performClick();
		// The sheet's confirm orders the cart as it is now, two apples.
		assertTrue(shadowOf(promo).getNextStartedActivity().getStringExtra("cart_id").endsWith("|2"));
	}

	@Test
	public void everyCartActionAsksForLoginWithoutToken() throws Exception {
		// No logIn call, so every tap below happens with no token.
		MainActivity main = home();
		GridView grid = (GridView) main.findViewById(R.id.goodsShow);
		// The home grid's + only toasts, without opening the login screen.
		row(grid, 0).findViewById(R.id.buyPlus).performClick();
		assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());

		GoodsDetailActivity detail = BrowseTest.firstHomeGoods(main);
		for (int id : new int[] {R.id.goods_detail_add, R.id.goods_detail_cut, R.id.goods_detail_spec, R.id.goods_detail_cart,
				R.id.goods_deatil_ok, R.id.goods_detail_collect}) {
			// next() expects a LoginActivity after every one of the six detail buttons.
			detail.findViewById(id).performClick();
			next(detail, LoginActivity.class);
		}

		((GridView) ((ViewPager) main.findViewById(R.id.homepageMeunViewpager)).getChildAt(0)).performItemClick(null, 0, 0);
		GoodsListActivity goods = next(main, GoodsListActivity.class);
		ListView list = (ListView) goods.findViewById(R.id.goods_listview);
		waitFor("苹果梨's goods", () -> rows(list).contains("红富士苹果"));
		row(list, 1).findViewById(R.id.goods_num_add).performClick();
		// The category list's + opens login as well.
		next(goods, LoginActivity.class);
		goods.findViewById(R.id.goods_cart).performClick();
		next(goods, LoginActivity.class);

		main.findViewById(R.id.advertLayout2).performClick();
		ClassifyGoodsListActivity promo = next(main, ClassifyGoodsListActivity.class);
		ListView promoList = (ListView) promo.findViewById(R.id.cla_goods_listview);
		waitFor("今日特价's goods", () -> rows(promoList).contains("红富士苹果"));
		row(promoList, 1).findViewById(R.id.cla_goods_num_add).performClick();
		// The promotion list's + and cart button open login the same way.
		next(promo, LoginActivity.class);
		promo.findViewById(R.id.cla_goods_cart).performClick();
		next(promo, LoginActivity.class);
	}

	@Test
	public void specCartSheetConfirmOrdersTheCartAndAFailedPlusCanBeTappedAgain() throws Exception {
		// Logs in as this test's member for the cart sheet and network checks.
		String key = logIn("13800000058");
		GoodsDetailActivity detail = searchAndOpen(home(), "西瓜");
		detail.findViewById(R.id.goods_detail_spec).performClick();
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		ExpandableListView groups = (ExpandableListView) root.findViewById(R.id.choose_goods_expandablelistview);
		waitFor("the spec values", () -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 1);
		((GridView) groups.getExpandableListAdapter().getChildView(0, 0, true, null, groups).findViewById(R.id.choose_mygridview)).performItemClick(null, 2, 2);
		waitFor("the 2.5kg price", () -> texts(root).contains("￥15.00"));
		// Adds the 2.5kg chosen above, twice in all.
		root.findViewById(R.id.spec_add).performClick();
		waitFor("one in the cart", () -> "1".equals(text(root, R.id.spec_num)) && root.findViewById(R.id.spec_num).getVisibility() == View.VISIBLE);
		root.findViewById(R.id.spec_add).performClick();
		waitFor("two in the cart", () -> "2".equals(text(root, R.id.spec_num)));
		// the cart sheet's 选好了, before the chooser's own, orders the cart as it is
		root.findViewById(R.id.spec_cart_dialog_image).performClick();
		// The chooser's cart image opens the cart sheet, whose confirm is tapped before the
		// chooser's own button.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.cart_ok).performClick();
		// Reads the one line's cart id from the server to build the expected extra.
		String cartId = ((CartListMessage) send(new GetCartDataModel(key, "2514"), true).getResult()).getData().getCart_list().get(0).getCart_id();
		// Expects cartId|2 for the two 2.5kg.
		assertEquals(cartId + "|2", shadowOf(detail).getNextStartedActivity().getStringExtra("cart_id"));
		// a + that meets no server can be tapped again
		server.stop();
		root.findViewById(R.id.spec_add).performClick();
		waitFor("the failure", () -> "您当前的网络不稳定，请重试".equals(ShadowToast.getTextOfLatestToast()));
		// After the failure toast the + is clickable again, so a later tap can retry.
		assertTrue(root.findViewById(R.id.spec_add).isClickable());
	}

	@Test
	public void specValuesMarkTheChosenOneAndCombineByWholeIds() {
		// a group whose ids are 1, 2, 3: choosing 3 marks 3 alone
		ChooseExpandableAdapter chooser = new ChooseExpandableAdapter(RuntimeEnvironment.getApplication());
		// A single weight group with pid 1 and value ids 1, 2 and 3.
		ChooseExpandableAdapter.TreeNode weight = new ChooseExpandableAdapter.TreeNode();
		weight.pid = 1;
		weight.parent = "重量";
		weight.childs = new ArrayList<Spec_value>(Arrays.asList(new Spec_value(1, 1, "500g"), new Spec_value(2, 1, "1kg"), new Spec_value(3, 1, "2.5kg")));
		// Marks value 3 as chosen for group 1 before the data goes in.
		chooser.select_spec.put(1, 3);
		chooser.UpdateTreeNode(new ArrayList<ChooseExpandableAdapter.TreeNode>(Arrays.asList(weight)));
		// Builds the child grid for group 0 and reads its adapter.
		ListAdapter values = ((GridView) chooser.getChildView(0, 0, true, null, new ListView(RuntimeEnvironment.getApplication()))
				.findViewById(R.id.choose_mygridview)).getAdapter();
		assertFalse(((Spec_value) values.getItem(0)).isSelect());
		// Only position 2, id 3, is marked selected, and position 0 is not.
		assertTrue(((Spec_value) values.getItem(2)).isSelect());

		// goods 501 is 小 with 红 (1|11), goods 502 大 with 蓝 (2|12): 小 goes with 红 alone
		SpecDBDao specs = new SpecDBDao(RuntimeEnvironment.getApplication());
		// Values 1 and 2 belong to spec group 1, and 11 and 12 to group 2.
		specs.addSpecvalue(Arrays.asList(new Spec_value(1, 1, "小"), new Spec_value(2, 1, "大"), new Spec_value(11, 2, "红"), new Spec_value(12, 2, "蓝")));
		List<Spec_list> rels = new ArrayList<Spec_list>();
		// Each combo adds one row per id it holds, all sharing the combo as spec_rel: "1|11" gives
		// goods 501 and "2|12" goods 502.
		for (String combo : new String[] {"1|11", "2|12"}) {
			for (String id : combo.split("\\|")) {
				Spec_list rel = new Spec_list();
				rel.setGoods_id(combo.startsWith("1|") ? 501 : 502);
				rel.setSpec_id(Integer.parseInt(id));
				rel.setSpec_rel(combo);
				rels.add(rel);
			}
		}
		specs.addspeclist(rels);
		Map<Integer, Integer> chosen = new HashMap<Integer, Integer>();
		chosen.put(1, 1);
		chosen.put(2, 11);
		// With id 1 chosen for group 1, only 红 comes back: "2|12" holds the digit 1 inside 12 but
		// not the whole id 1, so 蓝 is left out.
		List<Spec_value> colours = specs.getChildsvalue_select(chosen, 1, 2);
		assertEquals(1, colours.size());
		assertEquals(11, colours.get(0).getSpec_id());
	}

	@Test
	public void homeCartLinePlusWithoutACountSetsOne() throws Exception {
		String key = logIn("13800000068");
		// The server holds two apples before the adapter is built.
		String cartId = ((DefaultMessage) send(new AddCartModel(key, "100", "2"), true).getResult()).getData();
		// The line is given with no count (null) and price 5.00, plus a Handler on the main
		// looper.
		ShoppingCartRecordAdapter lines = new ShoppingCartRecordAdapter(RuntimeEnvironment.getApplication(), new ArrayList<CartListMessage.CartAndSumMessage.CartMessage>(
				Arrays.asList(new CartListMessage.CartAndSumMessage.CartMessage(cartId, "100", "红富士苹果", "5.00", null))), new Handler(Looper.getMainLooper()));
		// Taps + on a freshly built row of that line.
		lines.getView(0, null, new ListView(RuntimeEnvironment.getApplication())).findViewById(R.id.recordPlus).performClick();
		// A + on a line with no count sets the server line to one, not three.
		waitFor("one apple", () -> "100×1".equals(serverCart(key)));
	}
}
