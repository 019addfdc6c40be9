/*
 * Shows one survey's questions and submits the chosen answers. onCreate reads the Survey passed
 * under "survey", fills in its title and remark, and starts GetDataTask to fetch the questions by
 * survey id; setData then adds one SurveyQuestionItem per question and keeps the items in
 * itemViews. The submit button collects each item's answers, stops at the first item with none,
 * and otherwise sends all of them through UploadDataTask with the current user's id. A successful
 * upload adds the survey id to SurveyListActivity.submittedSurveyIds, so the list screen will not
 * open this survey again, and then finishes the screen.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.api.model.Survey;
import com.valvinor.api.model.SurveyQuestion;
import com.valvinor.api.model.SurveySelectAnswer;
import com.valvinor.hessian.SurveyApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.ui.widgets.SurveyQuestionItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 调查表页面
 * 
 */
public class SurveyActivity extends Activity {
	private ImageButton imbtnBack;
	private Survey survey;
	private List<SurveyQuestion> questions;
	private List<SurveyQuestionItem> itemViews;
	private LinearLayout layoutQuestion;
	private Button btnSubmit;
	private TextView txtSurveyTitle;
	private TextView txtSurveyRemark;
	@Override
	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.survey_activity);
		findView();
		setListener();
		// The intent must carry extras; the title and remark are filled in only when a survey was
		// passed.
		survey = (Survey)getIntent().getExtras().getSerializable("survey");
		if (survey != null) {
			txtSurveyTitle.setText(survey.getTitle());
			txtSurveyRemark.setText(survey.getRemark());
		}
		GetDataTask task = new GetDataTask();
		task.execute();
	}
	
	private void findView() {
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
		layoutQuestion = (LinearLayout)findViewById(R.id.layout_question);
		btnSubmit = (Button)findViewById(R.id.btn_summit);
		txtSurveyRemark = (TextView)findViewById(R.id.txt_survey_remark);
		txtSurveyTitle = (TextView)findViewById(R.id.txt_survey_title);
	}

	private void setListener() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				 onBackPressed();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				List<SurveySelectAnswer> answers = new ArrayList<SurveySelectAnswer>();
				boolean allAnswered = true;
				// No questions were loaded (the load failed or the survey has none): nothing to submit.
				if (itemViews == null) {
					return;
				}
				// Answers are collected into one list in question order. One item with no answer
				// shows its message and cancels the whole submission.
				for (SurveyQuestionItem view: itemViews) {
					List<SurveySelectAnswer> temp = view.getAnswers();
					if (temp.size() == 0) {
						Toast.makeText(SurveyActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u03b4\ufffd\ufffd\u0275\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
						allAnswered = false;
						break;
					}
					answers.addAll(temp);
				}
				if (allAnswered) {
					UploadDataTask task = new UploadDataTask();
					task.execute(answers);
				}
			}
		});
	}

	// 为界面填充数据
	private void setData() {
		// itemViews stays null when no questions arrive, and the submit handler relies on that.
		// Each item is both added to the layout and kept so its answers can be read.
		if (questions != null && questions.size() > 0) {
			itemViews = new ArrayList<SurveyQuestionItem>();
			for (SurveyQuestion q : questions) {
				SurveyQuestionItem item = new SurveyQuestionItem(this, q);
				layoutQuestion.addView(item);
				itemViews.add(item);
			}
		} else {
			return;
		}
	}
	// 异步读数据类
	class GetDataTask extends AsyncTask<String, Integer, RequestResult> {
		ProgressDialogStyle dialog = new ProgressDialogStyle(SurveyActivity.this);
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialogStyle.createDialog(SurveyActivity.this);
			dialog.setMessage("\ufffd\ufffd\ufffd\u06bb\ufffd\u0221\ufffd\ufffd\ufffd\ufffd...");
			dialog.show();
		}
		@Override
		protected RequestResult doInBackground(String... params) {
			SurveyApi api = new SurveyApi();
			// Runs off the UI thread and needs survey to be non-null.
			return api.getSurveyQuestion(survey.getSurveyId());
		}
		@Override
		protected void onPostExecute(RequestResult result) {
			try {
				if (result.isCorrect()) {// 服务器返回正确的数据
					// A correct result without the survey_question key leaves questions unchanged,
					// so setData may add nothing.
					if (result.containsKey("survey_question")) {
						questions = (List<SurveyQuestion>)result.getObj("survey_question");
					}
					setData();
				} else {// 服务器返错误信息或通信出现问题
					dialog.dismiss();
					Toast.makeText(SurveyActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
				}
				dialog.dismiss();
			} catch (Exception e) {
				// Reached if anything above throws, such as a null result; the dialog is dismissed
				// before the message is shown.
				dialog.dismiss();
				Toast.makeText(SurveyActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3", Toast.LENGTH_SHORT).show();
			}
		}
	}
	// 异步上传数据类
	class UploadDataTask extends AsyncTask<List<SurveySelectAnswer>, Integer, RequestResult> {
		ProgressDialogStyle dialog = new ProgressDialogStyle(SurveyActivity.this);
		@Override
		protected void onPreExecute() {
			dialog = ProgressDialogStyle.createDialog(SurveyActivity.this);
			dialog.setMessage("\ufffd\ufffd\ufffd\ufffd\ufffd\u1f7b\ufffd\ufffd\ufffd\ufffd...");
			dialog.show();
		}
		@Override
		protected RequestResult doInBackground(List<SurveySelectAnswer>... params) {
			SurveyApi api = new SurveyApi();
			// The first list passed to execute is sent with the logged-in user's id and this
			// survey's id.
			return api.addSurveyAnswer(App.getCurrentUser().getUserId(), survey.getSurveyId(), params[0]);
		}
		@Override
		protected void onPostExecute(RequestResult result) {
			try {
				// The server's message is shown whether or not the upload succeeded.
				Toast.makeText(SurveyActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
				if (result.isCorrect()) {
					// Recording the id lets SurveyListActivity refuse to reopen this survey even
					// if the list it shows still has no uid for it.
					SurveyListActivity.submittedSurveyIds.add(survey.getSurveyId());
					finish();
				}
				dialog.dismiss();
			} catch (Exception e) {
				dialog.dismiss();
				Toast.makeText(SurveyActivity.this, "\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
