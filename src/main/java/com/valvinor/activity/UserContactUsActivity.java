/*
 * Shows two service phone numbers, each with a button that opens the dialer prefilled with the
 * number in its text view. Views are looked up once in findView and wired in setListen, which must
 * run after it.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvinor.R;

/**
 * 联系我们
 */
public class UserContactUsActivity extends Activity {
	private ImageButton imbtnBack;
	private TextView tvSynthesize, tvMaintain;
	private Button btnSynthesize, btnMaintain;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.user_contact_us);
		findView();
		setListen();
	}

	private void findView() {
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
		tvSynthesize = (TextView) findViewById(R.id.synthesize_phone);
		tvMaintain = (TextView) findViewById(R.id.maintain_phone);
		btnSynthesize = (Button) findViewById(R.id.synthesize_btn);
		btnMaintain = (Button) findViewById(R.id.maintain_btn);
	}

	private void setListen() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnSynthesize.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The number is read from the text view at click time, so whatever text it shows
				// then is what gets dialled.
				call(tvSynthesize.getText().toString());
			}
		});
		btnMaintain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				call(tvMaintain.getText().toString());
			}
		});
	}

	// 打开拨号界面并填好号码
	private void call(String number) {
		Intent intent = new Intent();
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call, so no call permission is needed.
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + number));
		startActivity(intent);
	}
}
