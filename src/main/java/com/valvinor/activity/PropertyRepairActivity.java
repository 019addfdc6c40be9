/*
 * Shows the repair records for the current user's property. onCreate starts LoadTask, which shows
 * a progress dialog and fetches the records with UserApi.getRepair using the user's pid on a
 * background thread. On success it hands the "repairList" maps to a PropertyRepairAdapter for the
 * list view. The task is kept in a field so onDestroy can cancel it and close its dialog.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.adapter.PropertyRepairAdapter;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.util.HashMap;
import java.util.List;

public class PropertyRepairActivity extends Activity {
	private ListView listView;
	private List<HashMap<String, Object>> listMap;
	private Button button;
	private LoadTask task;

	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.property_repair);
		init();
		ImageButton imbtn = (ImageButton) findViewById(R.id.return_button);
		imbtn.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		initData();

	}

	@Override
	protected void onDestroy() {
		// A screen closed or rotated while loading takes its dialog with it; a cancelled task does
		// not reach onPostExecute, so nothing touches the dialog afterwards.
		task.cancel(false);
		task.dialogStyle.dismiss();
		super.onDestroy();
	}

	private void initData() {
		task = new LoadTask();
		// execute calls onPreExecute on the calling thread before returning, so dialogStyle exists
		// by the time onCreate ends and onDestroy can dismiss it.
		task.execute();
	}

	private void init() {
		listView = (ListView) findViewById(R.id.list_view_property_repair);

	}

	class LoadTask extends AsyncTask<String, String, RequestResult> {

		ProgressDialogStyle dialogStyle = null;

		@Override
		protected void onPreExecute() {
			dialogStyle = ProgressDialogStyle
					.createDialog(PropertyRepairActivity.this);
			dialogStyle.setMessage("正在加载...");
			dialogStyle.show();
		}

		@Override
		protected RequestResult doInBackground(String... params) {
			UserApi api = new UserApi();
			// This runs off the UI thread, and App.getUser must return a user whose pid identifies
			// the property.
			RequestResult result = api.getRepair(App.getUser(
					PropertyRepairActivity.this).getPid());
			return result;
		}

		@Override
		protected void onPostExecute(RequestResult result) {
			// On failure the list stays empty and a toast is shown; the dialog is closed in both
			// cases.
			if (result.isCorrect()) {
				// Each element of repairList is one repair record as a key-value map, and the
				// adapter renders them in list order.
				listMap = (List<HashMap<String, Object>>) result
						.getObj("repairList");
				PropertyRepairAdapter adapter = new PropertyRepairAdapter(
						listMap, PropertyRepairActivity.this);
				listView.setAdapter(adapter);
			} else {
				Toast.makeText(PropertyRepairActivity.this, "加载失败...",
						Toast.LENGTH_SHORT).show();
			}
			dialogStyle.dismiss();
		}
	}
}
