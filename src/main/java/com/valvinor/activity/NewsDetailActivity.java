/*
 * Shows a news page in a WebView, loaded from NEWS_ROOT with the "type" extra appended. A progress
 * dialog stays up until the WebView reports that the page has finished loading. The hardware Back
 * key first steps back through the WebView history and closes the screen only when there is no
 * earlier page.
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

import com.valvinor.R;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.LocalPrefs;

public class NewsDetailActivity extends Activity {

	private WebView webview;
	private ImageButton imbtnBack;
	ProgressDialogStyle dialogStyle=null;
	int type;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.news_detail_activity);
		imbtnBack=(ImageButton) findViewById(R.id.return_button);
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The number is appended directly to NEWS_ROOT, e.g. type 3 loads NEWS_ROOT + "3".
		type=getIntent().getExtras().getInt("type");
		loadPage();
	}

	// 点击手机返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			// Returning true consumes Back, so the activity stays open while the WebView has
			// history.
			return true;
		} else {
			// Only Back leaves the screen; other keys, such as volume, keep their usual handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	// 生成webview
	private void loadPage() {
		dialogStyle=ProgressDialogStyle.createDialog(this);
		dialogStyle.setMessage("正在加载");
		// A WebView may only be used on the UI thread.
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				webview = (WebView) findViewById(R.id.webview);
				webview.getSettings().setJavaScriptEnabled(true);
				webview.loadUrl(LocalPrefs.NEWS_ROOT+type);
				// onPageFinished closes the dialog; it can fire again for later pages, when
				// dismissing an already closed dialog has no effect.
				webview.setWebViewClient(new WebViewClient(){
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
