/*
 * Lists surveys of one kind and opens a chosen one in SurveyActivity. The intent's "type" extra
 * picks the kind: 1 asks the server for government surveys and 2 for estate surveys, both with the
 * stored user's pid and user id. LoadTask fetches on a background thread and fills the list
 * through SurveyListAdapter. Tapping an item opens it only when the survey has no uid and its id
 * is not in submittedSurveyIds, which SurveyActivity adds to after a successful submit.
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
import com.valvinor.api.model.RequestResult;
import com.valvinor.api.model.Survey;
import com.valvinor.hessian.SurveyApi;
import com.valvinor.ui.adapter.SurveyListAdapter;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.util.ArrayList;
import java.util.List;

/** 
 * 调查表列表界面
 * 
 */
public class SurveyListActivity extends Activity {
	private ListView listView;
	private ImageButton imbtnBack;
	/**
	 * Static, so the list is shared by all instances and lasts as long as the process;
	 * SurveyActivity appends to it after each successful upload.
	 */
	public static List<Integer> submittedSurveyIds = new ArrayList<Integer>();
	int type;
	@Override
	public void onCreate(Bundle savedInstanceStance) {

		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.survey_list_activity);
		findView();
		setListener();
		type = getIntent().getExtras().getInt("type");
		initData();
	}

	private void findView() {
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
		listView = (ListView) findViewById(R.id.survey_list_view);
	}
	// 事件监听
	private void setListener() {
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
				Survey survey = (Survey) parent.getItemAtPosition(position);
				// A non-null uid and an id submitted during this process both count as already
				// taken part.
				if (survey.getUid() == null && !submittedSurveyIds.contains(survey.getSurveyId())) {
					Intent intent = new Intent(SurveyListActivity.this,SurveyActivity.class);
					intent.putExtra("survey", survey);
					startActivity(intent);
				} else {
					Toast.makeText(SurveyListActivity.this, "您已参加过本次调查", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		
	}
	
	// 初始化数据
	private void initData() {
		LoadTask task = new LoadTask();
		task.execute();
	}
	

	// 异步读数据类
	class LoadTask extends AsyncTask<String, String, RequestResult> {

		ProgressDialogStyle dialogStyle = null;
		@Override
		protected void onPreExecute() {
			dialogStyle = ProgressDialogStyle.createDialog(SurveyListActivity.this);
			dialogStyle.setMessage("正在加载...");
			dialogStyle.show();
		}
		@Override
		protected RequestResult doInBackground(String... params) {

			RequestResult result = null;
			SurveyApi api = new SurveyApi();
			// Any type other than 1 or 2 leaves result null.
			if (type == 1) {
				result = api.getSurveyInfo("government", App.getUser(SurveyListActivity.this).getPid(), App.getUser(SurveyListActivity.this).getUserId());
			} else if (type == 2) {
				result = api.getSurveyInfo("estate", App.getUser(SurveyListActivity.this).getPid(), App.getUser(SurveyListActivity.this).getUserId());
			}
			return result;
		}

		@Override
		protected void onPostExecute(RequestResult result) {
			// Any incorrect result shows the no-surveys message, whatever the cause.
			if (result.isCorrect()) {// 服务器返回正确的数据
				List<Survey> listSurvey = (List<Survey>)result.getObj("survey_Info");
				SurveyListAdapter adapter = new SurveyListAdapter(listSurvey, SurveyListActivity.this);
				listView.setAdapter(adapter);
			} else {// 服务器返错误信息或通信出现问题
				Toast.makeText(SurveyListActivity.this, "当前没有调查信息", Toast.LENGTH_SHORT).show();
			}
			dialogStyle.dismiss();
		}
	}
}
