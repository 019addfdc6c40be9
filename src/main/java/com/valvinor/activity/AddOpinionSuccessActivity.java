/*
 * Confirms that an opinion was submitted. The header button performs normal back navigation, while
 * the return button opens ChiefHallAdviceOpinionActivity and finishes this screen so it does not
 * stay on the back stack.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.valvinor.R;

/**
 * 提交投诉建议成功
 */
public class AddOpinionSuccessActivity extends Activity {
	private ImageButton imbtnBack ;
	private Button btReturn ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is removed before setContentView because window features cannot be
		// requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.proposal_success);
		findId() ;
		setListener() ;
	}
	
	private void findId(){
		imbtnBack = (ImageButton)findViewById(R.id.return_button) ;
		btReturn = (Button)findViewById(R.id.proposal_btn_return) ;
	}
	
	private void setListener(){
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi") @Override
			public void onClick(View arg0) {
				onBackPressed() ;
			}
		});
		btReturn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AddOpinionSuccessActivity.this, ChiefHallAdviceOpinionActivity.class);
				startActivity(intent) ;
				finish() ;
			}
		});
	}
}
