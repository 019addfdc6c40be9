/*
 * Sends door-open requests for the signed-in user to the server through UserApi, one button for
 * each door. Each click shows a progress dialog, makes the blocking call on a new thread, and
 * posts a toast with either success or the server's message back to the main thread. All clicks
 * share the dialogStyle field and replace it on every click.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;

public class OpenDoorActivity extends Activity {
	
	private ImageButton imbtnCommunity1;
	private ImageButton imbtnCommunity2;
	private ImageButton imbtnUnit;
	private ImageButton imbtnBack;
	ProgressDialogStyle dialogStyle;
	int userId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.open_door);
		// Each door request carries the signed-in user's own id.
		userId = App.getUser(this).getUserId();
		findView();
		setListen();
	}
	
	private void findView(){
		imbtnCommunity1=(ImageButton)findViewById(R.id.community_door1);
		imbtnCommunity2=(ImageButton)findViewById(R.id.community_door2);	
		imbtnUnit=(ImageButton)findViewById(R.id.unit_door);
		imbtnBack=(ImageButton)findViewById(R.id.return_button);
	}
	
	private void setListen(){
		imbtnBack.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		imbtnCommunity1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The two community gates send 1 and 2 as the type argument of getOpenDoor.
				OpenCommunity(1);
			}
		});
		
		imbtnCommunity2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenCommunity(2);
			}
		});
		
		imbtnUnit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				OpenUnit();
			}
		});
	}
	//开小区几号门
	private void OpenCommunity(final int type){
		// The worker reads this field when it dismisses, so after two quick clicks it closes
		// whichever dialog was created last.
		dialogStyle=ProgressDialogStyle.createDialog(this);
		dialogStyle.setMessage("正在打开小区大门...");
		dialogStyle.show();
		new Thread(new Runnable() {	
			@Override
			public void run() {
				UserApi api=new UserApi();
				// The network call blocks, so it stays off the main thread; result is final so the
				// posted Runnable can read it.
				final RequestResult result=api.getOpenDoor(userId, type);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(result.isCorrect()){
							Toast.makeText(OpenDoorActivity.this, "开门成功！", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(OpenDoorActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
						}
						
					}
				});
				// Called on the worker thread right after the toast is posted, so it can run
				// before the toast appears.
				dialogStyle.dismiss();
			}
		}).start();
	}
	//开单元门
	private void OpenUnit(){
		dialogStyle=ProgressDialogStyle.createDialog(this);
		dialogStyle.setMessage("正在打开单元门...");
		dialogStyle.show();
		new Thread(new Runnable() {	
			@Override
			public void run() {
				UserApi api=new UserApi();
				// Sends type 2, the same value the second community gate sends.
				final RequestResult result=api.getOpenDoor(userId, 2);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(result.isCorrect()){
							Toast.makeText(OpenDoorActivity.this, "开门成功！", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(OpenDoorActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
						}
						
					}
				});
				dialogStyle.dismiss();
			}
		}).start();
	}
}
