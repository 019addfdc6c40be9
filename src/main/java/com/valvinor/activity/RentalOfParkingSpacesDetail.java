/*
 * Shows one parking space's details and lets the user call its owner or go on to payment. onCreate
 * reads carPlaceId from the launching intent, binds the views and wires the listeners. It then
 * starts LoadTask, which fetches the space off the main thread and fills the text views and the
 * phone number. number and carPlace are set only when that load returns a correct result, so the
 * call and submit handlers rely on it having done so.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.R;
import com.valvinor.api.model.CarPlace;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;

/**
 * 车位租售详情
 *
 */
public class RentalOfParkingSpacesDetail extends Activity {

	// 声明控件
	private ImageButton imbtnBack;
	private TextView tvName;
	private TextView tvLocation;
	private TextView tvPrice;
	private TextView tvPhone;
	private Button btnCall;
	private Button btnSubmit;
	private CheckBox cbAgreement;
	private LinearLayout llayout;
	// 业主联系电话
	String number;
	// 车位Id
	private int carPlaceId;
	// 付款金额
	int payMoney;
	@Override
	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);

	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rental_of_parking_spaces_detail);

		// 获取车位Id
		carPlaceId = this.getIntent().getExtras().getInt("carPlaceId");
		// 控件Id
		findView();
		// 设置监听事件
		setListener();
		// 获取数据
		getData();

	}

	// 获取控件Id
	private void findView() {
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
		tvName = (TextView) findViewById(R.id.parking_name);
		tvLocation = (TextView) findViewById(R.id.parking_location);
		tvPrice = (TextView) findViewById(R.id.parking_price);
		tvPhone = (TextView) findViewById(R.id.parking_phone);
		btnCall = (Button) findViewById(R.id.parking_call);
		btnSubmit = (Button) findViewById(R.id.parking_submit_button);
		cbAgreement = (CheckBox) findViewById(R.id.parking_checkbox);
		llayout = (LinearLayout) findViewById(R.id.parking_layout);

	}

	// 添加监听事件
	private void setListener() {
		// 返回按钮
		imbtnBack.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				RentalOfParkingSpacesDetail.this.onBackPressed();
			}
		});

		// 呼叫按钮事件
		btnCall.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// number is assigned only in onPostExecute after a correct result, and an empty
				// number dials nothing.
				if (number.length() > 0) {
					Intent it = new Intent();
					it.setAction(Intent.ACTION_DIAL);
					// ACTION_DIAL opens the dialer pre-filled with the tel: URI, so the user still
					// confirms the call and no call permission is needed.
					it.setData(Uri.parse("tel:" + number));
					startActivity(it);
				}
			}
		});

		// 提交按钮事件
		btnSubmit.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (cbAgreement.isChecked() == true) {
					Intent intent = new Intent(RentalOfParkingSpacesDetail.this, OnlinePaymentActivity.class);
					// The amount is taken from the loaded carPlace object rather than from the
					// price text. Both it and carPlaceId go to OnlinePaymentActivity as extras.
					payMoney = carPlace.getPayMoney();
					// 传递付款金额
					intent.putExtra("payMoney", payMoney);
					// 传递车位Id
					intent.putExtra("carPlaceId", carPlaceId);
					RentalOfParkingSpacesDetail.this.startActivity(intent);
				} else { // 弹出Toast提示
					Toast.makeText(RentalOfParkingSpacesDetail.this, "请先同意车位租售协议", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	// 车位详情数据
	CarPlace carPlace;

	// 加载车位详情
	private void getData() {
		LoadTask task = new LoadTask();
		task.execute();
	}

	/**
	 * Loads the space named by the activity's carPlaceId and publishes it into the activity's
	 * fields and views.
	 */
	class LoadTask extends AsyncTask<String, String, RequestResult> {
		ProgressDialogStyle dialogStyle=null;
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread before doInBackground, so the dialog is visible
			// for the whole fetch.
			dialogStyle = ProgressDialogStyle.createDialog(RentalOfParkingSpacesDetail.this);
			dialogStyle.setMessage("正在加载...");
			dialogStyle.show();
		}
		@Override
		protected RequestResult doInBackground(String... params) {
			UserApi api = new UserApi();
			// This runs on a background thread, which keeps the blocking remote call off the main
			// thread.
			return api.getCarPlaceById(carPlaceId);
		}

		@Override
		protected void onPostExecute(RequestResult result) {
			if (result.isCorrect()){
				// The result key must match carPlace_datail exactly as written. With carPlaceNum
				// 12, place 3 and price 300, the views read 12号车位, 3层 and 300元/月.
				carPlace = (CarPlace) result.getObj("carPlace_datail");
				number = carPlace.getPhone();
				// 车位号 + 层 + 车位费用 + 业主联系电话
				tvName.setText(carPlace.getCarPlaceNum() + "号车位");
				tvLocation.setText(carPlace.getPlace() + "层");
				tvPrice.setText(carPlace.getPrice() + "元/月");
				tvPhone.setText(number);
				llayout.setVisibility(View.VISIBLE);
			}
			// The dialog is dismissed outside the check, so a failed load still closes it and
			// leaves parking_layout in its layout-defined visibility.
			dialogStyle.dismiss();
		}
	}
}
