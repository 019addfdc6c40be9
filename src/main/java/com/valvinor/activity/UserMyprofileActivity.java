/*
 * Shows the signed-in user's profile: property, community, building, room, name and phone.
 * onCreate binds the views, wires the buttons and starts LoadTask. LoadTask queries
 * PersonalInfoApi in the background with the user's id and fills the TextViews when the returned
 * code is "0". The update button leaves for UserMyProfileUnnuditedActivity and closes this screen.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.hessian.domain.PersonalInfoVo;
import com.valvinor.hessian.PersonalInfoApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;

/**
 * 我的信息
 */
public class UserMyprofileActivity extends Activity {

	private TextView tvProperty, tvCommunity, tvBuilding, tvRoomNumber, tvName,
			tvPhone;
	private ImageButton imbtnBack;
	/**
	 * Opens the edit screen; it is assigned in findView like the other views.
	 */
	private Button update = null;

	@Override
	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.user_my_profile);

		findView();
		setListener();
		getData();
	}

	private void findView() {
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
		tvProperty = (TextView) findViewById(R.id.user_property);
		tvCommunity = (TextView) findViewById(R.id.user_community);
		tvBuilding = (TextView) findViewById(R.id.user_building);
		tvRoomNumber = (TextView) findViewById(R.id.user_room_number);
		tvName = (TextView) findViewById(R.id.user_name);
		tvPhone = (TextView) findViewById(R.id.user_phone);
		update = (Button) findViewById(R.id.user_update);
	}

	private void setListener() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		update.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserMyprofileActivity.this,
						UserMyProfileUnnuditedActivity.class);
				startActivity(intent);
				// Finishing after startActivity removes this screen from the back stack, so back
				// from the edit screen does not return to the old profile data.
				finish();
			}
		});
	}

	private void getData() {
		LoadTask task = new LoadTask();
		task.execute();
	}

	class LoadTask extends AsyncTask<String, String, PersonalInfoVo> {
		ProgressDialogStyle dialogStyle = null;

		@Override
		protected void onPreExecute() {
			dialogStyle = ProgressDialogStyle
					.createDialog(UserMyprofileActivity.this);
			dialogStyle.setMessage("正在加载...");
			dialogStyle.show();
		}

		@Override
		protected PersonalInfoVo doInBackground(String... arg0) {
			PersonalInfoApi api = new PersonalInfoApi();
			// Runs off the UI thread; the lookup is keyed by the id of the user stored through
			// App.
			return api
					.queryPersonalInfoVoByUserToken(App.getUser(
							UserMyprofileActivity.this).getUserId());
		}

		@Override
		protected void onPostExecute(PersonalInfoVo result) {
				// Only a code equal to "0" fills the fields. A null code, or any other code,
				// leaves the layout's default text in place.
				if (result.getCode() != null && result.getCode().equals("0")) {
					tvProperty.setText(result.getRegionName());
					tvCommunity.setText(result.getDistrictName());
					// The building name gets "栋" appended, so a building name of "3" shows as
					// "3栋".
					tvBuilding.setText(result.getBuildingName()+"栋");
					tvRoomNumber.setText(result.getUnitName());
					tvName.setText(result.getName());
					tvPhone.setText(result.getPhone());
				}
				// Called whether or not the fields were filled, so the dialog closes on both
				// outcomes.
				dialogStyle.dismiss();
				
		}
	}
}
