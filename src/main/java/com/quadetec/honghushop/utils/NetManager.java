/*
 * Wraps ConnectivityManager for a stored Context. One check looks for any connected active
 * network, the other for a connected Wi-Fi network.
 */
package com.quadetec.honghushop.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device is online.
 */
public class NetManager {

	private Context context;

	public NetManager(Context context) {
		this.context = context;
	}

	/**
	 * 是否有可用的网络连接
	 */
	public boolean isOpenNetwork() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo gives null, which is read as offline.
		return info != null && info.isConnected();
	}

	/**
	 * wifi 是否已连接
	 */
	public boolean isOpenWifi() {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Checks Wi-Fi alone, so this is false on mobile data even while isOpenNetwork is true.
		NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return info != null && info.isConnected();
	}
}
