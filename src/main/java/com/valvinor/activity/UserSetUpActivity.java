/*
 * Settings screen that turns three switches into stored boolean preferences, opens the feedback
 * and contact screens, clears the app's internal cache and checks the server for a newer release.
 * onCreate must run findView, then setListen, then setUpInfo, because listeners and the saved
 * state both need the bound views. Each switch handler opens its own PrefsWrapper, writes and
 * closes it, so no wrapper is held across calls. The version check runs as an AsyncTask: a
 * progress dialog opens on the UI thread, the request runs in the background, and the result picks
 * one of three dialogs.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.api.model.Version;
import com.valvinor.hessian.PublicApi;
import com.valvinor.ui.widgets.MsgDialog;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.ui.widgets.UISwitchButton;
import com.valvinor.utils.Common;
import com.valvinor.utils.DataCleanManager;
import com.valvinor.utils.PrefsWrapper;

public class UserSetUpActivity extends Activity {

	/**
	 * 声明界面控件
	 */
	private ImageButton imbtnBack;
	private RelativeLayout rlOpinion;
	private RelativeLayout rlContact;
	private RelativeLayout rlVersion;
	private TextView tvVersion;
	/**
	 * Public, unlike the other views, so code outside this class can reach the switch widgets.
	 */
	public UISwitchButton cbPush, cbMute, cbVibration;
	private RelativeLayout rlBuffer;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.user_set_up);
		// Must come first: setListen and setUpInfo dereference the fields assigned here.
		findView();
		setListen();
		// Runs after the listeners are attached, so the switches start from the stored values with
		// their handlers already in place.
		setUpInfo();
	}

	private void findView() {
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
		rlOpinion = (RelativeLayout) findViewById(R.id.opinion_feedback);
		rlContact = (RelativeLayout) findViewById(R.id.contact_us);
		rlVersion = (RelativeLayout) findViewById(R.id.version);
		tvVersion = (TextView) findViewById(R.id.version_textview);
		// The label text is fixed here; the update dialogs instead read the name through
		// Common.getVersionName.
		tvVersion.setText("检测新版本(当前1.0)");
		cbPush = (UISwitchButton) findViewById(R.id.push_checkbox);
		cbMute = (UISwitchButton)findViewById(R.id.mute_checkbox);
		cbVibration = (UISwitchButton)findViewById(R.id.vibration_checkbox);
		rlBuffer = (RelativeLayout) findViewById(R.id.clean_buffer);
	}
	
	private void setListen() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				onBackPressed();
			}
		});
		cbPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// The push switch writes two keys that are always opposite: "openPush" equals
				// isChecked and "closeNotify" equals its negation.
				if (isChecked) {
					PrefsWrapper wrapper = new PrefsWrapper(UserSetUpActivity.this);
					wrapper.setValue("closeNotify", false);
					wrapper.setValue("openPush", true);
					wrapper.close();
				}else{
					PrefsWrapper wrapper = new PrefsWrapper(UserSetUpActivity.this);
					wrapper.setValue("closeNotify", true);
					wrapper.setValue("openPush", false);
					wrapper.close();
				}	
			}
		});
		// Mute and vibration each store one key that mirrors the switch state directly.
		cbMute.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					PrefsWrapper wrapper = new PrefsWrapper(UserSetUpActivity.this);
					wrapper.setValue("isOpenMute", true);
					wrapper.close();
				}else{
					PrefsWrapper wrapper = new PrefsWrapper(UserSetUpActivity.this);
					wrapper.setValue("isOpenMute", false);
					wrapper.close();
				}	
			}
		});
		
		cbVibration.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if (isChecked) {
					PrefsWrapper wrapper = new PrefsWrapper(UserSetUpActivity.this);
					wrapper.setValue("isOpenVibration", true);
					wrapper.close();
				}else{
					PrefsWrapper wrapper = new PrefsWrapper(UserSetUpActivity.this);
					wrapper.setValue("isOpenVibration", false);
					wrapper.close();
				}	
			}
		});
		rlVersion.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// A new task object is needed on every click, since an AsyncTask instance can be
				// executed only once.
				UpdataTask task = new UpdataTask();
				task.execute();
			}
		});
		rlOpinion.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(UserSetUpActivity.this,UserOpinionFeedbackActivity.class);
                startActivity(intent);
			}
		});
		rlContact.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				Intent intent = new Intent(UserSetUpActivity.this,UserContactUsActivity.class);
                startActivity(intent);
				}
		});
		rlBuffer.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				DataCleanManager cleanManager = new DataCleanManager();
				// Only the internal cache is cleared; the toast is shown right after the call
				// returns, whatever that call did.
				cleanManager.cleanInternalCache(UserSetUpActivity.this);
				Toast.makeText(UserSetUpActivity.this, "已成功清除缓存！", Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	private void setUpInfo(){
		PrefsWrapper wrapper = new PrefsWrapper(UserSetUpActivity.this);
		// Re-derives "closeNotify" from "openPush" on each launch, restoring the rule that the two
		// keys hold opposite values.
		if(wrapper.getBoolean("openPush")){
			cbPush.setChecked(true);
			wrapper.setValue("closeNotify", false);
		}else{
			cbPush.setChecked(false);
			wrapper.setValue("closeNotify", true);
		}
		if(wrapper.getBoolean("isOpenVibration")){
			cbVibration.setChecked(true);
		}else{
			cbVibration.setChecked(false);
		}
		if(wrapper.getBoolean("isOpenMute")){
			cbMute.setChecked(true);
		}else{
			cbMute.setChecked(false);
		}
		wrapper.close();
	}
	
	/**
	 * Version check: onPreExecute shows the progress dialog, doInBackground asks PublicApi for the
	 * latest version using the current user's id, and onPostExecute shows the outcome and then
	 * closes the dialog.
	 */
	class UpdataTask extends AsyncTask<String, Integer, RequestResult> {

		private ProgressDialogStyle dialogStyle = null;

		@Override
		protected void onPreExecute() {
			dialogStyle = ProgressDialogStyle.createDialog(UserSetUpActivity.this);
			dialogStyle.setMessage("正在检测是否有新版本...");
			dialogStyle.show();
		}

		@Override
		protected RequestResult doInBackground(String... params) {
			PublicApi publicApi = new PublicApi();
			// The second argument is a fixed string sent with every version request.
			return publicApi.getVersion(App.getUser(
					UserSetUpActivity.this).getUserId(), "valvinor");
		}

		protected void onPostExecute(RequestResult requestResult) {
			if (requestResult.isCorrect()) {
				Version version = (Version) requestResult.getObj("version");
				int code = version.getCode();
				// Branches on the server's version code: 1 means up to date, any value above 1
				// offers an update, and 0 or a negative value falls through to the same up-to-date
				// message as 1. For example, code 3 takes the update branch and code 0 takes the
				// final else.
				if (code == 1) {
					new MsgDialog.Builder(UserSetUpActivity.this).setTitle("检查更新")
							.setMessage("目前使用的版本是最新版本\r\n当前版本："+ Common.getVersionName(UserSetUpActivity.this))
							.setPositiveButton("确定", null).create().show();
				} else if (code > 1) {
					// Read only in the update branch and held in a final local so the button
					// listener below can use it.
					final String downloadUrl =requestResult.getString("apk_url");
					new MsgDialog.Builder(UserSetUpActivity.this).setTitle("检查更新")
							.setMessage("是否更新到最新版本!"
									+ "\r\n目前版本是:"+ Common.getVersionName(UserSetUpActivity.this)
									+ "\r\n最新版本:\r\n\r\n新版描述:\r\n"+version.getName()+ version.getInfo())
							.setPositiveButton("暂不更新", null).setNegativeButton("更新",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,int which) {
											Uri u = Uri.parse(downloadUrl);
											// ACTION_VIEW on the URL hands the download to
											// whatever app on the device handles that URI.
											Intent it = new Intent(Intent.ACTION_VIEW,u);
											startActivity(it);
											dialog.dismiss();
										}
									}).create().show();

				} else {
					new MsgDialog.Builder(UserSetUpActivity.this).setTitle("检查更新")
							.setMessage("目前使用的版本是最新版本\r\n当前版本："+ Common.getVersionName(UserSetUpActivity.this))
							.setPositiveButton("确定", null).create().show();
				}
			} else {
				Common.showResultDialog(requestResult.getMsg(),UserSetUpActivity.this);
			}
			// Reached on every branch, so the progress dialog closes whether the request succeeded
			// or failed.
			dialogStyle.dismiss();
		}
	}

}
