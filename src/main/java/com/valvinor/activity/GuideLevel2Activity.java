/*
 * Shows the second guide level. It reads the "type" and "title" extras, fetches the guide entries
 * for that type on a worker thread and binds them with GuideLevel2Adapter on the UI thread.
 * Tapping a row opens GuideLevel3Activity with the row's parsed "id".
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PublicApi;
import com.valvinor.ui.adapter.GuideLevel2Adapter;

import java.util.List;
import java.util.Map;

public class GuideLevel2Activity extends Activity {
	ListView listView;
	Boolean firstRun = true;
	private ImageButton imbtnBack;
	private TextView tvTitle;
	int type;
	public static Boolean needUpdate = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.guide_level2_activity);
		// findId runs before setListen and getData because both use the views it looks up.
		findId();
		setListen();
		// type is read before getData starts, because the worker thread reads this field; a
		// missing extra gives 0 from getInt.
		type = getIntent().getExtras().getInt("type");
		getData();

		String title = getIntent().getExtras().getString("title");
		// A null title leaves the header empty, since TextView shows null as an empty string.
		tvTitle.setText(title);

	}

	private void setListen() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				@SuppressWarnings("unchecked")
				Map<String, Object> tempMap = (Map<String, Object>) parent
						.getItemAtPosition(position);

				Intent intent = new Intent();
				intent.setClass(GuideLevel2Activity.this,
						GuideLevel3Activity.class);
				// Parsing the id's string form accepts either a numeric or a string value in the
				// map.
				intent.putExtra("id",
						Integer.parseInt(tempMap.get("id").toString()));
				GuideLevel2Activity.this.startActivity(intent);
			}
		});

	
	}

	private void findId() {

		listView = (ListView) findViewById(R.id.guide_level2_list_view);
		imbtnBack= (ImageButton) findViewById(R.id.return_button);
		tvTitle =(TextView) findViewById(R.id.guide_level2_title);

	}

	private void getData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				final PublicApi pa = new PublicApi();

				final RequestResult ResultInfo = pa.getEnchiridionInfo(type);
				// On a failed result the list stays empty and no message is shown.
				if (ResultInfo.isCorrect()) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							@SuppressWarnings("unchecked")
							List<Map<String, Object>> listmap = (List<Map<String, Object>>) ResultInfo
									.getObj("enchiridion_info");
							GuideLevel2Adapter adapter = new GuideLevel2Adapter(
									GuideLevel2Activity.this, listmap);
							listView.setAdapter(adapter);

						}
					});
				}

			}
		}).start();

	}


}
