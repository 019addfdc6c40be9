/*
 * Shows one banner's detail page in a WebView. The banner id from the launching intent is appended
 * to a base URL, a progress dialog covers loading until the page finishes, and the back key steps
 * through WebView history before closing the screen.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.valvinor.R;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.LocalPrefs;

public class HomeViewPagerDetailActivity extends Activity {

	private ImageButton imbtnBack;
	private WebView webview;
	String id;
	/**
	 * Created in loadPage and dismissed by the WebViewClient when a page finishes loading.
	 */
	ProgressDialogStyle dialogStyle = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home_viewpager_detail);
		findView();
		setListener();
		// The caller must supply the "banner_detail" extra. id has to be set before loadPage()
		// builds the URL from it.
		id = getIntent().getExtras().getString("banner_detail");
		loadPage();
	}

	private void findView() {
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
	}

	private void setListener() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous web page while there is history. With no history it finishes
		// the activity and also passes the key to the superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		} else {
			if (keyCode == KeyEvent.KEYCODE_BACK)
			finish();
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * onCreate already runs on the UI thread, so runOnUiThread executes the block at once: webview
	 * is assigned and loading starts before the dialog is shown.
	 */
	private void loadPage() {
		dialogStyle = ProgressDialogStyle.createDialog(this);

		dialogStyle.setMessage("正在加载");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// 显示网页用的webview。这个类是用来显示网页的
				webview = (WebView) findViewById(R.id.webView);
				WebSettings webset = webview.getSettings();
				// JavaScript is enabled for the loaded page.
				webset.setJavaScriptEnabled(true);
				// 加载URL到webview
				webview.loadUrl(LocalPrefs.BANNER_ROOT + id);

				// 页面加载完成后关闭进度框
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
