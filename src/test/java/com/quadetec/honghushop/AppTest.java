package com.quadetec.honghushop;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadetec.honghushop.base.BaseModel;
import com.quadetec.honghushop.base.HttpDataRequest;
import com.quadetec.honghushop.bean.DefaultMessage;
import com.quadetec.honghushop.model.GetMsgCodeModel;
import com.quadetec.honghushop.model.RegisterModel;
import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.honghushop.utils.SPUtil;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.quadetec.shopserver.ShopServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs each test against a fresh shop stand-in on loopback, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected ShopServer server;

	@Before
	public void startServer() {
		// Statics live as long as the sandbox: each test starts as a fresh launch without a location fix
		LocationClient.setFix(null);
		HonghuShopApplication.isFirst = 0;
		// Users, carts, orders and reviews written by one test never reach another.
		server = ShopServer.start();
		// FinalUrl is read at request time, which is why tests can also repoint it mid-test.
		FinalContent.FinalUrl = server.baseUrl();
	}

	@After
	public void stopServer() {
		// @After runs even when the test fails, so the server is always stopped.
		server.stop();
	}

	/** Hands the location stand-in a fix in the district, as a phone's GPS would give it. */
	public static void located(String city, String district) {
		BDLocation here = new BDLocation();
		// Only 武汉市 and 荆州市 get 湖北省; every other city gets 湖南省.
		here.setProvince(city.equals("武汉市") || city.equals("荆州市") ? "湖北省" : "湖南省");
		here.setCity(city);
		here.setDistrict(district);
		here.setLocType(161);
		LocationClient.setFix(here);
	}

	/** Runs the main looper until the condition holds: replies come from FinalHttp's own threads. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		// The 15 s limit is wall-clock time, not looper time.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// The looper's clock moves on with real time, as on a device
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			// Checked after idling, so replies that HTTP threads posted have already been handled.
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// This gives the HTTP threads real time to post a reply before the next idle.
			Thread.sleep(10);
		}
	}

	/** Sends a model the way the screens do and returns it once its reply is parsed. */
	protected static BaseModel send(BaseModel model, boolean post) throws Exception {
		final Message[] reply = new Message[1];
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// This copies the message, because the looper recycles the original once
				// handleMessage returns.
				reply[0] = Message.obtain(msg);
			}
		};
		if (post) {
			HttpDataRequest.postRequest(model, handler);
		} else {
			HttpDataRequest.getRequest(model, handler);
		}
		// Any message counts, failure too; the outcome is read from the model.
		waitFor("reply to " + model.getClass().getSimpleName(), () -> reply[0] != null);
		return model;
	}

	/** Registers a new user with the server's SMS code and stores the key as the app does after login. */
	protected String logIn(String phone) throws Exception {
		send(new GetMsgCodeModel(1, phone), false);
		// lastCode needs the SMS request above to have been sent first.
		RegisterModel register = new RegisterModel(phone, "secret1", server.lastCode(phone), "android");
		String key = ((DefaultMessage) send(register, true).getResult()).getData();
		// Stored before any screen is built, so later screens start logged in.
		SPUtil.putData(RuntimeEnvironment.getApplication(), "token", key);
		return key;
	}

	/** Starts the activity that the given one started last, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// getNextStartedActivity consumes the intent; a second call gets the one after, or null.
		if (intent == null || !intent.getComponent().getClassName().equals(expected.getName())) {
			fail("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/** All texts shown under a view, in order. */
	public static String texts(View view) {
		StringBuilder sb = new StringBuilder();
		collect(view, sb);
		return sb.toString();
	}

	private static void collect(View view, StringBuilder sb) {
		// Hidden subtrees are skipped with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts add nothing; each text ends in '\n', hence expected strings like "武昌区\n".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			sb.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), sb);
			}
		}
	}
}
