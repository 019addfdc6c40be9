/*
 * Lets the signed-in user submit feedback text. Clicking submit starts a plain background thread.
 * That thread reads the text field and, if it is not blank, sends the text, the user id and a
 * device string through UserApi.addUserFeedback. Toasts and clearing the field are posted back
 * with runOnUiThread, because they touch views from the background thread.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;

/**
 * 意见反馈
 */
public class UserOpinionFeedbackActivity extends Activity {
	private ImageButton imbtnBack;
	private EditText etOpinion;
	private Button btnSubmit;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.user_opinion_feedback);
		
		findView();
		setListen();
	}
	
	private void findView () {
		imbtnBack=(ImageButton)findViewById(R.id.return_button);
		etOpinion=(EditText)findViewById(R.id.opinion_edit_text);
		btnSubmit=(Button)findViewById(R.id.opinion_submit);
	}
	private void setListen() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				onBackPressed();			
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each click starts a new thread, so repeated clicks can send the same feedback
				// more than once.
				new Thread(new Runnable() {
					@Override
					public void run() {
						String Opinion=etOpinion.getText().toString();
						// Trimmed length is used, so input made only of spaces counts as empty and
						// gets the warning toast instead of a request.
						if(Opinion.trim().length()>0){
							// Device info is the model name and the OS release string joined by a
							// comma, sent with the feedback.
							String Info=Build.MODEL+","+Build.VERSION.RELEASE;
							UserApi api=new UserApi();
							RequestResult result=api.addUserFeedback(App.getUser(UserOpinionFeedbackActivity.this).getUserId(), Opinion, Info);
							// Only success gives feedback: the field is cleared and a toast is
							// shown. A failed result produces no message.
							if(result.isCorrect()){
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										etOpinion.setText("");
										Toast.makeText(UserOpinionFeedbackActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
									}
								});
								
							}
						}
						else{
							// Hops back to the UI thread, because a toast cannot be shown from
							// this background thread.
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									Toast.makeText(UserOpinionFeedbackActivity.this, "您的意见不能为空", Toast.LENGTH_SHORT).show();
								}
							});
							
						}
					}
				}).start();
				
			}
		});
		
		
	}
}
