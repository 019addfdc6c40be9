/*
 * Shows a service introduction screen whose return button acts as back. The join button opens
 * SignActivity and finishes this one, so backing out of sign-up skips the introduction.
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

public class ServiceIntroductionActivity extends Activity {
	private Button btnJoin;
	private ImageButton imbtnBack;
	@Override
	public void onCreate(Bundle savedInstanceStance){
		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.service_introduction);
		findView();
		setListen();
	}
	private void findView(){
		// Both views are looked up here before setListen attaches their handlers; onCreate calls
		// the two in that order.
		btnJoin=(Button) findViewById(R.id.user_button);
		imbtnBack=(ImageButton) findViewById(R.id.return_button);
	
	}
	private void setListen(){
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnJoin.setOnClickListener(new View.OnClickListener() {		
			public void onClick(View v) {
				startActivity(new Intent(ServiceIntroductionActivity.this,SignActivity.class));
				finish();
			}
		});
	}
}
