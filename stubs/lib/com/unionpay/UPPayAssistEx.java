// Stand-in for UnionPay's payment plugin launcher: no payment is made. The calling activity
// gets onActivityResult (request 10, RESULT_OK) with extra "pay_result" = "cancel", on the main
// thread; a test may set another answer for the next payment with setNextResult.
package com.unionpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class UPPayAssistEx {

	private static String sNextResult;

	// Test hook: the answer ("success", "fail", "cancel") of the next startPay only.
	public static void setNextResult(String payResult) {
		sNextResult = payResult;
	}

	public static int startPay(final Activity activity, String spId, String sysProvider,
			String tn, String mode) {
		final Intent data = new Intent().putExtra("pay_result",
				sNextResult != null ? sNextResult : "cancel");
		sNextResult = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				try {
					Method result = Activity.class.getDeclaredMethod("onActivityResult",
							int.class, int.class, Intent.class);
					result.setAccessible(true);
					result.invoke(activity, 10, Activity.RESULT_OK, data);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		// This always returns 0 and starts no plugin, whereas the real call opens the UnionPay
		// plugin and reports through its return value when the plugin is missing.
		return 0;
	}
}
