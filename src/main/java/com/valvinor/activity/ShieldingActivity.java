/*
 * Shows a titled screen whose title comes from the launching intent's "title" extra, with a return
 * button that acts as back.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvinor.R;

/**
 * 设置屏蔽
 */
public class ShieldingActivity extends Activity{
	
	private TextView tvTitle;
	private ImageButton imbtnBack;
	String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shielding);
		// Requires the launching intent to carry extras. title must be read before findId, which
		// writes it into tvTitle.
		title=getIntent().getExtras().getString("title");		
		findId();
		setListen();
	}
	private void findId(){
		tvTitle=(TextView) findViewById(R.id.title_shielding);
		imbtnBack=(ImageButton) findViewById(R.id.return_button);		
		tvTitle.setText(title);
	}
	private void setListen(){
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

}
