/*
 * Checks the app's start screen on first and later launches, the no-network dialog, Welcome,
 * Main's tabs and back key, the choice of delivery area and the home page. Each test builds real
 * activities under Robolectric against the test server. Most tests go through launch, which builds
 * GuideActivity and waits until it finishes so next can read the activity it started.
 * launchedBefore marks the app as already launched, after which a launch goes straight to Main.
 * Results are read back through SPUtil, the two database daos and the adapters of the screens, and
 * the helpers current, back, rows and pull drive the screens as a user would.
 */
package com.quadetec.honghushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quadetec.honghushop.bean.GetGoodsClassifyMessage;
import com.quadetec.honghushop.bean.IsUpdateCacheMessage;
import com.quadetec.honghushop.db.ClassifyDBDao;
import com.quadetec.honghushop.db.IsUpdateDBDao;
import com.quadetec.honghushop.main.fragment.HomepageFragment;
import com.quadetec.honghushop.main.fragment.MineFragment;
import com.quadetec.honghushop.main.fragment.OrderFragment;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.honghushop.view.RefreshableView;
import com.quadetec.honghushop.view.SideBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The start, Welcome, Main's tabs, the delivery area and the home page. */
public class StartAndHomeTest extends AppTest {

	/**
	 * The one application all activities of a test share; its preferences and databases are what
	 * the assertions read.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	// ---------------------------------------------------------------- start

	@Test
	public void firstLaunchStoresTheServiceableAreasAndCategoriesThenShowsWelcome() throws Exception {
		// The first launch goes to Welcome only after storing the areas and categories checked
		// below.
		Activity welcome = next(launch(), WelcomeActivity.class);

		assertEquals("17,18", SPUtil.getData(app, "proid"));
		assertEquals("258,275", SPUtil.getData(app, "cityid"));
		assertEquals("2514,2516,2601", SPUtil.getData(app, "areaid"));
		// The server's 19 categories are kept in the local database, and 3 stamps are kept beside
		// them.
		assertEquals(19, new ClassifyDBDao(app).getAllclassify().size());
		List<IsUpdateCacheMessage.UpdateCacheMessage> stamps = new IsUpdateDBDao(app).getAllcaches();
		assertEquals(3, stamps.size());
		assertEquals("1467302400", stamp(stamps, "g_class"));
		assertTrue(texts(welcome.getWindow().getDecorView()).length() > 0);
	}

	@Test
	public void laterLaunchRefetchesCategoriesOnlyWhenTheServerStampIsNewer() throws Exception {
		launchedBefore();
		IsUpdateDBDao stamps = new IsUpdateDBDao(app);
		// The local stamp is set equal to the server's g_class stamp, and one made-up category
		// stands in as the stored list.
		stamps.addcache(Arrays.asList(new IsUpdateCacheMessage.UpdateCacheMessage("g_class", "1467302400")));
		ClassifyDBDao classes = new ClassifyDBDao(app);
		classes.addclassify(Arrays.asList(new GetGoodsClassifyMessage.GoodsClassifyMessage(99, "旧分类", "0", 1, "")));

		// the same stamp: the stored list stays, and a later launch goes straight to the home tab
		Intent toMain = shadowOf(launch()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
		assertEquals("tab1", toMain.getStringExtra("tab"));
		// Equal stamps mean no fetch, so the single made-up category is still all there is.
		assertEquals(1, classes.getAllclassify().size());

		// an older local stamp: the whole list is fetched again and the stamp moves on
		stamps.Updatecache("g_class", "1467302399");
		// With the local stamp one lower than the server's, the launch fetches again.
		next(launch(), MainActivity.class);
		List<GetGoodsClassifyMessage.GoodsClassifyMessage> now = classes.getAllclassify();
		// 19, not 20: the fetched list replaces the stored one instead of adding to it.
		assertEquals(19, now.size());
		assertEquals("新鲜水果", now.get(0).getGc_name());
		assertEquals("1467302400", stamp(stamps.getAllcaches(), "g_class"));
	}

	@Test
	public void aStoredCategoryGivesItsParentBack() {
		ClassifyDBDao classes = new ClassifyDBDao(app);
		classes.addclassify(Arrays.asList(new GetGoodsClassifyMessage.GoodsClassifyMessage(11, "苹果梨", "1", 1, "")));
		// The third constructor argument, "1", is the stored parent of category 11, and the lookup
		// returns it as a number.
		assertEquals(1, classes.getprovicename("11"));
	}

	@Test
	public void withoutNetworkTheDialogEitherGoesOnOrOpensSettings() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network and no Wi-Fi info the start sees no connection and shows its
		// dialog.
		shadowOf(cm).setActiveNetworkInfo(null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);

		// 确定: the system settings open and the start waits
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("网络好像开小差了"));
		dialog.findViewById(R.id.dialog_determine).performClick();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(guide).getNextStartedActivity().getAction());
		// The settings open, the dialog closes and the start stays, so the user can come back
		// after connecting.
		assertFalse(dialog.isShowing());
		assertFalse(guide.isFinishing());

		// 取消: the app goes on without asking the server anything
		guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cannel).performClick();
		// guide is reassigned, so the lambda needs this final copy.
		final GuideActivity second = guide;
		waitFor("the start to move on", second::isFinishing);
		next(second, WelcomeActivity.class);
		// Nothing was fetched: the areas stay empty and the category table returns null rather
		// than an empty list.
		assertEquals("", SPUtil.getData(app, "areaid"));
		assertNull(new ClassifyDBDao(app).getAllclassify());
	}

	@Test
	public void theStartGoesOnWhenTheStampsLackCategoriesOrTheServerFails() throws Exception {
		// a first launch whose stamps name no categories: none are fetched and Welcome shows
		server.stamped = new String[] {"area", "adv"};
		next(launch(), WelcomeActivity.class);
		assertNull(new ClassifyDBDao(app).getAllclassify());
		// no stamps at all: on to the home tab
		server.stamped = new String[0];
		// With no stamps a launch skips Welcome as well and goes straight to Main.
		next(launch(), MainActivity.class);
		// the area request fails on the network (nothing listens on port 1): on to the home tab
		FinalContent.FinalUrl = "http://127.0.0.1:1/";
		next(launch(), MainActivity.class);
	}

	// ---------------------------------------------------------------- welcome

	@Test
	public void welcomeEndsInMainOnTheHomeTab() throws Exception {
		located("武汉市", "武昌区");
		Activity welcome = next(launch(), WelcomeActivity.class);
		View start = welcome.findViewById(R.id.welcome_start);
		// The start button stays hidden until the last Welcome page.
		assertEquals(View.GONE, start.getVisibility());
		ViewPager pager = (ViewPager) welcome.findViewById(R.id.welcome_viewpager);
		// Jumping to the last page is enough to show it, with no swipe.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		assertEquals(View.VISIBLE, start.getVisibility());
		start.performClick();

		MainActivity main = next(welcome, MainActivity.class);
		// Welcome finishes itself, so back from Main does not return to it.
		assertTrue(welcome.isFinishing());
		homeShows(main, "红富士苹果");
	}

	// ---------------------------------------------------------------- tabs and back

	@Test
	public void mainSwitchesTabsAndBackReturnsToTheFirstThenLeaves() throws Exception {
		MainActivity main = main();
		FragmentTabHost tabs = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
		// The home fragment is the first shown, because Main is opened with tab1.
		assertTrue(current(main) instanceof HomepageFragment);
		// the three indicators sit in the tab bar; a tap on one switches to its tab
		assertEquals("首页\n订单\n我的\n", texts(tabs.getTabWidget()));
		assertTrue(tabs.getTabWidget().getChildTabViewAt(1).performClick());
		assertTrue(current(main) instanceof OrderFragment);
		assertTrue(tabs.getTabWidget().getChildTabViewAt(2).performClick());
		assertTrue(current(main) instanceof MineFragment);

		// The first back from another tab returns to the home tab instead of leaving.
		back(main);
		assertTrue(current(main) instanceof HomepageFragment);
		assertFalse(main.isFinishing());
		back(main);
		// On the home tab one back only warns; a second within the window finishes Main.
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	@Test
	public void backsMoreThanTwoSecondsApartDoNotLeave() throws Exception {
		MainActivity main = main();
		back(main);
		// 2100 ms is past the two-second window, so the next back warns again instead of leaving,
		// and only the third leaves.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		back(main);
		assertFalse(main.isFinishing());
		back(main);
		assertTrue(main.isFinishing());
	}

	// ---------------------------------------------------------------- area

	@Test
	public void withoutAFixTheUserPicksCityAndDistrictAndTheHomeLoadsForIt() throws Exception {
		launchedBefore();
		MainActivity main = next(launch(), MainActivity.class);
		main.findViewById(R.id.choiceArea).performClick();
		Activity area = next(main, AreaActivity.class);
		// Without a located fix there is no district to offer, so the city picker is used.
		area.findViewById(R.id.area_city).performClick();
		ChangeCityActivity cities = next(area, ChangeCityActivity.class);
		ListView list = (ListView) cities.findViewById(R.id.city_content);
		waitFor("the cities", () -> list.getAdapter() != null);
		// only the serviceable cities, under their letters
		assertEquals("C\n长沙市\nW\n武汉市\n", rows(list));

		// the letter index
		SideBar bar = (SideBar) cities.findViewById(R.id.city_sidrbar);
		// Aims at the middle of the W band: the bar's height times (index of W + 0.5) over the
		// number of letters. With a height of 1000, W at index 5 and 20 letters, that is 275.
		float y = bar.getHeight() * (Arrays.asList(SideBar.LETTERS).indexOf("W") + 0.5f) / SideBar.LETTERS.length;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		// Touching a letter shows it in the overlay text view.
		assertEquals("W", ((TextView) cities.findViewById(R.id.dialog)).getText().toString());

		// the search
		EditText search = (EditText) cities.findViewById(R.id.search);
		search.setText("长沙");
		// The search runs from the keyboard's search action, not as each letter is typed.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitFor("the search", () -> list.getAdapter().getCount() == 1);
		// Picking 长沙市 opens the district grid for that city.
		list.performItemClick(list.getChildAt(0), 0, 0);

		Activity district = next(cities, AreaActivity.class);
		GridView grid = (GridView) district.findViewById(R.id.area);
		assertEquals("天心区\n", rows(grid));
		district.findViewById(R.id.goShopping).performClick();
		// Shopping stores the chosen district and city, both ids and names, for the home page to
		// read.
		assertEquals("2601", SPUtil.getData(app, "area_id"));
		assertEquals("天心区", SPUtil.getData(app, "area_name"));
		assertEquals("275", SPUtil.getData(app, "city_id"));
		assertEquals("长沙市", SPUtil.getData(app, "city_name"));

		MainActivity home = next(district, MainActivity.class);
		homeShows(home, "红富士苹果");
		assertEquals("天心区", ((TextView) home.findViewById(R.id.choiceArea)).getText().toString());
		// The home's goods grid shows a first page of 6.
		assertEquals(6, goods(home).getAdapter().getCount());
	}

	@Test
	public void leavingTheHomeWhileItWaitsForAFixEndsItsWait() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "tab1");
		// Runs Main through its whole life while it still waits for a location fix.
		Robolectric.buildActivity(MainActivity.class, intent).setup().pause().stop().destroy();
		// Three seconds of queued main-thread work then run after destroy; the test has no
		// assertions, so it passes as long as that work throws nothing.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void aFixInAServiceableDistrictIsUsedElseTheSwitchDialogOrThePickers() throws Exception {
		// a fix in a serviceable district and no saved area: it is used
		located("武汉市", "武昌区");
		launchedBefore();
		MainActivity main = next(launch(), MainActivity.class);
		homeShows(main, "红富士苹果");
		assertEquals("武昌区", ((TextView) main.findViewById(R.id.choiceArea)).getText().toString());
		// The located district's id 2514 and its city 258 are saved, because no area was saved
		// before.
		assertEquals("2514", SPUtil.getData(app, "area_id"));
		assertEquals("258", SPUtil.getData(app, "city_id"));

		// a later launch with another saved district: the switch dialog offers the located one
		SPUtil.putData(app, "area_id", "2516");
		SPUtil.putData(app, "area_name", "洪山区");
		// isFirst is static, so it keeps the value the previous Main left; it is set back to 0
		// before each new Main here.
		HonghuShopApplication.isFirst = 0;
		main = main();
		waitFor("the switch dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(texts(dialog.getWindow().getDecorView()).contains("当前定位城市是武昌区,是否切换?"));
		// While the dialog is up the saved district is still the one shown.
		assertEquals("洪山区", ((TextView) main.findViewById(R.id.choiceArea)).getText().toString());
		dialog.findViewById(R.id.dialog_determine).performClick();
		assertEquals("2514", SPUtil.getData(app, "area_id"));
		assertEquals("武昌区", ((TextView) main.findViewById(R.id.choiceArea)).getText().toString());
		// The reload has no text to wait on, so the test waits 1.5 seconds of wall time and then
		// checks the grid.
		long reloaded = System.currentTimeMillis() + 1500;
		waitFor("the district's goods to reload", () -> System.currentTimeMillis() > reloaded);
		assertEquals(6, goods(main).getAdapter().getCount());

		// a fix in an unserved district of a served city: its serviceable districts are offered
		SPUtil.deleteData(app, "area_id");
		HonghuShopApplication.isFirst = 0;
		located("武汉市", "江岸区");
		main = main();
		Activity area = next(main, AreaActivity.class);
		// Only the two serviceable districts of 武汉市 are offered, not the located 江岸区.
		assertEquals("武昌区\n洪山区\n", rows((GridView) area.findViewById(R.id.area)));

		// a fix in an unserved city: the city picker
		HonghuShopApplication.isFirst = 0;
		located("荆州市", "沙市区");
		// A fix in a city with no serviceable areas goes straight to the city picker.
		next(main(), ChangeCityActivity.class);
	}

	@Test
	public void withNoServiceableDistrictShoppingChoosesNothing() throws Exception {
		// no serviceable areas stored (the start could not fetch them): the grid is empty
		Intent intent = new Intent(app, AreaActivity.class).putExtra("from", "city").putExtra("cityid", "258").putExtra("cityname", "武汉市");
		// Opened as if from the city picker for city 258, while the preferences are empty.
		AreaActivity area = Robolectric.buildActivity(AreaActivity.class, intent).setup().get();
		assertEquals(0, ((GridView) area.findViewById(R.id.area)).getAdapter().getCount());
		area.findViewById(R.id.goShopping).performClick();
		// With nothing to pick the screen stays open and no area is saved.
		assertFalse(area.isFinishing());
		assertEquals("", SPUtil.getData(app, "area_id"));
	}

	// ---------------------------------------------------------------- home page

	@Test
	public void homePageShowsItsPartsRefreshesLoadsMoreAndOpensWhatIsTapped() throws Exception {
		located("武汉市", "武昌区");
		launchedBefore();
		MainActivity main = next(launch(), MainActivity.class);
		homeShows(main, "红富士苹果");
		View root = main.getWindow().getDecorView();
		// The texts of the whole window are collected once and searched for each section and
		// category name.
		String shown = texts(root);
		for (String part : new String[] {"今日疯抢", "限时抢购", "今日特价", "每日低价", "优惠促销", "满减优惠",
				"新鲜水果", "时令蔬菜", "肉禽蛋品", "粮油调味", "酒水饮料", "休闲零食"}) {
			assertTrue(part, shown.contains(part));
		}
		ViewPager banners = (ViewPager) main.findViewById(R.id.pager);
		// The home shows three banners and one page of category menus.
		assertEquals(3, banners.getAdapter().getCount());
		ViewPager menus = (ViewPager) main.findViewById(R.id.homepageMeunViewpager);
		assertEquals(1, menus.getAdapter().getCount());
		waitFor("the centre advert", () -> ((android.widget.ImageView) main.findViewById(R.id.centerAdert)).getDrawable() != null);

		// load more: the second page of 今日特价, then none left
		GridView goods = goods(main);
		assertEquals(6, goods.getAdapter().getCount());
		main.findViewById(R.id.pullToRefrsh).performClick();
		// The second page adds 5 goods, for 11 in all.
		waitFor("the second page", () -> goods.getAdapter().getCount() == 11);
		main.findViewById(R.id.pullToRefrsh).performClick();
		// A further request finds no more goods: only the toast shows, and the count stays 11.
		waitFor("the end of the list", () -> "没有更多商品了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, goods.getAdapter().getCount());

		// pull to refresh: back to the first page
		pull((RefreshableView) main.findViewById(R.id.refreshHomePage));
		// A refresh reloads only the first page, so the grid falls back to 6.
		waitFor("the refresh", () -> goods.getAdapter().getCount() == 6);

		// a tile, a category and a goods item open their screens
		main.findViewById(R.id.advertLayout2).performClick();
		// Each startedBy call takes the next started intent and checks the class it names.
		assertEquals("今日特价", startedBy(main, ClassifyGoodsListActivity.class).getStringExtra("keywords"));
		GridView menu = (GridView) menus.getChildAt(0);
		// The second menu item opens the goods list with category 2.
		menu.performItemClick(menu.getChildAt(1), 1, 1);
		assertEquals("2", startedBy(main, GoodsListActivity.class).getStringExtra("category"));
		goods.getChildAt(0).performClick();
		Activity detail = next(main, GoodsDetailActivity.class);
		assertEquals("100", detail.getIntent().getStringExtra("goodsid"));
	}

	// ---------------------------------------------------------------- helpers

	private GuideActivity launch() throws Exception {
		// setup creates, starts and resumes the start screen; the wait covers its network calls
		// and ends when it hands over to the next screen.
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		waitFor("the start to move on", guide::isFinishing);
		return guide;
	}

	private void launchedBefore() {
		// The start reads this key to tell a first launch from a later one.
		app.getSharedPreferences("shared_first", Context.MODE_PRIVATE).edit().putString("shared_first", "second").commit();
	}

	private static MainActivity main() {
		// The tab1 extra opens Main on the home tab without going through the start.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "tab1");
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	private static android.support.v4.app.Fragment current(MainActivity main) {
		// Tab switches commit their fragment changes later, so they are run first; without this
		// the lookup could still return the previous tab's fragment.
		main.getSupportFragmentManager().executePendingTransactions();
		return main.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
	}

	private static void back(Activity activity) {
		// Both key down and key up are sent, like one press of the back key.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static void homeShows(Activity main, String text) throws Exception {
		// The home page loads over the network, so this polls for the text instead of reading it
		// once.
		waitFor(text + " on the home page", () -> texts(main.getWindow().getDecorView()).contains(text));
	}

	private static GridView goods(Activity main) {
		return (GridView) main.findViewById(R.id.goodsShow);
	}

	private static Intent startedBy(Activity from, Class<?> expected) {
		// Taking an intent removes it, so each call checks the next activity started after the
		// previous one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String stamp(List<IsUpdateCacheMessage.UpdateCacheMessage> stamps, String name) {
		for (IsUpdateCacheMessage.UpdateCacheMessage s : stamps) {
			if (s.getName().equals(name)) {
				return s.getModified();
			}
		}
		// null when the list has no stamp of that name.
		return null;
	}

	/** The texts of an adapter view's rows, laid out as on screen. */
	private static String rows(android.widget.AdapterView<?> list) {
		// Each row is built from the adapter with no view to reuse, so rows that are not on screen
		// are read too.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			sb.append(texts(list.getAdapter().getView(i, null, list)));
		}
		return sb.toString();
	}

	/** A finger pulling the page down far enough and letting go. */
	private static void pull(RefreshableView view) {
		// All events share one time stamp, so the drag has no speed to it.
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// 16 moves of 50 pixels, from 150 down to 900, drag the finger 800 pixels below where it
		// touched down before it lets go.
		for (int y = 150; y <= 900; y += 50) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 900, 0));
	}
}
