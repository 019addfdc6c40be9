package com.valvinor.ui.widgets;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvinor.R;

/**
 * 
 * 文本对话框
 */
public class TextEditDialog extends Dialog {

	/**
	 * Only the first tap into the field selects all of the text.
	 */
	boolean isFirstClick = true;
	EditText contentText;

	public TextEditDialog(Context context) {
		super(context);
	}

	public TextEditDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The buttons are labelled 确定 and 取消. When a listener is given, the dialog stays open until
	 * that listener dismisses it.
	 */
	public static void Show(Context context, String title, String defaultText, DialogInterface.OnClickListener onOkButtonClickListener,
			DialogInterface.OnClickListener onCancelButtonClickListener) {
		TextEditDialog.Builder builder = new TextEditDialog.Builder(context);
		builder.setTitle(title).setDefaultText(defaultText).setPositiveButton("确定", onOkButtonClickListener)
				.setNegativeButton("取消", onCancelButtonClickListener);
		TextEditDialog alert = builder.create();
		alert.show();
	}

	public static void Show(Context context, String title, String defaultText, DialogInterface.OnClickListener onOkButtonClickListener,
			DialogInterface.OnClickListener onCancelButtonClickListener, int inputType) {
		TextEditDialog.Builder builder = new TextEditDialog.Builder(context);
		builder.setTitle(title).setDefaultText(defaultText).setPositiveButton("确定", onOkButtonClickListener)
				.setNegativeButton("取消", onCancelButtonClickListener);
		TextEditDialog alert = builder.create();
		// contentText is set in create, so the input type applies before the dialog is shown.
		alert.contentText.setInputType(inputType);
		alert.show();
	}

	/**
	 * This works only on dialogs made by Builder.create; the plain constructors leave contentText
	 * null.
	 */
	public String getCurrentText() {
		return contentText.getText().toString();
	}

	public static class Builder {
		private Context context;
		private String title;
		private String defaultText;
		private String positiveButtonText;
		private String negativeButtonText;
		private View contentView;
		private DialogInterface.OnDismissListener dismissListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setDefaultText(String defaultText) {
			this.defaultText = defaultText;
			return this;
		}

		public Builder setDefaultText(int defaultText) {
			// The cast holds only for plain-text resources, because styled text is not a String.
			// The same applies to the other resource setters.
			this.defaultText = (String) context.getText(defaultText);
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * Store a custom content view; create() does not use it.
		 * 
		 * @param v
		 * @return
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * These listener fields are package-private and read by the click handlers in create.
		 */
		DialogInterface.OnClickListener positiveButtonClickListener;

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 * 
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			positiveButtonClickListener = listener;
			return this;
		}

		DialogInterface.OnClickListener negativeButtonClickListener;

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button text and it's listener
		 * 
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			negativeButtonClickListener = listener;
			return this;
		}

		public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
			dismissListener = listener;
			return this;
		}

		/**
		 * Create the custom Dialog
		 */
		public TextEditDialog create() {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the Dialog
			final TextEditDialog dialog = new TextEditDialog(context, R.style.MsgDialog);
			// The layout is inflated without a parent, and its size comes from the FILL_PARENT by
			// WRAP_CONTENT params below.
			View layout = inflater.inflate(R.layout.text_edit_dialog, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// set the Dialog title
			((TextView) layout.findViewById(R.id.title)).setText(title);

			// set the confirm button
			if (positiveButtonText != null) {
				// This is reached only when text is set. With null text the button is hidden and
				// its listener is never called.
				Button btn = ((Button) layout.findViewById(R.id.positiveButton));
				btn.setText(positiveButtonText);

				btn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// A given listener replaces the default dismiss, so it must close the
						// dialog itself.
						if (positiveButtonClickListener != null) {
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						} else {
							dialog.dismiss();
						}
					}
				});
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
			}
			// set the cancel button
			if (negativeButtonText != null) {
				((Button) layout.findViewById(R.id.negativeButton)).setText(negativeButtonText);
				((Button) layout.findViewById(R.id.negativeButton)).setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The cancel button uses the same rule: with a listener present,
						// dismissing is left to that listener.
						if (negativeButtonClickListener != null) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						} else {
							dialog.dismiss();
						}
					}
				});
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
			}

			dialog.contentText = (EditText) layout.findViewById(R.id.text_edit_content);
			if (defaultText != null) {
				// The default text is pre-selected, so typing replaces it.
				dialog.contentText.setText(defaultText);
				dialog.contentText.selectAll();
			}
			// set the Dialogs content view

			dialog.setContentView(layout);
			// select all text on the first click into the edit field
			dialog.contentText.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// A tap normally places the cursor and drops the selection, so the first tap
					// selects all again. Later taps place the cursor as usual.
					if (dialog.isFirstClick) {
						dialog.contentText.selectAll();
						dialog.isFirstClick = false;
					}

				}
			});
			// The dismiss listener is attached only when one was given.
			if (dismissListener != null) {
				dialog.setOnDismissListener(dismissListener);
			}

			return dialog;
		}

	}

}
