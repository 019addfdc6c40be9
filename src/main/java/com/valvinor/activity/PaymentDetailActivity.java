/*
 * Displays one bill's details passed in by the launching intent: agency, name, account code,
 * month, amount owed and total. onCreate reads every extra before getData, because getData formats
 * those strings into the text views. Nothing is fetched from a server or a database.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.valvinor.R;

public class PaymentDetailActivity extends Activity {
	private ImageButton imbtnBack;
	
	private TextView tvUnitName;
	private TextView tvName;
	private TextView tvHouseNumber;
	private TextView tvMonth;
	private TextView tvOwePayment;
	private TextView tvCountPayment;
	private Button btnPayment;
	//从上页搜集的参数
	String agency,username,userCode,payables,totalPayable,month;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_detail);
		//搜集从上页的参数
		agency=getIntent().getExtras().getString("agency");
		username=getIntent().getExtras().getString("username");
		userCode=getIntent().getExtras().getString("userCode");
		payables=getIntent().getExtras().getString("payables");
		month=getIntent().getExtras().getString("month");
		totalPayable=getIntent().getExtras().getString("totalPayable");
		findId();
		setListen();
		getData();
		
	}
	
	private void findId(){
		imbtnBack=(ImageButton)findViewById(R.id.return_button);
		
		tvUnitName=(TextView)findViewById(R.id.uint_name);
		tvName=(TextView)findViewById(R.id.master_name);
		tvHouseNumber=(TextView)findViewById(R.id.house_number);
		tvMonth=(TextView)findViewById(R.id.month);
		tvOwePayment=(TextView)findViewById(R.id.owe_money);
		tvCountPayment=(TextView)findViewById(R.id.count_payment);
		btnPayment=(Button)findViewById(R.id.payment_button);
	}
	
	private void setListen(){
		imbtnBack.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		btnPayment.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	private void getData(){
		// The worker thread only posts back to the main thread, so all the view updates actually
		// run on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tvUnitName.setText(agency);
						tvName.setText("姓名："+username);
						tvHouseNumber.setText("户号："+userCode);
						// The first four characters are shown as the year and the characters at
						// indexes 4 and 5 as the month. Anything after index 5 is dropped, and a
						// value shorter than six characters throws
						// StringIndexOutOfBoundsException.
						tvMonth.setText("月份："+ month.substring(0, 4)+"年"
								+ month.substring(4, 6)+"月");
						tvOwePayment.setText("帐期："+payables+"元");
						tvCountPayment.setText("总缴费金额："+totalPayable+"元");
					}
				});
			}
		}).start();
	}
}
