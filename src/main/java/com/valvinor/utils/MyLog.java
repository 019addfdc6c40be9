/*
 * Logs an exception at error level together with its stack trace.
 */
package com.valvinor.utils;

import android.util.Log;

/**
 * Logging under the caller's class name.
 */
public class MyLog {

	public static void e(Object tag, Exception e) {
		// String.valueOf lets an exception without a message still log. The tag is the simple name
		// of the tag object's runtime class.
		Log.e(tag.getClass().getSimpleName(), String.valueOf(e.getMessage()), e);
	}
}
