/*
 * Presents a life-payment menu whose rows open fee screens, with the rows shaped by the auditType
 * extra from the launching intent. onCreate reads auditType, then findId binds the views and hides
 * rows for that type, setListen wires each row and the pop-up button, and getData fills the
 * address labels from a background user-info call. Row clicks and pop-up item clicks both funnel
 * into openPayment, which maps a numeric code to the target activity. The pop-up is built anew on
 * each click and shares the itemsOnClick listener, which dismisses it before routing.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.util.Map;

/**
 * 生活缴费
 */
@SuppressLint("NewApi")
public class LifePaymentActivity extends Activity {
	private Button btnPopUp;
	private ImageButton btnBack;
	LifePaymentSelectPicPopupWindow menuWindow; // 底部出现的界面
	String phone;

	private boolean result = false;
	private RelativeLayout rlTenment;
	private RelativeLayout rlElectricity;
	private RelativeLayout rlWater;
	private TextView tvPropertyLocation;
	private TextView tvWaterLocation;
	private TextView tvElectricityLocation;
	private RelativeLayout rlParkingSpace;
	/**
	 * Read from the launching intent in onCreate; findId branches on it.
	 */
	int auditType;
	private RelativeLayout rlCommunication;
	private RelativeLayout rlViolation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this
.setContentView(R.layout.life_payment);
		// Must run before findId, which reads auditType to hide rows. getExtras() returns null if
		// the intent carries no extras at all, so callers must supply a bundle; a bundle without
		// the auditType key yields 0.
		auditType = getIntent().getExtras().getInt("auditType");
		findId();
		setListen();
		getData();
	}
	private void findId() {
		btnPopUp = (Button) findViewById(R.id.pop_up_button);
		btnBack = (ImageButton) findViewById(R.id.return_button);
		rlTenment = (RelativeLayout) findViewById(R.id.property);
		rlElectricity = (RelativeLayout) findViewById(R.id.electricity_fees);
		rlWater = (RelativeLayout) findViewById(R.id.water_layout);
		rlViolation = (RelativeLayout) findViewById(R.id.violation_layout);
		tvPropertyLocation = (TextView) findViewById(R.id.property_location);
		tvWaterLocation = (TextView) findViewById(R.id.water_location);
		tvElectricityLocation = (TextView) findViewById(R.id.electricity_location);
		rlParkingSpace = (RelativeLayout) findViewById(R.id.parking_space_layout);
		rlCommunication = (RelativeLayout) findViewById(R.id.communication_layout);
		// Type 0 hides the property, electricity and parking rows, type 1 hides only electricity,
		// and every other value leaves all rows shown.
		if (auditType == 0) {
			rlTenment.setVisibility(View.GONE);
			rlElectricity.setVisibility(View.GONE);
			rlParkingSpace.setVisibility(View.GONE);
		} else if (auditType == 1){
			rlElectricity.setVisibility(View.GONE);
		}
	}

	/**
	 * The network call runs on a plain thread because it blocks, and the label updates are posted
	 * back with runOnUiThread because views may only be touched on the UI thread. The dialog is
	 * dismissed whether or not the result is correct, so a failed lookup just leaves the labels
	 * untouched.
	 */
	private void getData() {
		final ProgressDialogStyle dialogStyle = ProgressDialogStyle.createDialog(LifePaymentActivity.this);
		dialogStyle.setMessage("正在加载...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserApi api = new UserApi();
				final RequestResult requestResult = api.getUserInfo(App.getUser(
						LifePaymentActivity.this).getUserId());
				if (requestResult.isCorrect()) {
					runOnUiThread(new Runnable() {
						public void run() {
							Map<String, Object> map = (Map<String, Object>) requestResult
									.getObj("user_info");
							// All three labels get the same dName-bName栋-uName address; e.g. dName
							// "A", bName "3", uName "2" gives "A-3栋-2", and a missing key prints
							// as "null".
							tvPropertyLocation.setText(map.get("dName") + "-"
									+ map.get("bName") + "栋-"
									+ map.get("uName"));
							tvWaterLocation.setText(map.get("dName") + "-"
									+ map.get("bName") + "栋-"
									+ map.get("uName"));
							tvElectricityLocation.setText(map.get("dName") + "-"
									+ map.get("bName") + "栋-"
									+ map.get("uName"));
						}
					});
				}
				dialogStyle.dismiss();
			}
		}).start();
		dialogStyle.show();
	}
	/**
	 * 监听
	 */
	private void setListen() {
		btnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onBackPressed(); // 返回
			}
		});
		// A new pop-up is created on every click and anchored to the bottom centre of the
		// R.id.main view; itemsOnClick relies on menuWindow being set here before any pop-up
		// button can fire.
		btnPopUp.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 实例化SelectPicPopupWindow
				menuWindow = new LifePaymentSelectPicPopupWindow(
						LifePaymentActivity.this, itemsOnClick);
				// 显示窗口
				menuWindow.showAtLocation(
						(View) LifePaymentActivity.this.findViewById(R.id.main),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); // 设置layout在PopupWindow中显示的位置
			}

		});
		rlWater.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openPayment(2);
			}
		});
		// Property fees bypass openPayment and open PropertyFeeActivity directly with an int title
		// extra, whereas the violation row passes a string title to ShieldingActivity.
		rlTenment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LifePaymentActivity.this, PropertyFeeActivity.class);
				intent.putExtra("title", 1);
				startActivity(intent);
			}
		});
		rlElectricity.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openPayment(3);
			}
		});
		rlViolation.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LifePaymentActivity.this,
						ShieldingActivity.class);
				intent.putExtra("title", "车辆违章费");
				startActivity(intent);
			}
		});
		rlParkingSpace.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openPayment(5);
			}
		});
		rlCommunication.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openPayment(7);
			}
		});
	}

	/**
	 * Maps a code to a screen: 7 opens communication top-up, 5 parking space, 6
	 * AddIllegalActivity, and 2, 3 and 4 all open WaterElectricityGasPaymentActivity with payType
	 * one less than the code (e.g. 3 gives payType 2). Any other code starts nothing. The return
	 * value is the result field.
	 */
	private boolean openPayment(int type) {
		if (type == 7) {
			Intent intent = new Intent(LifePaymentActivity.this,
					CommunicationTopUpActivity.class);
			startActivity(intent);
		} else if (type == 5) {
			Intent intent = new Intent(LifePaymentActivity.this,
					MyParkingSpaceActivity.class);
			startActivity(intent);
		} else if (type == 6) {
			Intent intent = new Intent(LifePaymentActivity.this,
					AddIllegalActivity.class);
			startActivity(intent);
		} else if (type == 2) {
			Intent intent = new Intent(LifePaymentActivity.this,
					com.valvinor.activity.WaterElectricityGasPaymentActivity.class);
			intent.putExtra("payType", 1);
			startActivity(intent);
		} else if (type == 3) {
			Intent intent = new Intent(LifePaymentActivity.this,
					com.valvinor.activity.WaterElectricityGasPaymentActivity.class);
			intent.putExtra("payType", 2);
			startActivity(intent);
		} else if (type == 4) {
			Intent intent = new Intent(LifePaymentActivity.this,
					com.valvinor.activity.WaterElectricityGasPaymentActivity.class);
			intent.putExtra("payType", 3);
			startActivity(intent);
		}
		return result;
	}

	// 为弹出窗口实现监听类
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// Dismisses the pop-up first so it does not stay over the next screen, then maps the
		// clicked button id to a payment code. Codes 4 (gas) and 6 (illegal) are reachable only
		// from here, not from the rows on the main layout.
		public void onClick(View v) {
			menuWindow.dismiss();
			switch (v.getId()) {
			case R.id.electricity:
				openPayment(3);
				break;
			case R.id.gas:
				openPayment(4);
				break;
			case R.id.water:
				openPayment(2);
				break;
			case R.id.parking_space:
				openPayment(5);
				break;
			case R.id.illegal:
				openPayment(6);
				break;
			case R.id.communication:
				openPayment(7);
				break;
			default:
				break;
			}
		}

	};
	ProgressDialogStyle dialog = null;
}
