package com.quadetec.honghushop;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.quadetec.honghushop.utils.FinalContent;
import com.quadetec.shopserver.ShopServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start (not a test): starts the shop stand-in, points the app at it and launches GuideActivity under
 * Robolectric, the host, with the device placed in 武昌区. It runs on to the first screen a user sees (Welcome on a first launch), then
 * through Welcome's start button to Main, and writes a PNG of each with the texts it shows.
 * Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		// The server starts first because its base URL is only known once it is running.
		ShopServer server = ShopServer.start();
		FinalContent.FinalUrl = server.baseUrl();
		// The fix is set before GuideActivity is built, so the first screen finds it.
		AppTest.located("武汉市", "武昌区");
		Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		final Intent[] started = new Intent[1];
		// The one-element array lets the lambda hand back the intent, since a lambda can only
		// capture effectively final locals.
		AppTest.waitFor("the first screen", () -> (started[0] = shadowOf(guide).getNextStartedActivity()) != null);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, started[0]).setup().get();
		show(welcome, "welcome");
		welcome.findViewById(R.id.welcome_start).performClick();
		// This is read straight after the click with no wait, so it relies on the button starting
		// Main directly.
		Intent toMain = shadowOf(welcome).getNextStartedActivity();
		Activity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
		// The goods arrive over HTTP; an earlier snapshot would show an empty grid.
		AppTest.waitFor("the home page's goods", () -> AppTest.texts(main.getWindow().getDecorView()).contains("红富士苹果"));
		show(main, "main");
		server.stop();
	}

	private static void show(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Both screens are laid out at a fixed 1080x1920, matching the bitmap, so every PNG has
		// one size and nothing is clipped.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Resolved against the working directory and printed in absolute form.
		File file = new File("target/start/" + name + ".png").getAbsoluteFile();
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + file);
		System.out.println(AppTest.texts(root));
	}
}
