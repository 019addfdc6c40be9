/*
 * All reads and writes go to the private preferences file perf_helper of the application context
 * from App. Callers therefore need no Context of their own.
 */
package com.valvinor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.valvinor.App;

/**
 * Static preferences kept in the application context: the login type and the QQ login data.
 */
public class PerfHelper {

	public static String[] loginType = { "LOCAL", "THREE" };
	// displayType of the event list: all events, my events
	public static String[] activites_show_type = { "all", "my" };

	private static SharedPreferences prefs() {
		return App.getAppContext().getSharedPreferences("perf_helper", Context.MODE_PRIVATE);
	}

	public static String getStringData(String key) {
		// A key that was never set reads as an empty string, not as null.
		return prefs().getString(key, "");
	}

	public static void setInfo(String key, String value) {
		// commit writes synchronously on the calling thread, and its result is ignored.
		prefs().edit().putString(key, value).commit();
	}
}
