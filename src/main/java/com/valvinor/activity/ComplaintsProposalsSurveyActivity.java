/*
 * Shows the property survey layout with only the header back button wired, which calls
 * onBackPressed to leave the screen.
 */
package com.valvinor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;

import com.valvinor.R;

public class ComplaintsProposalsSurveyActivity extends Activity
{

	@Override public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.complaints_proposals_survey);
		
		ImageButton imbtn = (ImageButton)findViewById(R.id.return_button);
		imbtn.setOnClickListener(new OnClickListener(){
			@Override
			 public void onClick(View v) {
				 onBackPressed();
	         }
		});
	}
}
