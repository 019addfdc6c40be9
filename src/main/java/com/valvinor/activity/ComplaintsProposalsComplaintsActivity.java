/*
 * Form for filing a complaint: the user picks a category from a dialog, enters a title and
 * content, and submits. The submit listener checks that title and content are not blank, fills a
 * Feedback with type 1 and the current user's ids, and calls publishThread. publishThread shows a
 * progress dialog and sends the feedback on a worker thread. When the server reports success, it
 * opens ComplaintsSuccessAcitivity and closes this form; the dialog is dismissed whether or not
 * the call succeeds.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;

public class ComplaintsProposalsComplaintsActivity extends Activity
{
	
	private	ImageButton backButton;
	private	LinearLayout llType;
	private	TextView tvType;
	private EditText edtTitle;
	private	EditText edtContent;
	private	Button btnSubmit;
	/**
	 * Created once in onCreate and reused on every tap of the category row, so setTitle and
	 * setItems overwrite the earlier settings before each show.
	 */
	AlertDialog.Builder builder;
	ProgressDialogStyle dialog;
	/**
	 * Built on the UI thread in the submit listener and read by the worker in publishThread; each
	 * submit makes a new instance.
	 */
	Feedback feedback;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.complaints_proposals_complaints);
		findId();
		setListener();
		// Creating the builder after setListener works because it is only used inside click
		// callbacks that run later.
		builder = new AlertDialog.Builder(this);	
	}
	
	//找ID
	private void findId()
	{
		backButton = (ImageButton)findViewById(R.id.return_button);
		llType = (LinearLayout)findViewById(R.id.complaints_relative);
		tvType = (TextView)findViewById(R.id.complaints_type);
		edtTitle = (EditText)findViewById(R.id.complaints_title);
		edtContent = (EditText)findViewById(R.id.complaints_content);
		btnSubmit = (Button)findViewById(R.id.complaints_submit);		
	}
	
	//输入验证
	private boolean inputVerify()
	{
		// Only title and content are checked, and whitespace alone fails the check; the category
		// text in tvType is sent as shown.
		boolean result = false;
		String title = edtTitle.getText().toString();
		String content = edtContent.getText().toString();
		if( title.trim().length()>0 && content.trim().length()>0 ){
			result = true;
		}
		return result;
	}
	
	//设置监听
	private void setListener()
	{
		backButton.setOnClickListener(new OnClickListener() 
		{
			 @SuppressLint("NewApi")
			@Override
			 public void onClick(View v) 
			 {
				 onBackPressed();
			 }
		 });
		
		llType.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				// The chosen index maps straight into this array, so tapping the second entry sets
				// tvType to 清洁卫生.
				final String[] serviceType={"物业服务","清洁卫生","其它"};
				builder.setTitle("请选择投诉类型");  
		        builder.setItems(serviceType, new DialogInterface.OnClickListener() {
		             @Override
		             public void onClick(DialogInterface dialog, int id) {
		            	 tvType.setText(serviceType[id]);
		             }
		         });
		         builder.create().show();  
			}
		});
		
		btnSubmit.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				//验证完整性
				if (inputVerify()) {
					feedback = new Feedback();
					feedback.setUserId(App.getUser(ComplaintsProposalsComplaintsActivity.this).getUserId());
					// Type 1 marks this feedback as a complaint; the suggestion form fills the
					// same fields but sends 2.
					feedback.setType(1);
					feedback.setServerType(tvType.getText().toString());
					feedback.setTitle(edtTitle.getText().toString());
					feedback.setContext(edtContent.getText().toString());
					// District and property ids come from the logged-in user, not from the form.
					feedback.setDid(App.getUser(ComplaintsProposalsComplaintsActivity.this).getDistrictId());
					feedback.setPropertyId(App.getUser(ComplaintsProposalsComplaintsActivity.this).getPid());
					publishThread();
				}
				else {
					Toast.makeText(ComplaintsProposalsComplaintsActivity.this, "请把信息填写完整", Toast.LENGTH_SHORT).show();
				}				
			}
		});
	}
	
	//发布投诉信息线程
	private void publishThread()
	{
		dialog = ProgressDialogStyle.createDialog(this);
		dialog.setMessage("正在发布信息...");
		new Thread(new Runnable() 
		{
			
			@Override
			public void run() 
			{
				UserApi api = new UserApi();
				RequestResult infoResult = api.addFeedback(feedback);
				// If the call fails, the form stays open with its input, so the user can submit
				// again once the dialog closes.
				if ( infoResult.isCorrect() ) {
					Intent intent = new Intent();
					intent.setClass(ComplaintsProposalsComplaintsActivity.this,ComplaintsSuccessAcitivity.class);
					startActivity(intent);
					ComplaintsProposalsComplaintsActivity.this.finish();
				}
				dialog.dismiss();
			}
		}).start();
		dialog.show();
	}
}
