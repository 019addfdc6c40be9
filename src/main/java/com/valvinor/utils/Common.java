/*
 * Two static helpers. One returns the app's version name, or an empty string when the package info
 * cannot be read. The other shows a one-button notice built with MsgDialog.
 */
package com.valvinor.utils;

import android.content.Context;

import com.valvinor.ui.widgets.MsgDialog;

public class Common {

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/** Shows msg in a dialog with one button. */
	public static void showResultDialog(String msg, Context context) {
		// A null listener leaves the 确定 button on its default action, which dismisses the dialog.
		new MsgDialog.Builder(context).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", null).create().show();
	}
}
