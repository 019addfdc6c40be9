/*
 * Shows one project's description as HTML in a WebView. The HTML comes either from a "content"
 * extra passed by the caller or, when that is empty, from GovernmentInfoApi by id in GetInfoTask.
 * Both paths wrap the body between start and end so it renders as a full UTF-8 page with a mobile
 * viewport. When the "disable" extra is true, a button appears that passes id and name on to
 * ReservationDoPieces_n.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.R;
import com.valvinor.api.hessian.domain.BaseDataVo;
import com.valvinor.hessian.GovernmentInfoApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;

public class ProjectsInfo extends Activity implements View.OnClickListener {

	Button button = null;
	WebView webView = null;
	TextView title = null;
	boolean dis = false;

	/**
	 * This is prepended to every loaded body; the viewport meta makes the page width follow the
	 * device width.
	 */
	String start = "<html><head><meta charset=\"utf-8\">"
			+ "	<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
			+ "</head><body>";// 辅助标记

	String end = "</body></html>";

	int id = -1;
	String name = "";
	String content = "";

	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.projects_info);
		button = (Button) findViewById(R.id.do_button);
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		title = (TextView) findViewById(R.id.title);

		Intent i = getIntent();
		// -1 is the "no id" value; in that case onCreate only shows a toast and loads nothing.
		id = i.getExtras().getInt("id", -1);
		name = i.getExtras().getString("name", null);
		content = i.getExtras().getString("content", null);
		dis = i.getExtras().getBoolean("disable", false);

		// A true "disable" extra shows the button and attaches this activity as its click handler;
		// false removes the button from the layout with GONE.
		if (dis) {
			button.setVisibility(View.VISIBLE);
			button.setOnClickListener(this);
		} else {
			button.setVisibility(View.GONE);
		}
		if (id == -1) {
			showToast("无法获取相关信息");
		} else {
			// The passed-in HTML is preferred. Only a null or empty content starts a network
			// fetch, and then the title comes from the fetched record rather than the name extra.
			if (content == null || content.equals("")) {
				new GetInfoTask().execute();
			} else {
				// The charset in the MIME type, together with the default encoding set in
				// onCreate, has the body decoded as UTF-8.
				webView.loadData(start + content + end, "text/html; charset=UTF-8", null);
				title.setText(name);
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.do_button:
			Intent i = new Intent(this, ReservationDoPieces_n.class);
			i.putExtra("id", id);
			i.putExtra("name", name);
			startActivity(i);
			break;

		default:
			break;
		}

	}
	
	void showToast(String str){
		Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
	}

	class GetInfoTask extends AsyncTask<String, String, BaseDataVo> {

		/**
		 * This first instance is replaced in onPreExecute. If createDialog throws there, the
		 * caught exception leaves this object in place, so dismiss in onPostExecute still has a
		 * dialog to call.
		 */
		ProgressDialogStyle dialog = new ProgressDialogStyle(ProjectsInfo.this);

		@Override
		protected void onPreExecute() {

			try {
				dialog = ProgressDialogStyle.createDialog(ProjectsInfo.this);
				dialog.setMessage("正在加载");
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected BaseDataVo doInBackground(String... params) {
			GovernmentInfoApi api = new GovernmentInfoApi();
			// This runs off the UI thread and reads the outer id, which onCreate set to a real
			// value before calling execute.
			return api.queryOfficeReferenceById(id);
		}

		@Override
		protected void onPostExecute(BaseDataVo result) {
			dialog.dismiss();
			// A null result shows a toast and leaves the WebView and title empty.
			if (result == null) {
				showToast("获取失败，请稍候再试...");
			} else {
				webView.loadData(start + result.getIntroduce() + end, "text/html; charset=UTF-8",null);
				title.setText(result.getName());
			}
		}

	}

	public void returnOnClick(View v) {
		finish();
	}

}
