/*
 * Lets the user pick a top-up amount from a fixed list and enter a phone number. Tapping the
 * amount row opens a list dialog, and the chosen item is written into tvMoney. Tapping the top-up
 * button checks the phone number and shows a toast when it does not match.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommunicationTopUpActivity extends Activity {
	
	
	private ImageButton imbtnBack;
	private LinearLayout llTopUp;
	private TextView tvMoney;
	private EditText etPhone;
	private Button btnTopUp;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.communication_top_up);
		findView();
		setListen();
	}
	private void findView(){
		imbtnBack = (ImageButton) this.findViewById(R.id.return_button);
		llTopUp=(LinearLayout) this.findViewById(R.id.layout_top_up);
		tvMoney=(TextView)this.findViewById(R.id.money);
		etPhone=(EditText)this.findViewById(R.id.top_up_phone);
		btnTopUp=(Button)this.findViewById(R.id.top_up_button);
	}
	private void setListen(){
		//返回键
		imbtnBack.setOnClickListener(new OnClickListener() {	
			//调用系统方法，返回
			@SuppressLint("NewApi") 
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		//选择充值面额
		final AlertDialog.Builder builder=new AlertDialog.Builder(this);
		llTopUp.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final String[] moneys={"10元","20元","30元","50元","100元","200元"};
				builder.setTitle("请选择充值面额");
				builder.setItems(moneys, new DialogInterface.OnClickListener() {
			              @Override
			              public void onClick(DialogInterface dialog, int id) {
			            	// id is the index of the tapped row in moneys, so tapping the second
			            	// row writes "20元".
			            	tvMoney.setText(moneys[id]);
			                }
			            });
				builder.create().show();
			}
		});
		btnTopUp.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				String phone=etPhone.getText().toString();
				// Only the phone number is checked here; the amount in tvMoney is not read.
				if(!checkPhone(phone)){
					Toast.makeText(CommunicationTopUpActivity.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	//验证手机号码
	public boolean checkPhone(String account) {
		// 创建Pattern
		Pattern p = null;
		// 创建Matcher
		Matcher m = null;
		boolean b = false;		
		// An optional +86 or (+86) prefix, then a mobile prefix and eight more digits. m.matches()
		// needs the whole input to fit, so "+8613812345678" passes and "138-1234-5678" fails.
		String regular="^((\\+86)|(\\(\\+86\\)))?(((13[0-9]{1})|(14[57]{1})|(15[0-9]{1})|(17[0-9]{1})|(18[0-9]{1}))+\\d{8})$";
		p = Pattern.compile(regular);
		m = p.matcher(account);
		b = m.matches();
		return b;
	}
}
