/*
 * Terms screen shown before publishing a listing: the next button opens HouseReleaseRentalActivity
 * only when the checkbox is ticked, and otherwise shows a toast. The back button behaves like the
 * system back key.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Toast;

import com.valvinor.R;

public class HouseRentalAgreementActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.house_rental_agreement);
		
		ImageButton imbtn=(ImageButton) findViewById(R.id.return_button);
		imbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			@SuppressLint("NewApi")
			public void onClick(View arg0) {
				HouseRentalAgreementActivity.this.onBackPressed();
			}
		});
		
		Button button=(Button)findViewById(R.id.xyb_button);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CheckBox checkBox=(CheckBox) findViewById(R.id.checkbox);
				if (checkBox.isChecked()) {
					// finish() only marks this screen to close after the click returns, so
					// starting the form still works; afterwards back from the form skips the
					// agreement.
					HouseRentalAgreementActivity.this.finish();
					Intent intent=new Intent(HouseRentalAgreementActivity.this, HouseReleaseRentalActivity.class);
					Bundle bundle=new Bundle();
					// The form receives "pubsort" as a boolean extra set to true.
					bundle.putBoolean("pubsort", true);
					intent.putExtras(bundle);
					HouseRentalAgreementActivity.this.startActivity(intent);
				}else {
					Toast.makeText(HouseRentalAgreementActivity.this, "请选择同意房屋租售协议", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

}
