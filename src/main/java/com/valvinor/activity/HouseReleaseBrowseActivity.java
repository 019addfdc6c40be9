/*
 * Lists the rental and sale entries for the current user's property, read from
 * App.getUser(...).getPid(). getData starts a worker thread that queries PublicApi, then posts to
 * the UI thread either a HouseRelaseBrowseAdapter over the returned houses or a toast when the
 * result is not correct. Tapping a row opens HouseDetailInfoActivity with that house's id.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.House;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PublicApi;
import com.valvinor.ui.adapter.HouseRelaseBrowseAdapter;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.util.List;

public class HouseReleaseBrowseActivity extends Activity {

	ProgressDialogStyle dialog;
	private ImageButton btnBack;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.house_release_browse);
		findId();
		setListen();

		getData();
	}

	private void findId() {
		btnBack = (ImageButton) findViewById(R.id.return_button);
		listView = (ListView) findViewById(R.id.listview);
	}

	private void setListen() {
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View arg0) {
				HouseReleaseBrowseActivity.this.onBackPressed();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's item is the House itself; its id goes out as "houseId", which the
				// detail screen reads with getInt.
				House house = (House) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(HouseReleaseBrowseActivity.this,
						HouseDetailInfoActivity.class);
				intent.putExtra("houseId", house.getId());
				startActivity(intent);
			}
		});

	}

	private void getData() {
		dialog = ProgressDialogStyle.createDialog(this);
		dialog.setMessage("正在加载...");
		new Thread(new Runnable() {
			public void run() {
				PublicApi pApi = new PublicApi();
				// Requires a stored user; its pid selects the property whose listings are fetched.
				final RequestResult result = pApi.getHouseInfo(App.getUser(
						HouseReleaseBrowseActivity.this).getPid());
				if (result.isCorrect()) {
					HouseReleaseBrowseActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							// The list sits under the "house_Info" key and is cast unchecked to
							// List<House>.
							List<House> listHouse = (List<House>) result
									.getObj("house_Info");
							HouseRelaseBrowseAdapter adapter = new HouseRelaseBrowseAdapter(
									listHouse, HouseReleaseBrowseActivity.this);
							listView.setAdapter(adapter);
						}
					});
				} else {
					HouseReleaseBrowseActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(HouseReleaseBrowseActivity.this, "该物业没有租售信息！",
									Toast.LENGTH_SHORT).show();
						}
					});
				}
				// Reached after either branch has queued its UI update.
				dialog.dismiss();
			};
		}).start();
		dialog.show();

	}

	class GetTask extends AsyncTask<String, Integer, RequestResult> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected RequestResult doInBackground(String... params) {
			return null;
		}

		@Override
		protected void onPostExecute(RequestResult result) {
			super.onPostExecute(result);
		}

	}

}
