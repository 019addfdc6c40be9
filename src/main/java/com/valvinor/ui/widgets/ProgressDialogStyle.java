/*
 * Shows a centered progress dialog whose layout holds an animated round image, a message text and
 * a background container. createDialog builds it with its theme and layout, onWindowFocusChanged
 * starts the frame animation on the image, and the setters change the message or background and
 * return the dialog for chaining.
 */
package com.valvinor.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinor.R;

/**
 * 
 * 自定义圆形ProgressDialog
 */
public class ProgressDialogStyle extends Dialog {

	private Context context = null;
	/**
	 * Each dialog refers to itself here, so the setters act on this dialog and no dialog outlives
	 * its activity.
	 */
	private ProgressDialogStyle customProgressDialog = this;

	public ProgressDialogStyle(Context context) {
		super(context);
		this.context = context;
	}

	public ProgressDialogStyle(Context context, int theme) {
		super(context, theme);
	}

	public static ProgressDialogStyle createDialog(Context context) {
		ProgressDialogStyle customProgressDialog = new ProgressDialogStyle(context, R.style.ProgressDialogStyle);
		customProgressDialog.setContentView(R.layout.progressdialog_style);
		// Gravity is set on the window attributes after setContentView, which places the dialog in
		// the middle of the screen.
		customProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

		return customProgressDialog;
	}

	public void onWindowFocusChanged(boolean hasFocus) {

		if (customProgressDialog == null) {
			return;
		}

		ImageView imageView = (ImageView) customProgressDialog.findViewById(R.id.progress_round);
		// The image's background must be an AnimationDrawable or this cast throws; the animation
		// is started on focus change, once the window is showing.
		AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
		animationDrawable.start();
	}

	/**
	 * This returns the dialog itself and leaves the title unchanged.
	 */
	public ProgressDialogStyle setTitile(String strTitle) {
		return customProgressDialog;
	}

	/**
	 * 设置提示消息
	 * 
	 * @param strMessage
	 * @return
	 */
	public ProgressDialogStyle setMessage(String strMessage) {
		// A missing message view is skipped, and the dialog is still returned for chaining.
		TextView tvMsg = (TextView) customProgressDialog.findViewById(R.id.progress_msg);

		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
		return customProgressDialog;
	}

	/**
	 * 设置背景
	 * 
	 * @param background
	 * @return
	 */
	public ProgressDialogStyle setBackGround(Drawable background) {
		// A missing background container is skipped the same way as in setMessage.
		LinearLayout roundBg = (LinearLayout) customProgressDialog.findViewById(R.id.progress_round_bg);
		if (roundBg != null) {
			roundBg.setBackgroundDrawable(background);
		}
		return customProgressDialog;
	}

}
