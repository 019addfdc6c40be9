/*
 * Loads the current user's opinions on a worker thread and binds their titles into the list on the
 * UI thread. A tapped row opens a chat screen built from that row's map, and a separate button
 * opens the form for a new opinion.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;

import java.util.List;
import java.util.Map;

/**
 * 建言献策: the user's opinions to the government. A row opens its chat.
 */
public class ChiefHallAdviceOpinionActivity extends Activity {
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chief_hall_advice);
		listView = (ListView) findViewById(R.id.chief_hall_advice_list_view);
		findViewById(R.id.return_button).setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Adding goes to a separate screen; this list is loaded only from onCreate.
		findViewById(R.id.add_advice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(ChiefHallAdviceOpinionActivity.this, AddOpinionActivity.class));
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				@SuppressWarnings("unchecked")
				Map<String, Object> opinion = (Map<String, Object>) parent.getItemAtPosition(position);
				Intent intent = new Intent(ChiefHallAdviceOpinionActivity.this, AdviceOpinionChatActivity.class);
				// The id goes through toString before parsing, so it works whether the server sent
				// a number or a numeric string; a missing id throws.
				intent.putExtra("id", Integer.parseInt(opinion.get("id").toString()));
				// Appending "" turns a missing title into the text "null" rather than a null
				// extra.
				intent.putExtra("title", opinion.get("title") + "");
				startActivity(intent);
			}
		});
		getData();
	}

	private void getData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final RequestResult result = new UserApi().getOpinionInfo(App.getUser(ChiefHallAdviceOpinionActivity.this).getUserId());
				// On a failed request nothing is bound and the list stays empty.
				if (result.isCorrect()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							@SuppressWarnings("unchecked")
							List<Map<String, Object>> list = (List<Map<String, Object>>) result.getObj("opinion_info");
							listView.setAdapter(new SimpleAdapter(ChiefHallAdviceOpinionActivity.this, list,
									R.layout.chief_hall_advice_item, new String[] { "title" },
									new int[] { R.id.chief_hall_advice_title }));
						}
					});
				}
			}
		}).start();
	}
}
