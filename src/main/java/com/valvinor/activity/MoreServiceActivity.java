/*
 * Presents a menu of service tiles plus a back button and a join button. The back button pops the
 * screen, and the join button opens SignActivity on top of this one. Every service tile opens
 * ServiceIntroductionActivity through one shared listener that checks the clicked view's id.
 * findView must run after setContentView, and setListener after findView, because each listener is
 * attached to a field findView fills.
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

import com.valvinor.R;

public class MoreServiceActivity extends Activity {
	private ImageButton imbtnBack;
	private ImageButton imbtnConvenience,imbtnPay,imbtnNotice,imbtnChief,imbtnDoor,imbtnTakeaway;
	private Button btnJoin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to be called before setContentView; Android throws if a window
		// feature is requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.more_service);

		findView();

		setListener();

	}

	private void findView() {
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
		btnJoin=(Button) findViewById(R.id.user_button);//立即加入按钮
		imbtnConvenience=(ImageButton) findViewById(R.id.conveniece);//便利店
		imbtnPay=(ImageButton) findViewById(R.id.life_pay);//生活缴费
		imbtnNotice=(ImageButton) findViewById(R.id.notice);//早晚公告
		imbtnChief=(ImageButton) findViewById(R.id.chief);//小区管家
		imbtnDoor=(ImageButton) findViewById(R.id.door);//安保
		imbtnTakeaway=(ImageButton) findViewById(R.id.takeaway);//送餐
	}

	private void setListener() {
		imbtnBack.setOnClickListener(new OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		//立即加入按钮
		btnJoin.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent=new Intent(MoreServiceActivity.this,SignActivity.class);
				startActivity(intent);
				
			}
		});
		// All six tiles currently start the same activity with no extras, so the id checks only
		// decide whether an intent exists. An id not listed leaves intent null and the click does
		// nothing.
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=null;
				if (v.getId() == R.id.conveniece) {
					//==========1 便利店==============
					intent=new Intent(MoreServiceActivity.this,ServiceIntroductionActivity.class);
				} else if (v.getId() == R.id.life_pay) {
					//生活缴费
					intent=new Intent(MoreServiceActivity.this,ServiceIntroductionActivity.class);
				} else if (v.getId() == R.id.notice) {
					//早晚公告
					intent=new Intent(MoreServiceActivity.this,ServiceIntroductionActivity.class);
				} else if (v.getId() == R.id.chief) {
					// 小区管家
					intent=new Intent(MoreServiceActivity.this,ServiceIntroductionActivity.class);
				} else if (v.getId() == R.id.door) {
					// 安保
					intent=new Intent(MoreServiceActivity.this,ServiceIntroductionActivity.class);
				} else if (v.getId() == R.id.takeaway) {
					// 送餐
					intent=new Intent(MoreServiceActivity.this,ServiceIntroductionActivity.class);
				}
				if (intent!=null) {
					startActivity(intent);
				}
			}
		};
		imbtnConvenience.setOnClickListener(listener);
		imbtnPay.setOnClickListener(listener);
		imbtnNotice.setOnClickListener(listener);
		imbtnChief.setOnClickListener(listener);
		imbtnDoor.setOnClickListener(listener);
		imbtnTakeaway.setOnClickListener(listener);
	}
}
