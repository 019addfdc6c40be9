/*
 * Shows a policy page in a WebView. onCreate reads the integer "id" extra, and loadPage appends it
 * to LocalPrefs.POLICY_ROOT and loads that URL with JavaScript on, under a progress dialog that
 * the WebViewClient closes when a page finishes. The webview field is set only inside loadPage,
 * and onKeyDown depends on it to step back through the page history before leaving the screen.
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

public class PolicyDetailActivity extends Activity {
	private WebView webview;
	private ImageButton imbtnBack;
	ProgressDialogStyle dialogStyle = null;
	int id ;
	 

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.policy_detail);
		findView();
		setListen();
		Bundle b = getIntent().getExtras();
		// getExtras() is used without a null check, so the starting intent must carry extras; a
		// missing "id" key yields 0.
		id = b.getInt("id");
		loadPage();
	}
	
	private void findView(){
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
	}
	
	private void setListen() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			public void onClick(View v) {
				// This calls onBackPressed directly, so unlike the hardware Back key it closes the
				// screen without stepping back through the WebView history.
				onBackPressed();
			}
		});
	}
	
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		boolean result = false;
		// Back first walks the WebView history: after following two links, two presses return to
		// the first page and a third finishes the activity.
		if (keyCoder == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack();
			result = true;
		} else {
			// Only Back leaves the screen; other keys, such as volume, keep their usual handling.
			if (keyCoder == KeyEvent.KEYCODE_BACK) {
				finish();
			}
			result = super.onKeyDown(keyCoder, event);
		}
		return result;
	}
	
	private void loadPage() {

		dialogStyle = ProgressDialogStyle.createDialog(PolicyDetailActivity.this);
		dialogStyle.setMessage("正在加载");

		// A WebView may only be used on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
		
				// loadPage is called from onCreate on the UI thread, so runOnUiThread runs this at
				// once and webview is set before onKeyDown can be reached.
				webview = (WebView) findViewById(R.id.policy_web_view);
				webview.getSettings().setJavaScriptEnabled(true);
				LocalPrefs pr=new LocalPrefs();
				
				webview.loadUrl(pr.POLICY_ROOT+id);
				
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
