/*
 * Shows the property introduction page for the current user's property. loadPage builds the URL
 * from LocalPrefs.PROPERTY_DESC_ROOT plus the pid from App.getUser, loads it in a
 * JavaScript-enabled WebView, and closes the progress dialog when a page finishes. The hardware
 * Back key steps back through the WebView history before finishing the screen. The on-screen
 * return button calls onBackPressed directly and skips that history.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.LocalPrefs;

public class PropertyDescActivity extends Activity {
	private WebView webview;
	ProgressDialogStyle dialog = null;
	private ImageButton imbtnBack;
	private TextView tvTitle;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// This reuses the news detail layout, so the title, return_button and webview ids must all
		// exist in it.
		setContentView(R.layout.news_detail_activity);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("物业介绍");
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
		imbtnBack.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			public void onClick(View v) {
				onBackPressed();
			}
		});

		loadPage();
	}

	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		boolean result = false;
		// If the WebView has history, Back moves one page back and the event is consumed;
		// otherwise Back finishes the activity.
		if (keyCoder == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			result = true;
		} else {
			if (keyCoder == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			result = super.onKeyDown(keyCoder, event);
		}
		return result;
	}

	private void loadPage() {
		dialog = ProgressDialogStyle.createDialog(PropertyDescActivity.this);
		dialog.setMessage("正在加载...");
		runOnUiThread(new Runnable() {

			public void run() {

				// loadPage is called from onCreate on the UI thread, so this runs at once and
				// webview is set before onKeyDown can use it.
				webview = (WebView) findViewById(R.id.webview);
				webview.getSettings().setJavaScriptEnabled(true);
				LocalPrefs pr = new LocalPrefs();
				String url = pr.PROPERTY_DESC_ROOT
						+ App.getUser(PropertyDescActivity.this).getPid();
				webview.loadUrl(url);

				webview.setWebViewClient(new WebViewClient() {
					@Override
					
					public void onPageFinished(WebView view, String url) {
						dialog.dismiss();
					}
				});

			}
		});
		dialog.show();
	}

}
