/*
 * Shows the current bill for the logged-in user and the category passed in the launching intent,
 * and lets the user go on to pay it. onCreate reads "type", binds the views, wires the listeners
 * and then calls getData, which must come last because it uses the view fields. getData fetches
 * the bill on a worker thread and posts either refreshUI or a fallback hint back to the UI thread.
 * refreshUI stores the amount in money, which the pay button reads, so the button does nothing
 * until a load succeeds.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PaymentApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.CommonUtils;

import java.util.Date;
import java.util.Map;

/**
 * 物业缴费
 */
public class LifeCustomPaymentActivity extends Activity{
	
	private ImageButton btnBack;
	private LinearLayout llInfo;
	private TextView tvName;
	private TextView tvBuild;
	private TextView tvDistrict;
	private TextView tvPay;
	private TextView tvDate;
	private TextView tvHint;
	private Button btnPayment;
	/**
	 * Category id from the intent extra "type"; it selects which bill getPaymentInfo returns and
	 * is forwarded unchanged to CenterAliPay.
	 */
	private int type;
	
	/**
	 * Bill amount as text, set only by refreshUI; while it is null, taps on the pay button are
	 * ignored.
	 */
	String money = null;
	
	/**
	 * Created and shown by getData and dismissed by the worker thread once it has posted its UI
	 * update.
	 */
	ProgressDialogStyle dialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceStance){
		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.life_payment_property);
		
		// getInt yields 0 when the extra "type" is absent.
		type = getIntent().getExtras().getInt("type");
		
		findId();
		setListen();
		getData();
	}
	
	private void findId() {
		tvHint = (TextView)findViewById(R.id.hint_textview);
		llInfo = (LinearLayout)findViewById(R.id.info_layout);
		btnBack = (ImageButton)findViewById(R.id.return_button);
		tvName = (TextView)findViewById(R.id.name_textview);
		tvDistrict = (TextView)findViewById(R.id.district_textview);
		tvBuild = (TextView)findViewById(R.id.build_textview);
		tvPay = (TextView)findViewById(R.id.pay_textview);
		tvDate = (TextView)findViewById(R.id.date_textview);
		btnPayment = (Button)findViewById(R.id.payment_button);
	}

	private void setListen() {
		btnBack.setOnClickListener(new OnClickListener() {
			
			@Override
			@SuppressLint({ "NewApi", "NewApi" })
			public void onClick(View arg0) {
				onBackPressed();
			}
		});
		
		btnPayment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Only a loaded bill can be paid; the amount and the same category go to the
				// payment screen.
				if(money != null){
					Intent intent = new Intent();
					intent.setClass(LifeCustomPaymentActivity.this, CenterAliPay.class);
					intent.putExtra("money", money);
					intent.putExtra("type", type);
					startActivity(intent);
				}
			}
		});
	}
	
	private void getData() {
		dialog = ProgressDialogStyle.createDialog(this);
		dialog.setMessage("正在获取数据");
		new Thread(new Runnable() {

			@Override
			public void run() {
				final RequestResult result;
				PaymentApi api = new PaymentApi();
				// Blocking network call, so it runs off the UI thread; the result is declared
				// final so the posted runnables can capture it.
				result = api.getPaymentInfo(App.getUser(LifeCustomPaymentActivity.this).getUserId(), type);
				if(result.isCorrect()){
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							refreshUI(result);
						}
					});
				}else{
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							// A failed request gives the same screen state as a missing
							// "payment_info" entry in refreshUI: details hidden, hint shown.
							llInfo.setVisibility(View.GONE);
							tvHint.setVisibility(View.VISIBLE);
						}
					});
				
				}
				dialog.dismiss();
			}
		}).start();
		dialog.show();
	}
	
	private void refreshUI(RequestResult result) {
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>)result.getObj("payment_info");
		if(map != null){
			String unitId = (String)map.get("unitId");
			String name = (String)map.get("name");
			String dName = (String)map.get("dName");
			String building = (String)map.get("building");
			String date = CommonUtils.getDataYMCh((Date)map.get("date"));
			// String concatenation turns any stored value into text, e.g. a Double 120.5 becomes
			// "120.5".
			this.money = ""+map.get("money");
			tvName.setText(name);
			tvDistrict.setText(dName);
			tvBuild.setText(building);
			tvPay.setText(money);
			// The formatted date from CommonUtils.getDataYMCh gets the suffix "账单" (bill).
			tvDate.setText(date+"账单");
		}else{
			llInfo.setVisibility(View.GONE);
			tvHint.setVisibility(View.VISIBLE);
		}
	}

}
