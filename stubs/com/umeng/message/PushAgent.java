// Stand-in for the Umeng push SDK's PushAgent: there is no push service here; enable() registers
// this install under a generated id (kept in SharedPreferences) and no message ever arrives.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {
	static final String PREFS = "umeng_push_standin";
	static final String KEY_ID = "registration_id";
	private static final String KEY_ENABLED = "enabled";

	private final SharedPreferences sp;

	private PushAgent(Context context) {
		sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	public static PushAgent getInstance(Context context) {
		return new PushAgent(context);
	}

	public void onAppStart() {
	}

	public void enable() {
		SharedPreferences.Editor editor = sp.edit().putBoolean(KEY_ENABLED, true);
		if (sp.getString(KEY_ID, "").length() == 0) {
			editor.putString(KEY_ID, UUID.randomUUID().toString().replace("-", ""));
		}
		editor.commit();
	}

	public boolean isEnabled() {
		return sp.getBoolean(KEY_ENABLED, false);
	}

	public boolean isRegistered() {
		return sp.getString(KEY_ID, "").length() > 0;
	}
}
