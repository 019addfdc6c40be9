/*
 * Shows the details of one house listing, identified by the "myHouseId" extra. onCreate binds the
 * views, attaches the click handlers, then calls getData. getData shows a progress dialog and
 * fetches the house with PublicApi.getHouseById on a worker thread. On success it fills the views
 * on the UI thread. The shared house field stays null until that UI update runs, so the call
 * button shows a toast until then.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.House;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PublicApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.ImageUtils;
import com.valvinor.utils.LocalPrefs;

public class MyRentalDetailInfoActivity extends Activity {

	private TextView tvLocation, tvType, tvPrice, tvSquare, tvName, tvPhone;
	private ImageButton btnBack;
	private Button btnCall;
	private ImageView ivHouse;
	private TextView tvDesc;
	private TextView tvPriceType;
	
	/**
	 * Set only inside the UI-thread success callback of getData; the call button reads it and
	 * treats null as "no contact".
	 */
	House house;
	ProgressDialogStyle dialog=null;
	
	private int houseId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.my_rental_detail_info);
		// getExtras must return a bundle here; if the "myHouseId" key is absent, getInt yields 0
		// and that id is requested.
		houseId = getIntent().getExtras().getInt("myHouseId");
		// findId must run first, because setListen and getData both use the view fields it
		// assigns.
		findId();
		setListen();
		getData();
		
	}
	private void findId(){
		tvLocation = (TextView) findViewById(R.id.my_house_detail_location);
		tvDesc = (TextView) findViewById(R.id.my_house_detail_desc);
		tvName = (TextView) findViewById(R.id.my_house_detail_name);
		tvPhone = (TextView) findViewById(R.id.my_house_detail_phone);
		tvType = (TextView) findViewById(R.id.my_house_detail_type);
		tvPrice = (TextView) findViewById(R.id.my_house_detail_money);
		tvSquare = (TextView) findViewById(R.id.my_house_detail_square);
		ivHouse = (ImageView) findViewById(R.id.my_house_detail_image);
		btnCall = (Button) findViewById(R.id.my_house_detail_call);
		btnBack = (ImageButton) findViewById(R.id.return_button);
		tvPriceType=(TextView) findViewById(R.id.my_house_detail_money_type);
		
	}
	private void setListen(){
		btnCall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String number = house != null ? house.getHousePhone() : null;
				// An empty phone, or none yet, shows a toast instead of opening the dialer.
				if(number != null && number.length()>0){
					Intent intent = new Intent();   
				    intent.setAction("android.intent.action.DIAL");   
				    intent.setData(Uri.parse("tel:"+number));   
				    startActivity(intent); 
				}else{
					Toast.makeText(MyRentalDetailInfoActivity.this, "没有联系方式", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	private void getData(){
		dialog=ProgressDialogStyle.createDialog(this);
		dialog.setMessage("正在加载");
		dialog.show();
		new Thread(new Runnable() {

			@Override
			public void run() {
				PublicApi api=new PublicApi();
				// The blocking request runs on this worker thread; only the view updates are
				// posted back with runOnUiThread.
				final RequestResult result=api.getHouseById(houseId);
				if(result.isCorrect()){
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							house=(House) result.getObj("house_detail");
							tvDesc.setText(house.getHouseDesc());
							tvPhone.setText(house.getHousePhone());
							// Concatenating with "" makes a String, so setText(CharSequence) is
							// called rather than setText(int), which would treat the number as a
							// resource id.
							tvPrice.setText(""+house.getPrice());
							tvSquare.setText(""+house.getSquare());
							// Joins district name, building and unit with hyphens, e.g. values A,
							// 3 and 2 show "A-3-2".
							tvLocation.setText(""+house.getdName()+"-"+house.getBuilding()+"-"+house.getUnitId());
							// Type 1 is labelled as a rental with a per-month price unit; every
							// other value is labelled as a sale with a total price.
							if (house.getType() == 1) {
								tvType.setText("租");
								tvPriceType.setText("元/月");
							} else {
								tvType.setText("售");
								tvPriceType.setText("元");
							}
							if (house.getHousePhoto() != null) {
								// housePhoto holds comma-separated image names and only the first
								// is shown, e.g. "p1,p2" loads IMAGE_ROOT + "house/p1.png".
								String[] img = house.getHousePhoto().split(",");
								ImageUtils.setUserHead(App.getCurrentUser().getUsername(),
										ivHouse, false, LocalPrefs.IMAGE_ROOT
												+ "house/" + img[0] + ".png",
										MyRentalDetailInfoActivity.this);
							}
							
						}
					});
				}
				// Reached on both outcomes, so the progress dialog closes even when the request
				// fails; on success the posted UI update may still be pending.
				dialog.dismiss();
			}
		}).start();
		
	}
}
