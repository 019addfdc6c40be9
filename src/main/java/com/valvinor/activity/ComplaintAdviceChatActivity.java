/*
 * Shows one complaint or suggestion thread as a chat list and lets the user append replies.
 * onCreate reads the thread id, type and service type from the launching intent, saves a labelled
 * service type to preferences, then builds the views and loads the messages. initData fetches the
 * thread on a worker thread and hands the message list to a new adapter on the UI thread.
 * sendOpinion posts a message on another worker and, once the server accepts it, clears the input
 * and calls initData again so the list is rebuilt from the server.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.valvinor.ui.adapter.ComplaintAdviceChatAdapter;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.PrefsWrapper;

import java.util.List;
import java.util.Map;

/**
 * 投诉建议聊天listview
 * 
 */
public class ComplaintAdviceChatActivity extends Activity implements
		OnClickListener {
	private EditText mEditTextContent;
	private ListView mListView;
	private Button mBtnSend;
	private TextView tvTitle;
	private ComplaintAdviceChatAdapter mAdapter;
	private int opinionId, type;
	private String serviceType,title;
	private ProgressDialogStyle dialog;
	private ImageButton mBtnBack;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.complaint_advice_chat_activity);
		// The intent must carry extras under id, type and serviceType; the branch below reads type
		// 1 as a complaint and type 2 as a suggestion.
		opinionId = getIntent().getExtras().getInt("id");
		type = getIntent().getExtras().getInt("type");
		serviceType = getIntent().getExtras().getString("serviceType");
		PrefsWrapper wrapper=new PrefsWrapper(this);
		// The saved value gets a suffix chosen by type: serviceType 物业服务 with type 1 is stored as
		// 物业服务(投诉), with type 2 as 物业服务(建议), and any other type leaves the stored value unchanged.
		if (type==1) {
		
			wrapper.setValue("serviceType", serviceType+"(投诉)", false);
		}else if (type==2) {
			wrapper.setValue("serviceType", serviceType+"(建议)", false);
		}
		wrapper.close();
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		tvTitle = (TextView) findViewById(R.id.common_header_tv_title);
		mListView = (ListView) findViewById(R.id.listview);
		mBtnSend = (Button) findViewById(R.id.btn_send);
		mBtnSend.setOnClickListener(this);
		mBtnBack = (ImageButton) findViewById(R.id.common_header_btn_back);
		mBtnBack.setOnClickListener(new OnClickListener() {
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
			public void run() {
				UserApi api = new UserApi();
				// The blocking API call runs off the UI thread, with opinionId and type selecting
				// the thread; if the result is not correct, nothing on screen changes.
				final RequestResult result = api.getOpinionById(opinionId,type);

				if (result.isCorrect()) {

					runOnUiThread(new Runnable() {
						@SuppressWarnings("unchecked")
						@Override
						public void run() {

							// message_info is cast to a list of maps, one map per message, which
							// the adapter renders.
							List<Map<String, Object>> lists = (List<Map<String, Object>>) result
									.getObj("message_info");

							// A new adapter is built on every load rather than updating the old
							// one, so each reload replaces the whole list.
							mAdapter = new ComplaintAdviceChatAdapter(
									ComplaintAdviceChatActivity.this, lists);
							mListView.setAdapter(mAdapter);
							// Scrolls to the last row so the newest message is visible; with 5
							// messages this selects position 4.
							mListView.setSelection(mListView.getAdapter()
									.getCount() - 1);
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
			this.finish();
			break;
		case R.id.btn_send:
			// Input made only of whitespace counts as empty and shows a toast instead of sending.
			if (mEditTextContent.getText().toString().trim().length() > 0) {

				sendOpinion();
			} else {
				Toast.makeText(this, "输入不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void sendOpinion() {
		// The text is read here, on the UI thread, before the worker starts.
		final String content = mEditTextContent.getText().toString();
		new Thread(new Runnable() {
			public void run() {
				UserApi api = new UserApi();
				// The message carries the current user's id, this thread's opinionId and the same
				// type the screen was opened with.
				Message msg = new Message();
				msg.setUserId(App.getUser(ComplaintAdviceChatActivity.this)
						.getUserId());
				msg.setOpinionId(opinionId);
				msg.setContent(content);
				msg.setMessageType(type);
				final RequestResult result = api.addMessage(msg);
				// On failure the input keeps its text, so the user can try sending again.
				if (result.isCorrect()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mEditTextContent.setText("");
						}
					});
					// initData starts its own worker thread, so the reload begins only after the
					// send has succeeded.
					initData();
				}

			}
		}).start();
	}
}
