/*
 * Loads the user's profile with LoadTask and fills the name, phone and read-only room fields; on
 * submit it validates the inputs and sends an update with SubmitTask. The loaded map info links
 * the two: until the load succeeds it is null and submit does nothing, and after that it supplies
 * every address field the update carries unchanged.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.api.model.User;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.Verification;

import java.util.Map;

/**
 * 我的资料（未认证）：修改姓名、电话，房号沿用当前住址
 */
public class UserMyProfileUnnuditedActivity extends Activity {
	private ImageButton imbtnBack;
	private EditText etRoomNumber, etName, etPhone;
	private Button btnSubmit;
	private Map<String, Object> info;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		setContentView(R.layout.user_my_profile_unaudited);
		findView();
		setListener();
		new LoadTask().execute();
	}

	private void findView() {
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
		etRoomNumber = (EditText) findViewById(R.id.user_room_number_unnudited);
		etName = (EditText) findViewById(R.id.user_name_unnudited);
		etPhone = (EditText) findViewById(R.id.user_phone_unnudited);
		btnSubmit = (Button) findViewById(R.id.user_submit_unnudited);
		// The room field only displays the current address name and is never read back when
		// submitting.
		etRoomNumber.setEnabled(false);
	}

	private void setListener() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (info == null) {
					return;
				}
				// Name is checked before phone, so only the first failing field gets a message.
				if (!Verification.isName(etName.getText().toString())) {
					Toast.makeText(UserMyProfileUnnuditedActivity.this, "请填写正确的姓名！", Toast.LENGTH_SHORT).show();
				} else if (!Verification.isMobileNO(etPhone.getText().toString())) {
					Toast.makeText(UserMyProfileUnnuditedActivity.this, "请填写正确的手机号码！", Toast.LENGTH_SHORT).show();
				} else {
					new SubmitTask().execute(getUserFromInput());
				}
			}
		});
	}

	// 住址各项沿用服务器上的当前值，只改姓名和电话
	private User getUserFromInput() {
		User user = new User();
		// Id and username come from the signed-in user, not from the form.
		user.setUserId(App.getUser(this).getUserId());
		user.setUsername(App.getUser(this).getUsername());
		user.setPid(toInt(info.get("pid")));
		user.setRegionId(toInt(info.get("regionId")));
		user.setDistrictId(toInt(info.get("districtId")));
		user.setBuilding(toInt(info.get("building")));
		user.setUnitId(toInt(info.get("unitId")));
		user.setName(etName.getText().toString());
		user.setPhone(etPhone.getText().toString());
		return user;
	}

	/**
	 * A missing value becomes -1; a present value must be an Integer, since any other type fails
	 * the cast.
	 */
	private int toInt(Object o) {
		return o == null ? -1 : (Integer) o;
	}

	private String reStr(Object o) {
		// Missing values show as an empty field rather than the text "null".
		return o == null ? "" : o.toString();
	}

	class LoadTask extends AsyncTask<String, String, RequestResult> {

		@Override
		protected RequestResult doInBackground(String... params) {
			return new UserApi().getUserInfo(App.getUser(UserMyProfileUnnuditedActivity.this).getUserId());
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(RequestResult result) {
			// On failure info stays null, so submit keeps ignoring clicks.
			if (result.isCorrect()) {
				info = (Map<String, Object>) result.getObj("user_info");
				etRoomNumber.setText(reStr(info.get("uName")));
				etName.setText(reStr(info.get("name")));
				etPhone.setText(reStr(info.get("phone")));
			} else {
				Toast.makeText(UserMyProfileUnnuditedActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	class SubmitTask extends AsyncTask<User, String, RequestResult> {
		ProgressDialogStyle dialogStyle = null;

		@Override
		protected void onPreExecute() {
			// Created in onPreExecute because that runs on the UI thread before the background
			// call starts.
			dialogStyle = ProgressDialogStyle.createDialog(UserMyProfileUnnuditedActivity.this);
			dialogStyle.setMessage("正在提交");
			dialogStyle.show();
		}

		@Override
		protected RequestResult doInBackground(User... params) {
			return new UserApi().updUserInfo(params[0]);
		}

		@Override
		protected void onPostExecute(RequestResult result) {
			dialogStyle.dismiss();
			// The server message is shown either way; the screen closes only when the update
			// succeeded, and otherwise the inputs stay for another try.
			Toast.makeText(UserMyProfileUnnuditedActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
			if (result.isCorrect()) {
				finish();
			}
		}
	}
}
