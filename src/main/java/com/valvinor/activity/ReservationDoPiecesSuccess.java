/*
 * Displays a successful appointment booking, built from three intent extras, and keeps the default
 * window title. Its close button finishes the screen through returnOnClick.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvinor.R;

public class ReservationDoPiecesSuccess extends Activity {
	
	TextView tvProject;
	TextView tvNumber;
	TextView tvAddress;
	String yyxm, yynum, yydz;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_do_pieces_success);
		findView();
		Bundle extras = getIntent().getExtras();
		// Without extras, the text views keep their layout text. A missing key falls back to an
		// empty string, so with yynum absent the second line reads just 预约号：.
		if(extras != null){
			tvProject.setText("您预约的办理"+extras.getString("yyxm", "")+"业务成功！");
			tvNumber.setText("预约号："+extras.getString("yynum", ""));
			tvAddress.setText(extras.getString("yydz", ""));
		}
	}

	private void findView() {
		tvProject = (TextView) findViewById(R.id.textView1);
		tvNumber = (TextView) findViewById(R.id.textView2);
		tvAddress = (TextView) findViewById(R.id.textView3);
	}
	
	/**
	 * The public method taking a View matches the signature that an android:onClick layout
	 * attribute requires. It only finishes the screen.
	 */
	public void returnOnClick(View v){
		this.finish();
	}
}
