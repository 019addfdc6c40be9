/*
 * Entry screen for the complaints and suggestions section, where each tappable view starts a
 * separate activity and the back button returns to the previous screen. The complaint and
 * suggestion buttons open the two submit forms, the survey button opens SurveyListActivity with
 * the integer extra type set to 2, and the my-submission row opens MySubmitActivity.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valvinor.R;

public class ComplaintsProposalsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.complaints_proposals);

		ImageButton imbtn = (ImageButton) findViewById(R.id.return_button);
		imbtn.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// onBackPressed closes this screen the same way the system back key does.
				onBackPressed();
			}
		});

		// 投诉
		ImageButton complaint = (ImageButton) findViewById(R.id.complaints);
		complaint.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ComplaintsProposalsActivity.this,
						ComplaintsProposalsComplaintsActivity.class);

				// This screen is not finished, so it stays on the back stack beneath the form.
				startActivity(intent);
			}
		});

		// 建议
		ImageButton proposal = (ImageButton) findViewById(R.id.proposals);
		proposal.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ComplaintsProposalsActivity.this,
						ComplaintsProposalsProposalsActivity.class);
				startActivity(intent);
			}
		});

		// 物业问卷
		ImageButton survey = (ImageButton) findViewById(R.id.survey);
		survey.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ComplaintsProposalsActivity.this,
						SurveyListActivity.class);
				intent.putExtra("type", 2);
				startActivity(intent);
			}
		});

		// 我的递交
		LinearLayout my_submission = (LinearLayout) findViewById(R.id.my_submission);
		my_submission.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ComplaintsProposalsActivity.this,
						MySubmitActivity.class);
				startActivity(intent);
			}
		});
	}
}
