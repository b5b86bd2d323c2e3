package com.quadetec.honghushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.GetOrderMessage;
import com.quadetec.honghushop.bean.GoodsMessage;
import com.quadetec.honghushop.bean.GetMyAddressMessage;
import com.quadetec.honghushop.bean.MyCollectMessage;
import com.quadetec.honghushop.model.AddCartModel;
import com.quadetec.honghushop.model.AddCollectModel;
import com.quadetec.honghushop.model.AddNewAddressModel;
import com.quadetec.honghushop.model.GetMyAddressModel;
import com.quadetec.honghushop.model.GetOrderListModel;
import com.quadetec.honghushop.model.SubmitAssessModel;
import com.quadetec.honghushop.model.SubmitOrderSecondModel;
import com.quadetec.honghushop.model.SureGetGoodsModel;
import com.quadetec.honghushop.model.MyCollectGoodsModel;
import com.quadetec.honghushop.adapter.ClassifyGoodsListAdapter;
import com.quadetec.honghushop.adapter.FirstClassifyAdapter;
import com.quadetec.honghushop.adapter.SecondClassifyAdapter;
import com.quadetec.honghushop.bean.GetGoodsClassifyListMessage;
import com.quadetec.honghushop.bean.GetGoodsListMessage;
import com.quadetec.honghushop.bean.GetGoodsMessage;
import com.quadetec.honghushop.model.GetGoodsModel;
import com.quadetec.honghushop.model.GetSearchAndClassifyModel;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Search, promotions, categories, goods detail and favourites, reviews. */
public class BrowseTest extends AppTest {

	/** Launches the app in 武昌区 as a new user would: Guide, Welcome's start button, the home tab with its goods. */
	static MainActivity home() throws Exception {
		// The fix is set before GuideActivity is built, so it is already in place when the app
		// reads it. startServer clears it before every test.
		located("武汉市", "武昌区");
		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		final Intent[] started = new Intent[1];
		// Guide starts its next screen only after its own work, so the intent is caught inside the
		// polled condition. The one-slot array lets the lambda store it, because a captured local
		// must be effectively final.
		waitFor("the first screen", () -> (started[0] = shadowOf(guide).getNextStartedActivity()) != null);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, started[0]).setup().get();
		welcome.findViewById(R.id.welcome_start).performClick();
		// Main's intent is read right after the click with no wait, so the start button must start
		// Main within the click itself.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
		// This goods name appearing anywhere in Main's window is the sign that the home page's
		// goods request has come back and been shown.
		waitFor("the home page's goods", () -> texts(main.getWindow().getDecorView()).contains("红富士苹果"));
		return main;
	}

	/** The texts of every row a list's adapter holds (headers and footers included). */
	static String rows(AbsListView list) {
		// Every position is asked of the adapter with a null convertView instead of read from
		// laid-out children, so rows off screen count too. Each row's texts end in '\n' and each
		// row in '|', so one row showing 饼干 reads "饼干\n|", and an empty adapter gives "".
		StringBuilder sb = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			sb.append(texts(adapter.getView(i, null, list))).append('|');
		}
		return sb.toString();
	}

	/** The list's load-more footer: shown while there are more pages; a tap loads the next one. */
	static View footer(ListView list) {
		// The load-more footer is the adapter's last position. The paging checks below subtract 2
		// from getCount() for this footer and one leading header.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	@Test
	public void searchFromHomeKeepsHistoryAndPagesResults() throws Exception {
		MainActivity main = home();
		main.findViewById(R.id.home_search).performClick();
		SearchGoodsActivity search = next(main, SearchGoodsActivity.class);
		((EditText) search.findViewById(R.id.search_goods_edit)).setText("饼干");
		search.findViewById(R.id.search_goods_ok).performClick();
		SearchResultActivity result = next(search, SearchResultActivity.class);
		ListView list = (ListView) result.findViewById(R.id.cla_goods_listview);
		// Page 1 must hold 苏打饼干 but not 杂粮饼干, which comes only on page 2. Its absence proves the
		// first page stopped short of the full result.
		waitFor("page 1 of the results", () -> rows(list).contains("苏打饼干"));
		assertFalse(rows(list).contains("杂粮饼干"));
		footer(list).performClick();
		waitFor("page 2 of the results", () -> rows(list).contains("杂粮饼干"));
		// 17 data rows once both pages are in, which is getCount() less the header and footer.
		assertEquals(17, list.getAdapter().getCount() - 2);
		// With the last page loaded, the footer's content is hidden, so no further page is
		// offered.
		assertEquals(View.GONE, footer(list).findViewById(R.id.xlistview_footer_content).getVisibility());
		// after page 2 a tap on the first row still opens the first row's goods (苏打饼干)
		list.performItemClick(null, 1, 0);
		// Position 1 is the first data row, because position 0 is the header. This shows the click
		// still indexes the merged list after page 2 was appended.
		assertEquals("150", shadowOf(result).getNextStartedActivity().getStringExtra("goodsid"));

		// the keyword is kept: a new search screen lists it, and clearing empties the history
		SearchGoodsActivity again = Robolectric.buildActivity(SearchGoodsActivity.class).setup().get();
		ListView history = (ListView) again.findViewById(R.id.search_history_listview);
		// A fresh SearchGoodsActivity shows the keyword, so the history outlives the screen that
		// stored it.
		assertEquals("饼干\n|", rows(history));
		again.findViewById(R.id.search_history_clear).performClick();
		// Clearing needs no wait: the adapter is empty straight after the click.
		assertEquals(0, history.getAdapter().getCount());
		assertEquals(View.VISIBLE, again.findViewById(R.id.search_history_empty).getVisibility());
	}

	@Test
	public void promotionTilesListTheirOwnGoods() throws Exception {
		MainActivity main = home();
		// Each row holds a tile's title, a goods its list must show, and a goods it must not show.
		// The third column proves each tile loads its own list, not a shared one.
		String[][] tiles = {{"今日疯抢", "赣南脐橙", "砀山酥梨"}, {"今日特价", "砀山酥梨", "赣南脐橙"}, {"优惠促销", "花生油", "红富士苹果"}};
		int[] ids = {R.id.advertLayout1, R.id.advertLayout2, R.id.advertLayout3};
		for (int i = 0; i < 3; i++) {
			// Every tile is tapped on the same Main. next() takes the started intent off Main's
			// queue, so each pass reads only its own tile's start.
			main.findViewById(ids[i]).performClick();
			ClassifyGoodsListActivity promo = next(main, ClassifyGoodsListActivity.class);
			assertTrue(texts(promo.getWindow().getDecorView()).contains(tiles[i][0]));
			ListView list = (ListView) promo.findViewById(R.id.cla_goods_listview);
			final String shown = tiles[i][1];
			waitFor(tiles[i][0] + "'s goods", () -> rows(list).contains(shown));
			assertFalse(tiles[i][0], rows(list).contains(tiles[i][2]));
		}
	}

	@Test
	public void categoryColumnGoodsPagingAndPopup() throws Exception {
		MainActivity main = home();
		ViewPager menus = (ViewPager) main.findViewById(R.id.homepageMeunViewpager);
		// The menu pager gets its pages only after the categories load, so it is polled until it
		// has a child.
		waitFor("the category menu", () -> menus.getChildCount() > 0);
		GridView grid = (GridView) menus.getChildAt(0);
		grid.performItemClick(null, 0, 0); // 新鲜水果
		GoodsListActivity goods = next(main, GoodsListActivity.class);
		// the title is the delivery area that the home title shows
		assertEquals("武昌区\n", texts(goods.findViewById(R.id.goodslist_title)));
		LinearLayout column = (LinearLayout) goods.findViewById(R.id.goods_classify);
		ListView list = (ListView) goods.findViewById(R.id.goods_listview);
		// The left column lists the chosen category's two sub-categories, and the list starts on
		// the first of them.
		assertEquals("苹果梨\n柑橘橙\n", texts(column));
		waitFor("苹果梨's goods", () -> rows(list).contains("红富士苹果"));
		assertFalse(rows(list).contains("赣南脐橙"));
		column.getChildAt(1).performClick();
		// Both conditions are required, so the wait ends only once the list has been replaced
		// rather than appended to.
		waitFor("柑橘橙's goods", () -> rows(list).contains("赣南脐橙") && !rows(list).contains("红富士苹果"));

		// the popup switches to 休闲零食 / 饼干糕点, whose 17 goods come in two pages
		goods.findViewById(R.id.goods_list_category).performClick();
		// The category button opens a PopupWindow, not an activity, so it is fetched from the
		// application's shadow.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		LinearLayout firsts = (LinearLayout) popup.getContentView().findViewById(R.id.category_linear);
		firsts.getChildAt(5).performClick();
		ListView seconds = (ListView) popup.getContentView().findViewById(R.id.popup_second_listview);
		// This first-level category has just one sub-category, so the second list has one row.
		assertEquals("饼干糕点\n|", rows(seconds));
		seconds.performItemClick(null, 0, 0);
		// Picking a sub-category closes the popup and leaves only that sub-category in the column.
		assertFalse(popup.isShowing());
		assertEquals("饼干糕点\n", texts(column));
		waitFor("page 1 of 饼干糕点", () -> rows(list).contains("苏打饼干"));
		// 15 rows per page, so the category's 17 goods leave 2 for the second page.
		assertEquals(15, list.getAdapter().getCount() - 2);
		footer(list).performClick();
		waitFor("page 2 of 饼干糕点", () -> list.getAdapter().getCount() - 2 == 17);
		assertEquals(View.GONE, footer(list).findViewById(R.id.xlistview_footer_content).getVisibility());

		// search is open from the category list too
		goods.findViewById(R.id.goodslist_search).performClick();
		// next() fails unless the search screen is the activity started last.
		next(goods, SearchGoodsActivity.class);
	}

	/** A pull down on a pull-to-refresh view, as a finger makes it. */
	static void pullDown(View view) {
		// All four events share one down time, and x stays at 10.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		// Two moves carry the finger from y=100 to 900 over 150 ms before it lifts, a drag of 800
		// pixels, the way a finger pulls the header down.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 900, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 900, 0));
	}

	/** Opens the first goods of the home grid (红富士苹果) as a tap on its row does. */
	static GoodsDetailActivity firstHomeGoods(MainActivity main) throws Exception {
		// The grid's first position is built through its adapter and clicked, so the test does not
		// rely on the grid having been laid out.
		GridView grid = (GridView) main.findViewById(R.id.goodsShow);
		grid.getAdapter().getView(0, null, grid).performClick();
		GoodsDetailActivity detail = next(main, GoodsDetailActivity.class);
		// The detail's goods field is filled once its request returns, and the checks below read
		// the screen drawn from it.
		waitFor("the goods detail", () -> detail.goods != null);
		return detail;
	}

	@Test
	public void goodsDetailImagesAndFavourites() throws Exception {
		// Logging in first stores the token before home() builds the screens that read it.
		String key = logIn("13800000008");
		MainActivity main = home();
		GoodsDetailActivity detail = firstHomeGoods(main);
		String shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("红富士苹果\n￥6.80"));
		assertTrue(shown, shown.contains("满20元起送，店铺配送，约30分钟送达"));
		// "(0)": the goods has no reviews yet.
		assertTrue(shown, shown.contains("(0)"));

		// a tap on the picture opens the full-screen pager at that picture
		ViewGroup pager = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.goodsdetail_viewpager)).getChildAt(0);
		// The pictures are added after the detail loads, so the inner pager is polled for its
		// first child.
		waitFor("the pictures", () -> pager.getChildCount() > 0);
		pager.getChildAt(0).performClick();
		ShowPhoneActivity photos = next(detail, ShowPhoneActivity.class);
		// One picture, shown as 1 of 1.
		assertEquals("1/1\n", texts(photos.findViewById(R.id.show_phone_index)));

		// favourite: the favourites list holds it; unfavourite: a refresh empties the list
		detail.findViewById(R.id.goods_detail_collect).performClick();
		waitFor("favoured", () -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
		// Idling runs the work the tab switch posted, so the mine page's views exist before one is
		// looked up.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.mine_collext).performClick();
		MyCollectActivity collect = next(main, MyCollectActivity.class);
		ListView favourites = (ListView) collect.findViewById(R.id.collect_listView);
		waitFor("the favourite listed", () -> rows(favourites).contains("红富士苹果"));
		// A second tap on the same detail screen turns the favourite off.
		detail.findViewById(R.id.goods_detail_collect).performClick();
		waitFor("unfavoured", () -> "取消收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		// a refresh that fails on the network closes its header, so the next pull refreshes again
		String url = FinalContent.FinalUrl;
		// A loopback port with nothing listening makes the refresh fail while the screen stays
		// open.
		FinalContent.FinalUrl = "http://127.0.0.1:1/";
		pullDown(collect.findViewById(R.id.goods_detail_refresh_view));
		waitFor("the failure", () -> "您当前的网络不稳定，请重试".equals(ShadowToast.getTextOfLatestToast()));
		FinalContent.FinalUrl = url;
		pullDown(collect.findViewById(R.id.goods_detail_refresh_view));
		// This pull only refreshes if the failed one closed its header, and the now empty list
		// shows that it did.
		waitFor("the list refreshed empty", () -> favourites.getAdapter().getCount() == 0);

		// favoured again, then removed from the list by its swipe menu: gone on the server too
		detail.findViewById(R.id.goods_detail_collect).performClick();
		waitFor("favoured again", () -> "收藏成功！".equals(ShadowToast.getTextOfLatestToast()));
		pullDown(collect.findViewById(R.id.goods_detail_refresh_view));
		waitFor("the favourite listed again", () -> favourites.getAdapter().getCount() == 1);
		// A fresh view of row 0 is taken, and its second child holds the swipe menu, whose first
		// child removes the favourite.
		ViewGroup row = (ViewGroup) favourites.getAdapter().getView(0, null, favourites);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		waitFor("the favourite removed", () -> favourites.getAdapter().getCount() == 0);
		// The server is asked directly, so the removal is checked at its source and not only in
		// the adapter.
		MyCollectMessage held = (MyCollectMessage) send(new MyCollectGoodsModel(key, "2514", "20", "1"), true).getResult();
		assertEquals(0, held.getData().getCount());

		// listed once more; a refresh answered with no list at all empties it and closes its header for the next pull
		send(new AddCollectModel(key, "100"), false);
		pullDown(collect.findViewById(R.id.goods_detail_refresh_view));
		waitFor("the favourite listed once more", () -> favourites.getAdapter().getCount() == 1);
		// From here the server answers list requests without any list.
		server.leaveOutLists(true);
		pullDown(collect.findViewById(R.id.goods_detail_refresh_view));
		waitFor("the list emptied", () -> !PurseAndAddressTest.rows(collect, R.id.collect_listView).contains("红富士苹果"));
		// The list comes back, and the next pull shows the favourite only if the emptying refresh
		// closed its header.
		server.leaveOutLists(false);
		pullDown(collect.findViewById(R.id.goods_detail_refresh_view));
		waitFor("the favourite listed after the next refresh", () -> favourites.getAdapter().getCount() == 1);
	}

	/**
	 * Reviews exist only after a finished order is reviewed: a new member orders the red apple (goods 100) and
	 * the 16 biscuits 151-166 (paid on delivery), the shop ships, the member receives and reviews each goods
	 * with 5 stars and "好吃" but 151 with 3 and 152 with 1.
	 */
	private void reviewedOrder() throws Exception {
		// A new member is used, so the order list holds just the order made below.
		String key = logIn("13800000088");
		// An order needs a delivery address, so one is added and its id read back.
		send(new AddNewAddressModel(key, "5", "2514", "张三", "1", "中南路8号", "1栋101", "13800000088", "114.33", "30.54", 1, "258"), true);
		String address = ((GetMyAddressMessage) send(new GetMyAddressModel(key), true).getResult()).getData().get(0).getAddress_id();
		StringBuilder cartIds = new StringBuilder();
		List<GoodsMessage> goods = new ArrayList<GoodsMessage>();
		// Ids 150 to 166 make 17 goods: 150 is swapped for the apple, 100, and 151 to 166 are the
		// 16 biscuits.
		for (int id = 150; id <= 166; id++) {
			String goodsId = id == 150 ? "100" : String.valueOf(id);
			String cartId = ((DefaultMessage) send(new AddCartModel(key, goodsId, "1"), true).getResult()).getData();
			// Cart entries are joined as "cartId|1" with commas, one of each goods.
			cartIds.append(cartIds.length() > 0 ? "," : "").append(cartId).append("|1");
			GoodsMessage g = new GoodsMessage();
			g.setGoods_id(goodsId);
			// 15 goods get 5 stars, 151 gets 3 and 152 gets 1, which gives the store's 15/1/1
			// statistics checked later.
			g.setScore(id == 151 ? 3 : id == 152 ? 1 : 5);
			g.setGoods_idea(id == 150 ? "很新鲜" : id == 152 ? "受潮了" : "好吃");
			goods.add(g);
		}
		send(new SubmitOrderSecondModel(key, cartIds.toString(), "1", address, "", "offline", "", "0"), true);
		// The first entry of the list is taken as the order just placed, since the member has no
		// other.
		String order = ((GetOrderMessage) send(new GetOrderListModel(key, "2514", "10", "1"), true).getResult()).getData().getList_data().get(0).getOrder_id();
		assertTrue(server.shipOrder(order));
		send(new SureGetGoodsModel(key, order), true);
		DefaultMessage reviewed = (DefaultMessage) send(new SubmitAssessModel(key, order, "5", "5", "4", goods), true).getResult();
		assertEquals("评价成功", reviewed.getMsg());
	}

	@Test
	public void goodsAndStoreReviewsWithStatisticsAndPaging() throws Exception {
		// reviewedOrder logs in, so the screens home() opens run as that member.
		reviewedOrder();
		MainActivity main = home();
		// the goods detail previews the apple's one review; all its reviews are one tap on
		GoodsDetailActivity detail = firstHomeGoods(main);
		ListView preview = (ListView) detail.findViewById(R.id.detail_assess_listview);
		waitFor("the review preview", () -> rows(preview).contains("很新鲜"));
		// "(1)": the apple's single review.
		assertTrue(texts(detail.findViewById(R.id.goods_assess)).contains("(1)"));
		detail.findViewById(R.id.goods_detail_assess).performClick();
		GoodsAssessActivity goodsReviews = next(detail, GoodsAssessActivity.class);
		waitFor("the goods statistics", () -> texts(goodsReviews.getWindow().getDecorView()).contains("全部(1)\n好评(1)\n中评(0)\n差评(0)"));
		ListView goodsList = (ListView) goodsReviews.findViewById(R.id.goods_assess_listview);
		waitFor("the goods review", () -> rows(goodsList).contains("很新鲜"));

		// the store's reviews, from a category list: statistics, two pages, the 差评 tab
		ViewPager menus = (ViewPager) main.findViewById(R.id.homepageMeunViewpager);
		((GridView) menus.getChildAt(0)).performItemClick(null, 0, 0);
		GoodsListActivity category = next(main, GoodsListActivity.class);
		category.findViewById(R.id.goods_list_assess).performClick();
		AssessActivity store = next(category, AssessActivity.class);
		// 17 reviews in all, one per goods ordered, split 15 good, 1 middle and 1 bad by the
		// scores reviewedOrder gave.
		waitFor("the store statistics", () -> texts(store.getWindow().getDecorView()).contains("全部(17)\n好评(15)\n中评(1)\n差评(1)"));
		assertTrue(texts(store.findViewById(R.id.delivery_service)).contains("4.0"));
		ListView list = (ListView) store.findViewById(R.id.assess_listview);
		// The first page brings 15 of the 17, and the footer fetches the other 2.
		waitFor("page 1 of the store's reviews", () -> list.getAdapter().getCount() - 2 == 15);
		footer(list).performClick();
		waitFor("page 2 of the store's reviews", () -> list.getAdapter().getCount() - 2 == 17);
		assertEquals(View.GONE, footer(list).findViewById(R.id.xlistview_footer_content).getVisibility());
		store.findViewById(R.id.bad_assess).performClick();
		// The 差评 tab leaves only 152's review, the 1-star "受潮了".
		waitFor("the bad reviews", () -> list.getAdapter().getCount() - 2 == 1 && rows(list).contains("受潮了"));
	}

	@Test
	public void aKeywordWithASpaceFindsItsGoods() throws Exception {
		// The keyword with its space goes to both the goods query and the search query, and each
		// must find the same goods.
		GetGoodsMessage goods = (GetGoodsMessage) send(new GetGoodsModel("2514", "", "", "", "", "", "", "西瓜 500g", 1), false).getResult();
		assertEquals("麒麟西瓜 500g", goods.getData().getList_data().get(0).getGoods_name());
		GetGoodsListMessage search = (GetGoodsListMessage) send(new GetSearchAndClassifyModel("2514", 0, "", "", "15", "1", "西瓜 500g"), false).getResult();
		assertEquals("麒麟西瓜 500g", search.getData().getList_data().get(0).getGoods_name());
	}

	@Test
	public void categoryAndGoodsRowsKeepTheirOwnMarksAndCounts() {
		// The adapters are driven directly, with no server, on empty entries inside a bare
		// ListView.
		ListView parent = new ListView(RuntimeEnvironment.getApplication());
		List<GetGoodsClassifyListMessage.DataEntity> two = Arrays.asList(new GetGoodsClassifyListMessage.DataEntity(), new GetGoodsClassifyListMessage.DataEntity());
		// a first-level list given at construction is drawn with its first row selected
		new FirstClassifyAdapter(two, RuntimeEnvironment.getApplication()).getView(1, null, parent);
		// a new second-level list marks only its own first row
		SecondClassifyAdapter second = new SecondClassifyAdapter(new ArrayList<GetGoodsClassifyListMessage.DataEntity>(), RuntimeEnvironment.getApplication());
		second.updateListData(two);
		// Row 1 is marked in the old list, and handing over a new list must move the mark back to
		// the new list's row 0.
		second.changeItemBg(1);
		second.updateListData(Arrays.asList(new GetGoodsClassifyListMessage.DataEntity(), new GetGoodsClassifyListMessage.DataEntity()));
		assertEquals(View.VISIBLE, second.getView(0, null, parent).findViewById(R.id.checkState).getVisibility());
		assertEquals(View.INVISIBLE, second.getView(1, null, parent).findViewById(R.id.checkState).getVisibility());
		// + on one goods row counts that row only
		ClassifyGoodsListAdapter goods = new ClassifyGoodsListAdapter(Arrays.asList(new GetGoodsMessage.DataEntity.ListDataEntity(),
				new GetGoodsMessage.DataEntity.ListDataEntity()), RuntimeEnvironment.getApplication());
		// Each getView is a fresh view with no convertView, so the count read back must be held by
		// the adapter's data, not by a view.
		goods.getView(0, null, parent).findViewById(R.id.buyPlus).performClick();
		assertEquals("1", ((TextView) goods.getView(0, null, parent).findViewById(R.id.goodMount)).getText().toString());
		assertEquals("0", ((TextView) goods.getView(1, null, parent).findViewById(R.id.goodMount)).getText().toString());
	}

	@Test
	public void aGoodsReviewPageThatFailedToLoadIsAskedForAgain() throws Exception {
		// 30 reviews of the red apple (goods 100), from 30 orders of three (20.40) by one member, each paid on delivery
		String key = logIn("13800000098");
		send(new AddNewAddressModel(key, "5", "2514", "张三", "1", "中南路8号", "1栋101", "13800000098", "114.33", "30.54", 1, "258"), true);
		String address = ((GetMyAddressMessage) send(new GetMyAddressModel(key), true).getResult()).getData().get(0).getAddress_id();
		// 30 orders, each with one 5-star review of the apple, make 30 reviews, two pages of 15.
		for (int i = 0; i < 30; i++) {
			String cartId = ((DefaultMessage) send(new AddCartModel(key, "100", "3"), true).getResult()).getData();
			send(new SubmitOrderSecondModel(key, cartId + "|3", "1", address, "", "offline", "", "0"), true);
			String order = ((GetOrderMessage) send(new GetOrderListModel(key, "2514", "10", "1"), true).getResult()).getData().getList_data().get(0).getOrder_id();
			assertTrue(server.shipOrder(order));
			send(new SureGetGoodsModel(key, order), true);
			GoodsMessage g = new GoodsMessage();
			g.setGoods_id("100");
			g.setScore(5);
			g.setGoods_idea("第" + i + "箱很甜");
			send(new SubmitAssessModel(key, order, "5", "5", "5", Arrays.asList(g)), true);
		}
		// The review screen is built directly without the home screens, so the store id is put in
		// preferences by hand.
		SPUtil.putData(RuntimeEnvironment.getApplication(), "store_id", "5");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsAssessActivity.class).putExtra("goods_id", "100");
		GoodsAssessActivity reviews = Robolectric.buildActivity(GoodsAssessActivity.class, intent).setup().get();
		ListView list = (ListView) reviews.findViewById(R.id.goods_assess_listview);
		waitFor("page 1", () -> list.getAdapter().getCount() - 2 == 15);
		String url = FinalContent.FinalUrl;
		FinalContent.FinalUrl = "http://127.0.0.1:1/"; // nothing listens there
		footer(list).performClick();
		// The failure shows up only as the network toast, and the list keeps page 1.
		waitFor("page 2 to fail", () -> "您当前的网络不稳定，请重试".equals(ShadowToast.getTextOfLatestToast()));
		FinalContent.FinalUrl = url;
		footer(list).performClick();
		// 30 rows in all: the retried tap fetched page 2 itself, not a page past it.
		waitFor("page 2", () -> list.getAdapter().getCount() - 2 == 30);
	}
}
