/*
 * Shows the gas payment screen, whose only behaviour is a back image that calls onBackPressed.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.valvinor.R;

public class GasPaymentActivity extends Activity{
	private ImageView imbtnBack;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.gas_payment);
		findId();
		// setListen runs after findId because it attaches the listener to the view that findId
		// looks up.
		setListen();
	}
	private void findId() {
		imbtnBack =(ImageView) findViewById(R.id.return_button);
	}
	private void setListen() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
	}

}
