/*
 * Hub screen whose six buttons share one click handler. The handler maps each button id to the
 * activity it opens and adds extras where the target needs them; the back button has its own
 * listener.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;

import com.valvinor.R;

/**
 * 办事大厅: opens government information, office services, booking, the government survey list
 * and the user's opinions.
 */
public class ChiefHallActivity extends Activity implements OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chief_hall);
		// Back goes through onBackPressed, so it behaves like the system back key.
		findViewById(R.id.return_button).setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// All six buttons route to onClick below, where the view id alone picks the target.
		findViewById(R.id.ib_info).setOnClickListener(this);
		findViewById(R.id.ib_guide).setOnClickListener(this);
		findViewById(R.id.ib_introduce).setOnClickListener(this);
		findViewById(R.id.ib_book).setOnClickListener(this);
		findViewById(R.id.ib_questionnaire).setOnClickListener(this);
		findViewById(R.id.ib_advice).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ib_info:
		case R.id.ib_guide:
			// 政务信息 and 办事指南 are tabs of the same screen.
			intent = new Intent(this, GovernmentInfoActivity.class);
			break;
		case R.id.ib_introduce:
			// DoProjects_n reads its extras without a null check.
			intent = new Intent(this, DoProjects_n.class).putExtra("clickType", DoProjects_n.CLICK_TYPES[0]);
			break;
		case R.id.ib_book:
			intent = new Intent(this, ReservationDoPieces_n.class);
			break;
		case R.id.ib_questionnaire:
			// 1 = government surveys
			intent = new Intent(this, SurveyListActivity.class).putExtra("type", 1);
			break;
		// Opens the user's own opinion list, where new opinions can also be added.
		case R.id.ib_advice:
			intent = new Intent(this, ChiefHallAdviceOpinionActivity.class);
			break;
		}
		// One startActivity call serves every case, so each branch only has to build its intent.
		startActivity(intent);
	}
}
