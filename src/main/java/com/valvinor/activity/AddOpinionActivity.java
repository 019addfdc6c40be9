/*
 * Lets the user choose a feedback category, enter a title and body, and submit them as an opinion
 * on a worker thread. The submit listener proceeds only when inputVerify passes; publishThread
 * then shows a progress dialog while UserApi.addOpinion runs. On a correct result it opens
 * AddOpinionSuccessActivity and finishes this screen; otherwise it only dismisses the dialog. The
 * category sent is whatever the picker last stored.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.Feedback;
import com.valvinor.api.model.Opinion;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;

/**
 * 提交投诉建议
 */
@SuppressLint("NewApi") public class AddOpinionActivity extends Activity {
	private ImageButton backButton ;
	private LinearLayout linearLayout ;
	private TextView tvType ;
	private EditText edtTitle ;
	private EditText edtContent ;
	private Button btnSubmit ;
	/**
	 * Only the category dialog sets this field, so it stays null until a choice is made, and it is
	 * sent unchanged in the opinion.
	 */
	private String type;
	AlertDialog.Builder builder = null;
	ProgressDialogStyle dialog ;
	Feedback feedback ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.complaints_proposals_proposals);
		findId() ;
		setListener() ;
		builder = new AlertDialog.Builder(this);
	}
	private void findId(){
		backButton = (ImageButton)findViewById(R.id.return_button) ;
		linearLayout = (LinearLayout)findViewById(R.id.proposal_relative) ;
		tvType = (TextView)findViewById(R.id.proposal_type) ;
		edtTitle = (EditText)findViewById(R.id.proposal_title) ;
		edtContent = (EditText)findViewById(R.id.proposal_content) ;
		btnSubmit = (Button)findViewById(R.id.proposal_submit) ;
	}
	/**
	 * Returns true only when both title and content contain a non-whitespace character. For
	 * example, title "  " with content "x" gives false. The category is not checked here.
	 */
	private boolean inputVerify(){
		boolean result = false ;
			String title = edtTitle.getText().toString() ;
			String content = edtContent.getText().toString() ;
			if( title.trim().length()>0 && content.trim().length()>0){
			result = true ;
		}
		return result ;
	}
	private void setListener(){
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				
				AddOpinionActivity.this.onBackPressed() ;
			}
		});
		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String[] serviceType ={"民政低保", "计划生育", "社保就业"} ;
				builder.setTitle("请选择建议类型");
				builder.setItems(serviceType , new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// This rebinds tvType to the same proposal_type view that findId already
						// found.
						tvType = (TextView) findViewById(R.id.proposal_type);
						tvType.setText(serviceType[id]);
						// The chosen label is also kept in its own field so publishThread can read
						// the category without going back to the text view.
						type = serviceType[id] ;
					}
				});
				builder.create().show() ;
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(inputVerify()){
					publishThread() ;
				}
				else
					Toast.makeText(AddOpinionActivity.this,"请把信息填写完整",Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void publishThread() {
		// A new progress dialog is created for every submission and stored in the field that the
		// worker thread later dismisses.
		dialog = ProgressDialogStyle.createDialog(this);
		dialog.setMessage("正在提交信息...");
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				UserApi api = new UserApi() ;
				Opinion opinion = new Opinion() ;
				opinion.setContent(edtContent.getText().toString());
				// The user id comes from App.getUser for this activity's context.
				opinion.setUserId(App.getUser(AddOpinionActivity.this).getUserId());
				opinion.setTitle(edtTitle.getText().toString());
				opinion.setType(type);
                RequestResult infoResult = api.addOpinion(opinion) ;
				// Only a correct result navigates away. On any other result the dialog is
				// dismissed and the typed form stays as it was, with no message shown.
				if(infoResult.isCorrect()){
					Intent intent = new Intent();
					intent.setClass(AddOpinionActivity.this, AddOpinionSuccessActivity.class);
					startActivity(intent) ;
					finish() ;
				}
				dialog.dismiss();
			}
		}).start() ;
		// show runs on the calling thread right after start, so the request may already be in
		// progress when the dialog appears.
		dialog.show();
	}
}
