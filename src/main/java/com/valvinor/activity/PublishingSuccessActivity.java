/*
 * Confirms a successful publish and offers two exits through one shared click listener that
 * branches on the clicked view's id. onCreate hides the title and inflates the layout. It then
 * binds both buttons in findView and only after that registers the listener, since setListener
 * uses those fields.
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

/**
 * 发布成功
 */
public class PublishingSuccessActivity extends Activity{


	private ImageButton backimbtn;
	private Button BtnReturn;
	
	
	@Override
	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);

	   requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.publishing_success);
		findView();  // 获取控件Id
		
		// 设置监听事件
		setListener();
	}
	
	private void findView() {
		backimbtn = (ImageButton) findViewById(R.id.return_button);
		BtnReturn = (Button) findViewById(R.id.publishing_return);
	}

	private void setListener() {
		OnClickListener listener = new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				// intent stays null for the back button, so the guard below skips startActivity
				// and finish for it. Only publishing_return sets intent, which opens
				// MyRentalInformationActivity and then closes this screen.
				Intent intent = null;
				if(v.getId() == R.id.return_button){
					// 返回按钮。结束当前界面
					PublishingSuccessActivity.this.onBackPressed();	
				}else if(v.getId() == R.id.publishing_return){
					// 要跳转到查看发布界面
					intent = new Intent(PublishingSuccessActivity.this, MyRentalInformationActivity.class);
				}
				if(intent!=null)
				{
					PublishingSuccessActivity.this.startActivity(intent);
					PublishingSuccessActivity.this.finish();
				}
			}
		};

		backimbtn.setOnClickListener(listener);
		BtnReturn.setOnClickListener(listener);
		
	}

}
