/*
 * Lists the current user's submitted complaints and suggestions. getdata fetches them with
 * UserApi.getMyFeedback on a worker thread and keeps the result in the request field. A runnable
 * posted to the UI thread then builds a MySubmitAdatper from it. Tapping an entry opens
 * ComplaintAdviceChatActivity for that feedback.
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
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.Feedback;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.adapter.MySubmitAdatper;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.util.List;

public class MySubmitActivity extends Activity {

	private ImageButton imBack;
	/**
	 * Written by the worker thread and read by the runnable it posts to the UI thread.
	 */
	RequestResult request;
	private ListView listView;
	ProgressDialogStyle dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.my_submit);
		findId();
		setListener();
		getdata();
	}

	private void findId() {
		imBack = (ImageButton) findViewById(R.id.return_button);
		listView = (ListView) findViewById(R.id.submit_listview);
	}

	private void setListener() {
		imBack.setOnClickListener(new View.OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Feedback feedback = (Feedback) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(MySubmitActivity.this, ComplaintAdviceChatActivity.class);
				// The chat screen receives the feedback's id, its server type under "serviceType",
				// and its type under "type".
				intent.putExtra("id", feedback.getId());
				intent.putExtra("serviceType", feedback.getServerType());
				intent.putExtra("type", feedback.getType());
				startActivity(intent);
				
			}
		});
	}

	private void getdata() {
		dialog = ProgressDialogStyle.createDialog(this);
		dialog.setMessage("正在加载...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserApi api = new UserApi();
				request = api.getMyFeedback(App.getUser(MySubmitActivity.this)
						.getUserId());
				if (request.isCorrect()) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// Unchecked cast of the server object stored under "feedback_info".
							List<Feedback> listFeedback = (List<Feedback>) request
									.getObj("feedback_info");
							MySubmitAdatper adatper = new MySubmitAdatper(
									listFeedback, MySubmitActivity.this);
							listView.setAdapter(adatper);
						}
					});
				} else {
					// The failure path closes the dialog, then reports that the user has no
					// complaints or suggestions.
					dialog.dismiss();
					// The Toast is shown on the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
					Toast.makeText(MySubmitActivity.this, "没有您的投诉或建议", Toast.LENGTH_SHORT).show();
						}
					});
				}
				// Runs after either branch, so the progress dialog closes whichever way the
				// request ends.
				dialog.dismiss();
			}
		}).start();
		dialog.show();
	}

}
