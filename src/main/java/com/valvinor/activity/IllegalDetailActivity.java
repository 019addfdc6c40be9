/*
 * Binds eight text views and a payment button from the illegal_detail layout. Only the back button
 * gets a listener, and no text is set here, so the fields show what the layout itself defines.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvinor.R;

public class IllegalDetailActivity extends Activity{

	private TextView tvCarNumber;
	private TextView tvNumber;
	private TextView tvScore;
	private TextView tvMoney;
	private TextView tvTime;
	private TextView tvPlace;
	private TextView tvBehavior;
	private TextView tvState;
	private ImageButton imbtnBack;
	private Button btnPayment; 
	
	@Override
	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.illegal_detail);
		// findView must run first, because setListener uses imbtnBack.
		findView();
		setListener();
	}

	private void findView() {
		imbtnBack=(ImageButton) findViewById(R.id.return_button);
		tvCarNumber=(TextView) findViewById(R.id.illegal_car_number);
		tvNumber=(TextView) findViewById(R.id.illegal_number);
		tvScore=(TextView) findViewById(R.id.illegal_score);
		tvMoney=(TextView) findViewById(R.id.illegal_money);
		tvTime=(TextView) findViewById(R.id.illegal_time);
		tvPlace=(TextView) findViewById(R.id.illegal_place);
		tvBehavior=(TextView) findViewById(R.id.illegal_behavior);
		tvState=(TextView) findViewById(R.id.illegal_state);
		btnPayment=(Button) findViewById(R.id.illegal_payment_button);
	}
	
	private void setListener() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// Gives the on-screen back button the same effect as the system back key.
				IllegalDetailActivity.this.onBackPressed();
			}
		});
	}

}
