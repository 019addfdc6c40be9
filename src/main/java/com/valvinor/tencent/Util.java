package com.valvinor.tencent;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

/**
 * Helpers of the QQ login.
 */
public class Util {

	private static Dialog progressDialog;

	public static void toastMessage(final Activity activity, final String message) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}
}
