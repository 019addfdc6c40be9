/*
 * Shows the message thread of one opinion and lets the user add messages to it, with the opinion's
 * id and title read from the launching intent's extras. initData fetches the thread on a worker
 * thread with getOpinionById; on a correct result it builds a new adapter on the UI thread and
 * scrolls to the last row. sendOpinion posts the typed text with addMessage and, on success,
 * clears the input and calls initData again, so the whole list is reloaded.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.Message;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.adapter.AdviceOpinionChatAdapter;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class AdviceOpinionChatActivity extends Activity implements View.OnClickListener {

	private AdviceOpinionChatAdapter mAdapter;

	private ListView mListView;
	private Button mBtnSend;
	private EditText mEditTextContent;
	private ImageButton mBtnBack;
	private TextView tvTitle;
    private String title;
	private ProgressDialogStyle dialog ;
	
	private int opinionId ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.advice_opinion_chat_activity);
        // getExtras returns null for an intent with no extras, so the launcher must supply them.
        // getInt falls back to 0 when "id" is absent.
        opinionId = getIntent().getExtras().getInt("id") ;
        title = getIntent().getExtras().getString("title");
		initView();
		initData();
	}

	public void initView() {
        tvTitle = (TextView)findViewById(R.id.common_header_tv_title) ;
		mListView = (ListView) findViewById(R.id.listview);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
		mBtnBack = (ImageButton) findViewById(R.id.common_header_btn_back);
		mBtnBack.setOnClickListener(new android.view.View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		mEditTextContent = (EditText) findViewById(R.id.et_sendmessage);
	}

	public void initData() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserApi api = new UserApi();
				final RequestResult result = api.getOpinionById(opinionId, 0);
				if (result.isCorrect()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The message_info value is cast without a check and handed to the
							// adapter as is.
							List<Map<String, Object>> lists = (List<Map<String, Object>>) result.getObj("message_info");
							mAdapter = new AdviceOpinionChatAdapter(AdviceOpinionChatActivity.this,lists);
							mListView.setAdapter(mAdapter);
							// count - 1 is the index of the last row, so with 5 messages position
							// 4 is selected and the newest message comes into view.
							mListView.setSelection(mListView.getAdapter().getCount() - 1);
						}
					});
				}
			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_header_btn_back:
			finish();
			break;
		case R.id.btn_send:
			// Input that is empty after trimming is rejected with a toast, but the untrimmed text
			// is what gets sent.
			if (mEditTextContent.getText().toString().trim().length() > 0) {
				sendOpinion() ;
			}
			else
				Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	private void sendOpinion() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserApi api = new UserApi();
				Message msg = new Message();
				msg.setUserId(App.getUser(AdviceOpinionChatActivity.this).getUserId());
				msg.setOpinionId(opinionId);
				msg.setContent(mEditTextContent.getText().toString());
				msg.setMessageType(0);
				RequestResult result = api.addMessage(msg);
				if(result.isCorrect()){
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Clearing the field is posted to the UI thread because Android views
							// may only be changed from that thread.
							mEditTextContent.setText("");
						}
					});
                    // initData starts its own thread, so calling it from this worker is allowed,
                    // and it replaces the adapter to show the new message.
                    initData();
				}
			}
		}).start();
	}


}
