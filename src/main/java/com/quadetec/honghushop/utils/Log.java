package com.quadetec.honghushop.utils;

/**
 * The log class
 */
public class Log {
	
	/**
	 * Constant true, so every call below forwards to android.util.Log. Setting it false turns all
	 * three into no-ops.
	 */
	private static final boolean DEBUG = true;
	
	/**
	 * The log for info.
	 */
	public static void i(String tag, String msg){
		if (DEBUG) android.util.Log.i(tag, msg);
	}
	
	/**
	 * The log for error.
	 */
	public static void e(String tag, String msg){
		if (DEBUG) android.util.Log.e(tag, msg);
	}
	
	/**
	 * The log for debug.
	 */
	public static void d(String tag, String msg){
		if (DEBUG) android.util.Log.d(tag, msg);
	}

}
