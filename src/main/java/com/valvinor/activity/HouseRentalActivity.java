/*
 * Menu screen for house rentals: a back button plus three panels that each open another screen
 * with an intent carrying no extras, for publishing (via the agreement screen), browsing listings
 * and the user's own rental information. It holds no data of its own.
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

public class HouseRentalActivity extends Activity{

	private ImageButton imbtnBack;
	private LinearLayout llRelease;
	private LinearLayout llBrowse;
	private LinearLayout llRentalInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.house_rental);
		// findView must run first, since setListen attaches listeners to the views it finds.
		findView();
		setListen();
	}

	private void findView() {
		imbtnBack=(ImageButton) findViewById(R.id.return_button);
		llRelease=(LinearLayout) findViewById(R.id.release);
		llBrowse=(LinearLayout) findViewById(R.id.browse);
		llRentalInfo=(LinearLayout) findViewById(R.id.rental_information);
	}
	
	private void setListen() {
		
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				HouseRentalActivity.this.onBackPressed();
			}
		});
		
		llRelease.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Publishing starts at the agreement screen, which opens the release form only
				// after the terms are accepted.
				HouseRentalActivity.this.startActivity(new Intent(HouseRentalActivity.this, HouseRentalAgreementActivity.class));
			}
		});
		
		llBrowse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HouseRentalActivity.this.startActivity(new Intent(HouseRentalActivity.this, HouseReleaseBrowseActivity.class));
			}
		});
		
		llRentalInfo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HouseRentalActivity.this.startActivity(new Intent(HouseRentalActivity.this, MyRentalInformationActivity.class));
			}
		});
	}

}
