/*
 * Binding screen for a utility account. It checks the entered phone number and the agreement box,
 * then sends the user id, the utility type and the number to PaymentApi.addPaymentRecord on a
 * worker thread. On success it opens LifeCustomPaymentActivity with the same type and closes
 * itself; on failure it shows a toast.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PaymentApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class WaterElectricityGasActivity extends Activity {
	private CheckBox cbAgreement;
	ImageButton btnBack;
	private Button btnNext;
	private EditText edPhone;
	private int type;
	ProgressDialogStyle dialog = null;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(getWindow().FEATURE_NO_TITLE);
		setContentView(R.layout.water_electricity_gas);
		// The launching intent must carry an int extra named "type"; it is sent with the upload
		// and passed on to the next screen.
		type=getIntent().getExtras().getInt("type");
        findId();
        setListen();
	}
	private void findId() {
		cbAgreement=(CheckBox)findViewById(R.id.protol_checkbox);
		btnBack=(ImageButton)findViewById(R.id.return_button);
		btnNext=(Button)findViewById(R.id.next_button);
		edPhone=(EditText)findViewById(R.id.phone_edittext);
	}
	
		private void setListen() {
			btnBack.setOnClickListener(new View.OnClickListener() {
				@SuppressLint("NewApi")
				public void onClick(View v) {
					onBackPressed();
				}
			});
			btnNext.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String phone=edPhone.getText().toString();
					// The phone is checked before the agreement box, so only the first failing
					// check produces a toast.
					if (!checkPhone(phone)) {
						Toast.makeText(WaterElectricityGasActivity.this, "请输入正确的号码！", Toast.LENGTH_SHORT).show();
						return;
					}
					if (!cbAgreement.isChecked()) {
						Toast.makeText(WaterElectricityGasActivity.this, "请先同意协议！", Toast.LENGTH_SHORT).show();
						return;
					}
					uploadInfo();
				}
			});
		
	}
		public boolean checkPhone(String account) {//判断手机号格式是否正确
			// Accepts an optional "+86" or "(+86)" prefix, then a 13x, 145/147, 15x, 17x or 18x
			// prefix followed by eight digits. For example, "13812345678" matches, while
			// "12812345678" does not.
			Pattern pattern = Pattern.compile("^((\\+86)|(\\(\\+86\\)))?(((13[0-9]{1})|(14[57]{1})|(15[0-9]{1})|(17[0-9]{1})|(18[0-9]{1}))+\\d{8})$");
			return pattern.matcher(account).matches();
		}
	/**
	 * The progress dialog is created on the UI thread and shown after the worker starts; the
	 * worker closes it when the request ends.
	 */
	private void uploadInfo() {
		dialog = ProgressDialogStyle.createDialog(this);
		dialog.setMessage("正在绑定");
		new Thread(new Runnable() {
			public void run() {
				PaymentApi api = new PaymentApi();
				Map<String, Object> maps = new HashMap<String, Object>();

				maps.put("userId", App.getUser(WaterElectricityGasActivity.this).getUserId());
				maps.put("type", type);
				// The number is read from the field again at upload time rather than passed in
				// from the click handler.
				maps.put("paymentNum", edPhone.getText().toString());
				RequestResult result = api.addPaymentRecord(maps);
				if (result.isCorrect()) {
					Intent intent=new Intent(WaterElectricityGasActivity.this, LifeCustomPaymentActivity.class);
					intent.putExtra("type", type);
					startActivity(intent);
					finish();
				} else {
					// The failure toast is posted to the UI thread, since the request runs on a
					// worker thread.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(WaterElectricityGasActivity.this,"绑定失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
				dialog.dismiss();
			}
		}).start();
		dialog.show();
	}
}
