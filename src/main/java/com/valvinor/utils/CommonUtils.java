/*
 * Static helpers for reading the device id, formatting dates two ways, and searching a view tree
 * by tag.
 */
package com.valvinor.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CommonUtils {

	/** The device id, sent to the server as the imsi. */
	public static String getUniID(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public static String getDateFull(Date date) {
		// A new SimpleDateFormat is made on every call, so no formatter is shared between threads.
		// The output uses the default time zone.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}

	public static String getDataYMCh(Date date) {
		return new SimpleDateFormat("yyyy年MM月").format(date);
	}

	/** Every view under parent, at any depth, whose tag equals tag. */
	public static List<View> findViewsByTag(ViewGroup parent, String tag) {
		// The search is depth-first, adding each child before its own descendants, so the list
		// follows layout order. A view whose tag is null never matches, because tag.equals(null)
		// is false.
		List<View> views = new ArrayList<View>();
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			if (tag.equals(child.getTag())) {
				views.add(child);
			}
			if (child instanceof ViewGroup) {
				views.addAll(findViewsByTag((ViewGroup) child, tag));
			}
		}
		return views;
	}
}
