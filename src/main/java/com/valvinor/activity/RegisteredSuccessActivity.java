/*
 * Confirms a registration and closes itself when either of its two buttons is pressed. After the
 * title is hidden and the layout is set, findView binds both buttons and setListener gives them
 * one shared listener.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.valvinor.R;

public class RegisteredSuccessActivity extends Activity{
	
	
	private ImageButton backimbtn;
	private Button BtnReturn;
	@Override
	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);

	   requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registered_success);
		findView();  // 获取控件Id
		// 设置监听事件
		setListener();
	}

	private void findView() {
		backimbtn = (ImageButton) findViewById(R.id.return_button);
		BtnReturn = (Button) findViewById(R.id.login_return);
	}

	private void setListener() {
		OnClickListener listener = new OnClickListener(){
			@SuppressLint("NewApi")
			public  void onClick(View v){
				// Both buttons share this handler, so back and login_return behave the same.
				// Finishing reveals the activity below on the back stack and starts no new screen.
				RegisteredSuccessActivity.this.finish();
			}
		};
		backimbtn.setOnClickListener(listener);
		BtnReturn.setOnClickListener(listener);
	}
}
