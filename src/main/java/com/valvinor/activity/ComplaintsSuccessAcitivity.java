/*
 * Confirmation screen shown after a complaint is filed, offering two ways out. The header back
 * button simply goes back, while the return button opens the complaints and suggestions screen and
 * finishes this one.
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

public class ComplaintsSuccessAcitivity extends Activity {

	private ImageButton backImBtn;
	private Button backReturn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.complaints_success);
		findId();
		setListener();
	}

	private void findId() {
		backImBtn = (ImageButton) findViewById(R.id.return_button);
		backReturn = (Button) findViewById(R.id.complaints_return);
	}

	private void setListener() {
		backImBtn.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// Finishing after starting the new screen keeps a later back press from returning to this
		// confirmation.
		backReturn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ComplaintsSuccessAcitivity.this,
						ComplaintsProposalsActivity.class);
				startActivity(intent);
				ComplaintsSuccessAcitivity.this.finish();
			}
		});
	}

}
