/*
 * Shows the community description web page for the current user's district in a WebView, with a
 * progress dialog until the page finishes loading. onCreate sets the heading and the back button,
 * then loadPage builds the URL from LocalPrefs.COMMUNITY_DESC_ROOT and the district id. The
 * hardware back key steps back through the WebView's history before it closes the screen.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.LocalPrefs;

public class CommunityDescActivity extends Activity {

	private TextView tvTitle;
	private WebView webview;
	private ImageButton imbtnBack;// 返回按钮
	ProgressDialogStyle dialog = null;
	
	@Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.news_detail_activity);
	        tvTitle = (TextView) this.findViewById(R.id.title);
	        String title =  "社区介绍";
	        tvTitle.setText(title);
	        //返回
	        imbtnBack = (ImageButton) findViewById(R.id.return_button);
			imbtnBack.setOnClickListener(new OnClickListener() {
						
				//调用系统方法，返回
				@SuppressLint("NewApi") 
				@Override
				public void onClick(View v) {
					onBackPressed();	
				}
			});
			loadPage();
	    }
    //点击webView后退
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first steps through the page history; the activity finishes only when there is no
		// earlier page.
		if (keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
			webview.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	private void loadPage(){
		dialog=ProgressDialogStyle.createDialog(this);
		dialog.setMessage("正在加载...");
	          // loadPage runs from onCreate on the UI thread, where runOnUiThread runs the
	          // Runnable at once, so webview is set before any key event reaches onKeyDown.
	          runOnUiThread(new Runnable() {
	     			 
	     			@Override
	     			public void run() {
	     				webview = (WebView)  findViewById(R.id.webview);
	     			    webview.getSettings().setJavaScriptEnabled(true);//可用JS 
	     			    // The district id is appended as text straight after the root, with no
	     			    // separator added here.
	     			    String uri=LocalPrefs.COMMUNITY_DESC_ROOT+App.getUser(CommunityDescActivity.this).getDistrictId();
	     			    webview.loadUrl(uri);
	     			   webview.setWebViewClient(new WebViewClient(){
	     		        	@Override
	     		        	public void onPageFinished(WebView view, String url) {
	     		        		// onPageFinished fires for every page that finishes loading,
	     		        		// including pages reached by links, so dismiss can run more than
	     		        		// once.
	     		        		dialog.dismiss();
	     		        	}
	     		        });
	     			}
	          });
	          // The dialog is shown right after the WebView starts loading and stays up until a page
	          // finishes loading.
	          dialog.show();
		}
}
