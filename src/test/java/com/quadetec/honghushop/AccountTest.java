/*
 * Robolectric tests that drive the account screens through their views against ShopServer.
 * Activities are not launched by the system here, so each test takes the next started intent from
 * the shadow of the current screen and builds that screen with setup. It types and clicks by view
 * id, then hands results back with receiveResult in reverse order of opening. Work that finishes
 * later, such as SMS codes, toasts and text loaded from the server, is awaited with waitFor. Each
 * test uses its own phone number, and tests that need an account begin with logIn.
 */
package com.quadetec.honghushop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.bean.MyInfoMessage;
import com.quadetec.honghushop.model.AddCollectModel;
import com.quadetec.honghushop.model.AlertNicknameModel;
import com.quadetec.honghushop.model.GetMyDeviceModel;
import com.quadetec.honghushop.model.LoginModel;
import com.quadetec.honghushop.model.MyCollectGoodsModel;
import com.quadetec.honghushop.model.getMineDataModel;
import com.quadetec.honghushop.utils.SPUtil;
import com.quadetec.shopserver.ShopServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Register, log in, forgotten password, the Mine tab, personal info and settings. */
public class AccountTest extends AppTest {

	/** Opens the app on the Mine tab, as a tap on "我的" does. */
	static MainActivity openMine() {
		// Only the Activity is returned; tests that must pause and resume Main use mineController
		// instead.
		return mineController().get();
	}

	static ActivityController<MainActivity> mineController() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("tab", "tab1");
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
		((FragmentTabHost) main.get().findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Starts the Activity that from started last and keeps its controller, for screens that act when shown again. */
	static <T extends Activity> ActivityController<T> open(Activity from, Class<T> expected) {
		// Removes the next recorded start from the shadow's queue and fails if it is not the
		// expected screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup();
	}

	static void rightButton(Activity a) {
		click(a, R.id.title_right_btn);
	}

	static View mine(MainActivity main) {
		// Depends on the Mine fragment being added under the tag 我的.
		return main.getSupportFragmentManager().findFragmentByTag("我的").getView();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The Activity's result, once it has finished. */
	static Intent result(Activity a, int code) {
		assertTrue(a.getClass().getSimpleName() + " finished", a.isFinishing());
		assertEquals(code, shadowOf(a).getResultCode());
		Intent data = shadowOf(a).getResultIntent();
		// With no result data an empty intent is returned, so callers always get a non-null one.
		return data == null ? new Intent() : data;
	}

	/** Hands the finished Activity's result to the one that started it, as the system does. */
	static void back(Activity finished, Activity to, int code) {
		// The finished screen's own intent is passed as the request intent, matching it to the
		// start that opened it.
		shadowOf(to).receiveResult(finished.getIntent(), code, result(finished, code));
	}

	/** The SMS code that the server sends to phone after the tap. */
	static String codeAfter(Runnable tap, String phone) throws Exception {
		// The earlier code is read first so that a code from a previous request is not taken; a
		// resend of the same code would not end the wait.
		String before = ShopServer.current().lastCode(phone);
		tap.run();
		waitFor("the SMS code to " + phone, () -> {
			String code = ShopServer.current().lastCode(phone);
			return code != null && !code.equals(before);
		});
		return ShopServer.current().lastCode(phone);
	}

	static void waitForToast(String text) throws Exception {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void registerFromMineThenLoggedIn() throws Exception {
		MainActivity main = openMine();
		View mine = mine(main);
		// Logged-out Mine shows the login entry, which starts LoginActivity.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_no_login).getVisibility());
		mine.findViewById(R.id.mine_no_login).performClick();
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		click(login, R.id.register_button);
		RegisterActivity register = next(login, RegisterActivity.class);
		type(register, R.id.register_phone, "13900000001");
		click(register, R.id.register_get_code);
		waitFor("the SMS code", () -> server.lastCode("13900000001") != null);
		// a wrong code is refused by the server and the screen stays
		type(register, R.id.register_code, "000000".equals(server.lastCode("13900000001")) ? "111111" : "000000");
		type(register, R.id.register_password, "secret1");
		click(register, R.id.register_submit);
		waitForToast("验证码错误");
		assertFalse(register.isFinishing());
		type(register, R.id.register_code, server.lastCode("13900000001"));
		click(register, R.id.register_submit);
		waitFor("registered", register::isFinishing);
		// Results go back in reverse order: register to login with 202, then login to Main with
		// 102.
		back(register, login, 202);
		back(login, main, 102);
		waitFor("Mine logged in", () -> "13900000001".equals(text(mine, R.id.mine_user_mobilephone)));
		assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_login).getVisibility());
	}

	@Test
	public void loginRefusesWrongPasswordThenUpdatesDeviceToken() throws Exception {
		logIn("13900000002");
		// Deleting the stored token keeps the account on the server but makes the app start logged
		// out.
		SPUtil.deleteData(RuntimeEnvironment.getApplication(), "token");
		MainActivity main = openMine();
		String device = SPUtil.getData(main, "devicetoken");
		assertFalse("push registration id stored", device.isEmpty());
		mine(main).findViewById(R.id.mine_no_login).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.login_username, "13900000002");
		type(login, R.id.login_password, "wrong12");
		click(login, R.id.login_button);
		waitForToast("用户名或密码错误");
		assertFalse(login.isFinishing());
		// A refused login stores no token.
		assertEquals("", SPUtil.getData(login, "token"));
		type(login, R.id.login_password, "secret1");
		click(login, R.id.login_button);
		waitFor("logged in", login::isFinishing);
		back(login, main, 102);
		String key = SPUtil.getData(login, "token");
		// Reads back from the server the device id held for this login's key; it must match the
		// one the app saved.
		DefaultMessage onServer = (DefaultMessage) send(new GetMyDeviceModel(key, "device"), false).getResult();
		assertEquals(device, onServer.getData());
		waitFor("Mine logged in", () -> "13900000002".equals(text(mine(main), R.id.mine_user_mobilephone)));
	}

	@Test
	public void forgottenPasswordBySmsCode() throws Exception {
		logIn("13900000003");
		SPUtil.deleteData(RuntimeEnvironment.getApplication(), "token");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.login_forget);
		ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
		type(forget, R.id.forgetpwd_phone, "13900000003");
		click(forget, R.id.forgetpwd_button);
		ForgetPwdSecondActivity second = next(forget, ForgetPwdSecondActivity.class);
		String code = codeAfter(() -> click(second, R.id.forget_second_get_code), "13900000003");
		// a wrong code is refused when the new password is sent
		type(second, R.id.forget_second_code, code.equals("123456") ? "654321" : "123456");
		click(second, R.id.forget_second_button);
		EditPasswordThirdActivity third = next(second, EditPasswordThirdActivity.class);
		type(third, R.id.edit_third_pwd1, "newpass1");
		type(third, R.id.edit_third_pwd2, "newpass1");
		click(third, R.id.edit_third_next);
		waitForToast("验证码错误");
		// Back on the second screen the real code is typed, and a fresh third screen is opened
		// from the new start.
		click(third, R.id.edit_third_back);
		type(second, R.id.forget_second_code, code);
		click(second, R.id.forget_second_button);
		third = next(second, EditPasswordThirdActivity.class);
		type(third, R.id.edit_third_pwd1, "newpass1");
		type(third, R.id.edit_third_pwd2, "newpass1");
		click(third, R.id.edit_third_next);
		EditPasswordThirdActivity shown = third;
		// peek leaves the start recorded, so next can still take it once it appears.
		waitFor("the success screen", () -> shadowOf(shown).peekNextStartedActivity() != null);
		EditPasswordSuccessActivity success = next(third, EditPasswordSuccessActivity.class);
		assertTrue(texts(success.getWindow().getDecorView()).contains("秒后自动返回登录界面"));
		click(success, R.id.edit_success_back);
		// Each screen hands its code back to the one before it, down to login, which must still be
		// open.
		back(success, third, 305);
		back(third, second, 306);
		back(second, forget, 307);
		back(forget, login, 308);
		assertFalse(login.isFinishing());
		// the new password logs in, the old one no longer does
		assertTrue(((DefaultMessage) send(new LoginModel("13900000003", "newpass1", "android"), true).getResult()).getCode() > 0);
		assertFalse(((DefaultMessage) send(new LoginModel("13900000003", "secret1", "android"), true).getResult()).getCode() > 0);
	}

	@Test
	public void mineSummaryAndPullToRefresh() throws Exception {
		String key = logIn("13900000004");
		// One collected item, so Mine's collection count must read 1.
		send(new AddCollectModel(key, "100"), false);
		MainActivity main = openMine();
		View mine = mine(main);
		waitFor("the summary", () -> "13900000004".equals(text(mine, R.id.mine_user_mobilephone)));
		assertEquals("13900000004", text(mine, R.id.mine_user_name));
		assertEquals("0.00", text(mine, R.id.mine_his_purse));
		assertEquals("1", text(mine, R.id.mine_his_collext));
		// the name changes elsewhere; a pull on the page shows it
		send(new AlertNicknameModel(key, "小红帽子"), true);
		View refresh = mine.findViewById(R.id.refresh_mine);
		long t = SystemClock.uptimeMillis();
		// Down at y 10, moves to 200 and 600, then up at 600: one gesture sharing the down time t,
		// with 590 px of downward drag before release.
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 200, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 600, 0));
		refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 10, 600, 0));
		// The new name appears only after the pull's reload.
		waitFor("the new name", () -> "小红帽子".equals(text(mine, R.id.mine_user_name)));
	}

	@Test
	public void loggedOutMineAsksForLoginOnEachMemberEntry() throws Exception {
		MainActivity main = openMine();
		View mine = mine(main);
		for (int id : new int[] {R.id.mine_purse, R.id.mine_collext, R.id.mine_address, R.id.mine_assess,
				R.id.mine_return, R.id.mine_credits}) {
			mine.findViewById(id).performClick();
			Intent started = shadowOf(main).getNextStartedActivity();
			// The view's resource name is the failure message, naming the entry that did not ask
			// for login.
			assertEquals(main.getResources().getResourceEntryName(id), LoginActivity.class.getName(),
					started.getComponent().getClassName());
		}
	}

	@Test
	public void personalInfoEdits() throws Exception {
		String key = logIn("13900000005");
		MainActivity main = openMine();
		View mine = mine(main);
		waitFor("the summary", () -> "13900000005".equals(text(mine, R.id.mine_user_mobilephone)));
		mine.findViewById(R.id.mine_login).performClick();
		// open keeps the controller, so the profile can be paused while editors run and resumed so
		// that it reloads.
		ActivityController<PersonalInfoActivity> infoScreen = open(main, PersonalInfoActivity.class);
		PersonalInfoActivity info = infoScreen.get();
		waitFor("the profile", () -> "13900000005".equals(text(info, R.id.personal_mobile)));
		// avatar: a picked picture is uploaded and served back
		click(info, R.id.personal_avatar_layout);
		Intent pick = shadowOf(info).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picture = new File(info.getCacheDir(), "picked.png");
		// Arbitrary bytes; the same array must come back byte for byte from the server.
		byte[] png = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 1, 2, 3};
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(png);
		}
		// Simulates the picker returning a file URI for the written picture.
		shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		String[] avatar = new String[1];
		// Polls the profile from the server until its avatar name is non-empty; the one-element
		// array lets the lambda keep that name.
		waitFor("the avatar on the server", () -> !(avatar[0] = ((MyInfoMessage) send(new getMineDataModel(key), false).getResult()).getData().getAvator()).isEmpty());
		// The uploaded file is fetched from the server's upload path under that name.
		try (java.io.InputStream in = new java.net.URL(server.baseUrl() + "data/upload/shop/avatar/" + avatar[0]).openStream()) {
			assertTrue(java.util.Arrays.equals(png, com.google.common.io.ByteStreams.toByteArray(in)));
		}
		// nickname, real name, bank account: each editor, then the profile shows it again
		edit(infoScreen, R.id.personal_nickname_layout, ChangeNicknameActivity.class, R.id.changename_et, "小红帽子");
		waitFor("the nickname", () -> "小红帽子".equals(text(info, R.id.personal_nickname)));
		edit(infoScreen, R.id.personal_truename_layout, AlertTrueNameActivity.class, R.id.etAlertName, "张三");
		waitFor("the real name", () -> "张三".equals(text(info, R.id.personal_truename)));
		edit(infoScreen, R.id.personal_card_layout, AlertCardNumActivity.class, R.id.etBankAccount, "6222020200112233445");
		waitFor("the bank account", () -> "6222020200112233445".equals(text(info, R.id.personal_card)));
		// Main's summary also shows the new nickname, with no result passed back to it.
		waitFor("Mine's new name", () -> "小红帽子".equals(text(mine, R.id.mine_user_name)));
		// phone: the old phone's code, then the new phone's code
		click(info, R.id.personal_mobile_layout);
		// The profile goes to the background while the phone screens run and is restarted at the
		// end, so it reloads the new number.
		infoScreen.pause().stop();
		ConfirmOldMobileActivity old = next(info, ConfirmOldMobileActivity.class);
		type(old, R.id.input_number, "13900000005");
		String oldCode = codeAfter(() -> click(old, R.id.get_verigy_code), "13900000005");
		// As before, a code chosen to differ from the real one must be refused.
		type(old, R.id.input_mobile, oldCode.equals("123456") ? "654321" : "123456");
		rightButton(old);
		waitForToast("验证失败");
		assertFalse(old.isFinishing());
		type(old, R.id.input_mobile, oldCode);
		rightButton(old);
		waitFor("the old phone confirmed", old::isFinishing);
		AlertPhoneNumberActivity fresh = next(old, AlertPhoneNumberActivity.class);
		type(fresh, R.id.input_number, "13900000015");
		click(fresh, R.id.get_verigy_code);
		// Waiting for any code is enough, because nothing earlier in this test requested one for
		// this number.
		waitFor("the new phone's code", () -> server.lastCode("13900000015") != null);
		type(fresh, R.id.input_mobile, server.lastCode("13900000015"));
		rightButton(fresh);
		waitFor("the phone changed", fresh::isFinishing);
		infoScreen.restart().resume();
		waitFor("the new phone", () -> "13900000015".equals(text(info, R.id.personal_mobile)));
		waitFor("Mine's new phone", () -> "13900000015".equals(text(mine, R.id.mine_user_mobilephone)));
	}

	/**
	 * Opens one editor from a profile row with the profile paused and stopped, saves with the
	 * title's right button, waits for the editor to finish and resumes the profile. No result is
	 * handed back, so the profile must show the change after resuming.
	 */
	private static <T extends Activity> void edit(ActivityController<PersonalInfoActivity> info, int row, Class<T> editor,
			int field, String value) throws Exception {
		click(info.get(), row);
		info.pause().stop();
		T screen = next(info.get(), editor);
		type(screen, field, value);
		rightButton(screen);
		waitFor(editor.getSimpleName() + " done", screen::isFinishing);
		info.restart().resume();
	}

	@Test
	public void changePasswordThenLogInAgain() throws Exception {
		logIn("13900000006");
		MainActivity main = openMine();
		View mine = mine(main);
		waitFor("the summary", () -> "13900000006".equals(text(mine, R.id.mine_user_mobilephone)));
		mine.findViewById(R.id.mine_setting).performClick();
		SettingActivity setting = next(main, SettingActivity.class);
		click(setting, R.id.setting_password_layout);
		EditPasswordActivity edit = next(setting, EditPasswordActivity.class);
		type(edit, R.id.forget_old_pwd, "wrong12");
		type(edit, R.id.forget_pwd_pwd, "newpass1");
		type(edit, R.id.forget_pwd_sure_pwd, "newpass1");
		click(edit, R.id.forget_pwd_ok);
		waitForToast("原密码错误");
		assertFalse(edit.isFinishing());
		type(edit, R.id.forget_old_pwd, "secret1");
		click(edit, R.id.forget_pwd_ok);
		waitFor("the password changed", edit::isFinishing);
		// The password editor returns RESULT_CANCELED; on that, settings finishes itself and the
		// re-login toast appears.
		back(edit, setting, Activity.RESULT_CANCELED);
		assertTrue(setting.isFinishing());
		waitForToast("请重新登录！");
		// The login screen is recorded as started from Main, not from settings.
		LoginActivity login = next(main, LoginActivity.class);
		type(login, R.id.login_username, "13900000006");
		type(login, R.id.login_password, "newpass1");
		click(login, R.id.login_button);
		waitFor("logged in again", login::isFinishing);
		back(login, main, 102);
		// Logging in with the new password stores a token again.
		assertFalse(SPUtil.getData(main, "token").isEmpty());
		waitFor("Mine's summary", () -> "13900000006".equals(text(mine, R.id.mine_user_mobilephone)));
	}

	@Test
	public void settingsOpenFaqAndLogOut() throws Exception {
		logIn("13900000007");
		ActivityController<MainActivity> mainScreen = mineController();
		MainActivity main = mainScreen.get();
		View mine = mine(main);
		waitFor("the summary", () -> "13900000007".equals(text(mine, R.id.mine_user_mobilephone)));
		mine.findViewById(R.id.mine_setting).performClick();
		// Main is paused and stopped while settings is open, so the resume after logout refreshes
		// Mine.
		mainScreen.pause().stop();
		SettingActivity setting = next(main, SettingActivity.class);
		click(setting, R.id.setting_question_layout);
		// Only checks that the FAQ screen was started.
		next(setting, CommonQuestionActivity.class);
		click(setting, R.id.setting_logout);
		// Logging out finishes settings at once, with no waiting.
		assertTrue(setting.isFinishing());
		mainScreen.restart().resume();
		assertEquals(View.VISIBLE, mine.findViewById(R.id.mine_no_login).getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.mine_login).getVisibility());
		// Logged out again, a member entry leads to login.
		mine.findViewById(R.id.mine_purse).performClick();
		next(main, LoginActivity.class);
	}
}
