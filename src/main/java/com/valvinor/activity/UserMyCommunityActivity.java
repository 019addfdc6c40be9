/*
 * Menu screen for the user's community. Each of four rows opens its own detail activity: community
 * description, property description, service description and service team. The back button returns
 * to the previous screen. No data is loaded here; the screen only routes clicks.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.valvinor.R;

/**
 * 业主我的小区
 */
public class UserMyCommunityActivity extends Activity {
	private ImageButton imbtnBack;
	private LinearLayout llCommunity, llProperty, llServiceDesc, llServiceTeam;

	@Override
	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);
		// Requested before setContentView, which the framework requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.user_my_community);
		// Binding must come first, because setListen calls methods on these views.
		findView();
		setListen();
	}

	private void findView() {
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
		llCommunity = (LinearLayout) findViewById(R.id.community_desc);
		llProperty = (LinearLayout) findViewById(R.id.property_desc);
		llServiceDesc = (LinearLayout) findViewById(R.id.service_desc);
		llServiceTeam = (LinearLayout) findViewById(R.id.service_team);
	}

	private void setListen() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		llCommunity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each row starts a new activity without finishing this one, so back from a detail
				// screen returns here.
				startActivity(new Intent(UserMyCommunityActivity.this, CommunityDescActivity.class));
			}
		});
		llProperty.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserMyCommunityActivity.this, PropertyDescActivity.class));
			}
		});
		llServiceDesc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserMyCommunityActivity.this, ServiceDescActivity.class));
			}
		});
		llServiceTeam.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(UserMyCommunityActivity.this, ServiceTeamActivity.class));
			}
		});

	}
}
