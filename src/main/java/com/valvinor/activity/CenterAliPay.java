/*
 * Shows the amount passed in. On the pay button it sends the payment from a worker thread while a
 * progress dialog is up, then reports the result on the UI thread and closes the screen on
 * success.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PaymentApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;

/**
 * 支付宝支付: pays the amount in "money" for the bill type in "type" through PaymentApi.aliPay.
 */
public class CenterAliPay extends Activity {
	private ImageButton btnBack;
	private Button btnChoose;
	private Button btnClient;
	String money;
	int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.alipay_recharge);
		// The launching intent must carry extras with "money" and "type"; money stays a string and
		// is sent exactly as given.
		money = getIntent().getExtras().getString("money");
		type = getIntent().getExtras().getInt("type");
		btnBack = (ImageButton) findViewById(R.id.alipay_recharge_back_btn);
		btnChoose = (Button) findViewById(R.id.alipay_recharge_choose_button);
		btnClient = (Button) findViewById(R.id.alipay_recharge_client_btn);
		btnChoose.setText("支付金额：" + money + "元");
		btnBack.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				onBackPressed();
			}
		});
		btnClient.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pay();
			}
		});
	}

	private void pay() {
		final ProgressDialogStyle dialog = ProgressDialogStyle.createDialog(this);
		dialog.setMessage("正在支付...");
		new Thread(new Runnable() {
			public void run() {
				int userId = App.getUser(CenterAliPay.this).getUserId();
				// The order number is the user id followed by the current time in milliseconds, so
				// user 42 at time 123456 gives "42123456".
				final RequestResult result = new PaymentApi().aliPay(userId,
						userId + "" + System.currentTimeMillis(), money, type);
				runOnUiThread(new Runnable() {
					public void run() {
						dialog.dismiss();
						if (result.isCorrect()) {
							Toast.makeText(CenterAliPay.this, "支付成功！", Toast.LENGTH_SHORT).show();
							finish();
						} else {
							Toast.makeText(CenterAliPay.this, result.getMsg(), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
		// Showing the dialog after the thread starts still comes before the dismiss, because the
		// dismiss is posted to the UI thread and cannot run until this method returns.
		dialog.show();
	}
}
