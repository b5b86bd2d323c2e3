// Stand-in for the Baidu location SDK's LocationClient: there is no positioning here; a started
// client reports only the fix that the run itself hands over with setFix, on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final List<LocationClient> started = new ArrayList<LocationClient>();
	private static BDLocation fix;

	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context) {
	}

	/** Hands a fix to every started client, now and when one starts later; null clears it. */
	public static void setFix(BDLocation location) {
		List<LocationClient> clients;
		synchronized (LocationClient.class) {
			fix = location;
			clients = new ArrayList<LocationClient>(started);
		}
		if (location != null) {
			for (LocationClient client : clients) {
				client.deliver(location);
			}
		}
	}

	public void registerLocationListener(BDLocationListener listener) {
		synchronized (listeners) {
			listeners.add(listener);
		}
	}

	public void setLocOption(LocationClientOption option) {
	}

	public void start() {
		BDLocation location;
		synchronized (LocationClient.class) {
			if (started.contains(this)) {
				return;
			}
			started.add(this);
			location = fix;
		}
		if (location != null) {
			deliver(location);
		}
	}

	public boolean isStarted() {
		synchronized (LocationClient.class) {
			return started.contains(this);
		}
	}

	/** Calls the listeners at once on the main thread, or posts the call there from another thread. */
	private void deliver(final BDLocation location) {
		if (Looper.myLooper() != Looper.getMainLooper()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					deliver(location);
				}
			});
			return;
		}
		if (!isStarted()) {
			return;
		}
		List<BDLocationListener> copy;
		synchronized (listeners) {
			copy = new ArrayList<BDLocationListener>(listeners);
		}
		for (BDLocationListener listener : copy) {
			listener.onReceiveLocation(location);
		}
	}
}
