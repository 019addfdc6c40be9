/*
 * Shows a list of takeaway entries for the signed-in user's district. onCreate inflates the
 * layout, binds the views, wires the back button and then starts LoadTask. LoadTask shows a
 * progress dialog, fetches the takeaway data for the user's district in the background, and back
 * on the UI thread either fills the ListView through TakeawayAdatper or shows a failure toast. The
 * dialog is dismissed on every path through onPostExecute.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.adapter.TakeawayAdatper;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.util.HashMap;
import java.util.List;

/**
 * 外卖信息
 */
public class TakeawayActivity extends Activity {

	/**
	 * Filled only by onPostExecute; it stays null until a load succeeds.
	 */
	private ListView listView;// 外卖显示listview
	private ImageButton ibtnBack;// 返回按钮
	private List<HashMap<String, Object>> listMap;//外卖数据

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.takeaway);

		// Views must be bound before setListener attaches handlers and before LoadTask writes to
		// listView.
		findId();
		setListener();
		getData();
	}

	private void findId() {
		ibtnBack = (ImageButton) findViewById(R.id.return_button);
		listView = (ListView) findViewById(R.id.takeaway_listview);
	}

	private void setListener() {
		ibtnBack.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	private void getData() {
		LoadTask task = new LoadTask();
		task.execute();
	}

	class LoadTask extends AsyncTask<String, String, RequestResult> {
		ProgressDialogStyle dialogStyle = null;

		@Override
		protected void onPreExecute() {
			// Created on the UI thread before doInBackground starts, so onPostExecute can always
			// dismiss this same dialog.
			dialogStyle = ProgressDialogStyle.createDialog(TakeawayActivity.this);
			dialogStyle.setMessage("正在加载...");
			dialogStyle.show();
		}

		@Override
		protected RequestResult doInBackground(String... arg0) {
			UserApi api = new UserApi();
			RequestResult result;
				// The district id comes from the user stored through App, so the list is scoped to
				// that user's district.
				result = api.getTakeOutInfo(App.getUser(TakeawayActivity.this).getDistrictId());
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(RequestResult result) {
			try {
				if (result.isCorrect()) {
					// The list is read from the result under the key "takeOut_Info" and kept in
					// listMap for the adapter.
					listMap = (List<HashMap<String, Object>>) result
							.getObj("takeOut_Info");

					TakeawayAdatper adapter = new TakeawayAdatper(listMap,TakeawayActivity.this);
					listView.setAdapter(adapter);
				}
				else{
					Toast.makeText(TakeawayActivity.this, "加载失败...", Toast.LENGTH_SHORT).show();
				}
				// Runs after both the success branch and the failure toast, so the dialog closes
				// either way.
				dialogStyle.dismiss();
			}
			catch (Exception e) {
				// If building the adapter throws, this still closes the dialog and only logs the
				// error.
				dialogStyle.dismiss();
				e.printStackTrace();
			}
		}
	}
}
