/*
 * Shows short toasts for the QQ login, posted to the activity's UI thread.
 */
package com.valvinor.tencent;

import android.app.Activity;
import android.widget.Toast;

/**
 * Helpers of the QQ login.
 */
public class Util {

	public static void toastMessage(final Activity activity, final String message) {
		// Posting to the UI thread lets callbacks on other threads call this method.
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// No progress dialog is shown around the QQ login here, so there is none to close.
	public static void dismissDialog() {
	}
}
