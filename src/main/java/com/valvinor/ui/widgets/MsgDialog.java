/*
 * A dialog with a custom style, put together by its Builder. The Builder collects a title, a
 * message and up to two button labels with listeners. create then inflates msg_dialog, fills in
 * the texts, and wires each button to the given listener or to a plain dismiss. A button whose
 * label was never set is hidden, so a dialog can have zero, one or two buttons.
 */
package com.valvinor.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.valvinor.R;

/**
 * 
 * 消息对话框
 */
public class MsgDialog extends Dialog {

	public MsgDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Each setter returns the builder so calls can be chained. Nothing is built until create, and
	 * every create call makes a new dialog from the values held at that moment.
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		/**
		 * The click handlers made by create read these fields at click time, not at build time.
		 * Setting a new listener on the builder later therefore changes a dialog already created.
		 * Labels, by contrast, are copied into the buttons during create.
		 */
		DialogInterface.OnClickListener positiveButtonClickListener;
		DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * A given listener replaces the default dismiss, so it must close the dialog itself.
		 */
		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * The negative button follows the same rules as the positive one: a non-null listener must
		 * close the dialog itself, and a null label hides the button.
		 */
		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			negativeButtonClickListener = listener;
			return this;
		}

		public MsgDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final MsgDialog dialog = new MsgDialog(context, R.style.MsgDialog);
			View layout = inflater.inflate(R.layout.msg_dialog, null);
			// Filling the width and wrapping the height lets the length of the message decide how
			// tall the dialog is.
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);

			// Only a null label hides a button.
			if (positiveButtonText != null) {
				Button btn = (Button) layout.findViewById(R.id.positiveButton);
				btn.setText(positiveButtonText);
				btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (positiveButtonClickListener != null) {
							// The dialog itself is passed as the DialogInterface, along with
							// BUTTON_POSITIVE as which. One listener can therefore serve both
							// buttons by checking which.
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						} else {
							dialog.dismiss();
						}
					}
				});
			} else {
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			if (negativeButtonText != null) {
				Button btn = (Button) layout.findViewById(R.id.negativeButton);
				btn.setText(negativeButtonText);
				btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (negativeButtonClickListener != null) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						} else {
							dialog.dismiss();
						}
					}
				});
			} else {
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
