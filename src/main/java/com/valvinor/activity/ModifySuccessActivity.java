/*
 * Shows a confirmation screen after a modification with two exits. The top back button pops this
 * screen. The return button opens MyRentalInformationActivity with NEW_TASK and CLEAR_TOP, then
 * finishes this one. findView must run after setContentView, and setListener after findView,
 * because both listeners attach to the fields findView fills.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.valvinor.R;

/**
 * 修改成功页
 */
public class ModifySuccessActivity extends Activity {
	private ImageButton backimbtn;
	private Button btnReturn;
	@Override
	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.modify_success);
		
		findView();
		
		setListener();
	}

	private void findView() {
		backimbtn = (ImageButton) findViewById(R.id.return_button);
		btnReturn=(Button) findViewById(R.id.modify_return);
	}

	private void setListener() {
		OnClickListener listener = new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// intent stays null for the back button, so the shared tail below only starts and
				// finishes for the return button; onBackPressed already closes this screen by
				// itself.
				Intent intent=null;
				if (v.getId() == R.id.return_button){
					onBackPressed();
				} else if (v.getId() == R.id.modify_return){
					intent=new Intent(ModifySuccessActivity.this,MyRentalInformationActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP); 
				}
				if (intent!=null) {
					startActivity(intent);
					finish();
				}
			}
		};
		backimbtn.setOnClickListener(listener);
		btnReturn.setOnClickListener(listener);
	}
}
