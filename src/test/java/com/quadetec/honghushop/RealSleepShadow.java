package com.quadetec.honghushop;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host fix: Robolectric's SystemClock.sleep only moves its clock on, so a background loop that
 * sleeps between posts (the home banner's) would flood the main thread; off the main thread it
 * really sleeps, as on a device.
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepShadow extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		// On the main thread, only the paused clock moves on, so looper-driven timing keeps
		// working without blocking the test.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			ShadowPausedSystemClock.sleep(millis);
			return;
		}
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Keeps the interrupt flag set so the sleeping loop can see it and stop.
			Thread.currentThread().interrupt();
		}
	}
}
