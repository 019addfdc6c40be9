/*
 * Shows a service team page in a WebView with JavaScript enabled, loaded from
 * LocalPrefs.SERVICE_TEAM_ROOT plus the current user's district id. A progress dialog covers the
 * load and is dismissed when the page finishes. The back key walks back through the WebView's
 * history and closes the activity once there is nothing left to go back to.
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

/*服务团队*/
public class ServiceTeamActivity extends Activity{
	private ImageButton imbtnBack;
	private TextView tvTitle;
	private WebView webview;
	ProgressDialogStyle dialogStyle = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_detail_activity);
		tvTitle = (TextView) findViewById(R.id.title);
		tvTitle.setText("服务团队");
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				onBackPressed();
			}
		});
		loadPage();
	}

	/** 返回键监听 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// webview is set in loadPage during onCreate, before any key event can arrive.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void loadPage() {
		dialogStyle = ProgressDialogStyle.createDialog(ServiceTeamActivity.this);
		dialogStyle.setMessage("正在加载");
		// runOnUiThread called from the UI thread runs immediately, so the WebView is already
		// loading before the dialog is shown.
		runOnUiThread(new Runnable() {
			public void run() {
				webview = (WebView) findViewById(R.id.webview);
				webview.getSettings().setJavaScriptEnabled(true);
				String url = LocalPrefs.SERVICE_TEAM_ROOT
						+ App.getUser(ServiceTeamActivity.this).getDistrictId();
				webview.loadUrl(url);
				// onPageFinished is the only place dialogStyle is dismissed.
				webview.setWebViewClient(new WebViewClient() {
					@Override
					public void onPageFinished(WebView view, String url) {
						dialogStyle.dismiss();
					}
				});
			}
		});
		dialogStyle.show();
	}
}
