/*
 * Menu of community services, where each image button starts one activity and the header back
 * button leaves the screen. The five entries open property repair, house rental, parking-space
 * rental, the complaints and suggestions screen, and housekeeping. None of them passes extras, and
 * this menu stays beneath each one on the back stack.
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

import com.valvinor.R;

public class ConvenienceServicesActivity extends Activity
{
	@Override public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.convenience_services);
		
		ImageButton imbtn = (ImageButton)findViewById(R.id.return_button);
		imbtn.setOnClickListener(new OnClickListener(){
			 @SuppressLint("NewApi")
			@Override
			 public void onClick(View v) {
				 // Behaves like the system back key, closing this menu.
				 onBackPressed();
	         }
		});
		
		//物业报修
		ImageButton ib = (ImageButton)findViewById(R.id.property_repair);
		ib.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				
				// The repair screen starts with no extras, so it gets no context from this menu.
				Intent intent = new Intent(ConvenienceServicesActivity.this,PropertyRepairActivity.class);
				startActivity(intent);
			}
		});
		
		//房屋租售
		ImageButton ibtn = (ImageButton)findViewById(R.id.house_rental);
		ibtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ConvenienceServicesActivity.this,HouseRentalActivity.class);	
				startActivity(intent);
			}
		});
		
		//车位租售
		ImageButton button = (ImageButton)findViewById(R.id.rental_of_parking_spaces);
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ConvenienceServicesActivity.this,RentalOfParkingSpancesActivity.class);					
				startActivity(intent);
			}
		});
		
		//投诉建议
		ImageButton bt = (ImageButton)findViewById(R.id.complaints_proposals);
		bt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Leads into the complaint flow: the complaints and suggestions screen, then a
				// complaint or suggestion form, then a success screen.
				Intent intent = new Intent(ConvenienceServicesActivity.this,ComplaintsProposalsActivity.class);				
				startActivity(intent);
			}
		});
		
		
		// The domestic_life button opens LifeHousekeepingActivity; the view id and target class
		// names differ, but the wiring matches the entries above.
		ImageButton imb = (ImageButton)findViewById(R.id.domestic_life);
		imb.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ConvenienceServicesActivity.this,LifeHousekeepingActivity.class);					
				startActivity(intent);
		
			}
		});
	}
}
