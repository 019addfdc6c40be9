/*
 * Signs a user in either with the typed account and password or through QQ authorization, then
 * opens WelcomActivity. Saved credentials prefill the fields; the login button, a successful
 * sign-up result and the QQ callback all record a login_type and call Login, which picks the
 * username and password for that type and runs LoginTask. LoginTask sends them with a device id
 * and the stored login_type to PublicApi.login on a background thread, and on success stores the
 * returned user in App and its prefs before finishing. SearchWather filters the username field as
 * it changes.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.api.model.User;
import com.valvinor.hessian.PublicApi;
import com.valvinor.tencent.Util;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.CommonUtils;
import com.valvinor.utils.PerfHelper;
import com.valvinor.utils.PrefsWrapper;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
public class LoginActivity extends Activity {
	private EditText editUserName;
	private EditText editPassword;
	private Button btnLogin;
	private Button sign;
	/**
	 * Static and recreated on each QQ button click; updateUserInfo reads it to decide whether a
	 * session exists.
	 */
	public static QQAuth mQQAuth;
	private UserInfo mInfo;
	/**
	 * Assigned only here, so it is always "login" in the code shown, which is the state Login
	 * handles.
	 */
	private String state = "login";
	public static String mAppid = "YOUR_QQ_APP_ID";
	private ImageView qqlogin = null;
	/**
	 * Index 0 marks an account-password login and index 1 a QQ login; the chosen value is stored
	 * as login_type and read back by LoginTask.
	 */
	private String[] loginTypes = { "LOCAL", "THREE" };
	final int signUpRequestCode = 110;
	private TextView nick = null;

	@Override
	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login);
		init();
		ImageButton imbtn = (ImageButton) findViewById(R.id.return_button);
		imbtn.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				onBackPressed(); // 返回
			}
		});

		PrefsWrapper pref = new PrefsWrapper(this);
		String username = pref.getString("username", true);
		String password = pref.getString("password", true);
		if (username != null && username.length() > 0) {
			editUserName.setText(username);
		}
		if (password != null && password.length() > 0) {
			editPassword.setText(password);
		}

		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// login_type must be stored before Login, since LoginTask reads it from PerfHelper
				// rather than from its arguments.
				PerfHelper.setInfo("login_type", loginTypes[0]);
				Login(state, loginTypes[0]);
				

			}
		});
		sign.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, SignActivity.class);
				startActivityForResult(intent, signUpRequestCode);
			}
		});
		editUserName.addTextChangedListener(new SearchWather(editUserName));
		qqlogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a valid session this starts QQ authorization; with one, the click logs
				// out instead, so the same button toggles.
				mQQAuth = QQAuth.createInstance(mAppid, LoginActivity.this);
				if (!mQQAuth.isSessionValid()) {
					IUiListener listener = new BaseUiListener() {
						@Override
						protected void doComplete(JSONObject values) {
							try {
								String access_token = values
										.getString("access_token");
								String openid = values.getString("openid");
								String expires_in = values
										.getString("expires_in");
								PerfHelper.setInfo("qq_access_token",
										access_token);
								PerfHelper.setInfo("qq_openid", openid);
								PerfHelper.setInfo("login_type", loginTypes[1]);
								// Stores the expiry as an absolute time: expires_in is in seconds,
								// so e.g. "7200" adds 7,200,000 ms to the current time.
								PerfHelper
										.setInfo(
												"-1",
												""
														+ (System
																.currentTimeMillis() + Long
																.parseLong(expires_in) * 1000));
								// A QQ login uses the saved openid as the username. A missing key
								// or bad number in the response throws before this line, skipping
								// the login while updateUserInfo still runs.
								Login("login", loginTypes[1]);

							} catch (Exception e) {
							}
							updateUserInfo();
						}
					};
					mQQAuth.login(LoginActivity.this, "all", listener);
				} else {
					mQQAuth.logout(LoginActivity.this);
					updateUserInfo();
				}
			}

		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful SignActivity result acts: the new account fills the fields and is
		// logged in at once.
		if (RESULT_OK == resultCode) {
			if (requestCode == signUpRequestCode) {
				String uName = data.getExtras().getString("username");
				String uPassword = data.getExtras().getString("password");
				editUserName.setText(uName);
				editPassword.setText(uPassword);
				PerfHelper.setInfo("login_type", loginTypes[0]);
				Login(state, loginTypes[0]);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Shared with LoginTask, which puts these into the welcome intent; Login overwrites them only
	 * for the two known types, otherwise the previous values stay.
	 */
	String username = "";
	String password = "";
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 carries a JSON object whose nickname goes into the nick label; what 1 carries
			// a Bitmap shown on the QQ button.
			if (msg.what == 0) {
				JSONObject response = (JSONObject) msg.obj;
				if (response.has("nickname")) {
					try {
						nick.setText(response.getString("nickname"));
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			} else if (msg.what == 1) {
				Bitmap bitmap = (Bitmap) msg.obj;
				qqlogin.setImageBitmap(bitmap);
			}
		}
	};

	/**
	 * The blank check covers both sources; if either value is empty a toast asks for account and
	 * password and no task starts. Otherwise is_exit_account is cleared before the task runs.
	 */
	private void Login(String state, String type) {
		if (state.equals("login") && type.equals(loginTypes[0])) {
			username = editUserName.getText().toString();
			password = editPassword.getText().toString();
		} else if (state.equals("login") && type.equals(loginTypes[1])) {
			username = PerfHelper.getStringData("qq_openid");
			password = "000000";
		}

		if (username != null && username.length() > 0 && password != null
				&& password.length() > 0) {
			PrefsWrapper wrapper = new PrefsWrapper(this);
			wrapper.setValue(
					"is_exit_account", false);
			wrapper.close();
			LoginTask task = new LoginTask();
			task.execute(new String[] { username, password,
					CommonUtils.getUniID(this) });

		} else {
			Toast.makeText(this, "请输入账号和密码", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Casts each completed response to JSONObject and hands it to doComplete, which does nothing
	 * unless overridden; errors and cancels show a toast and close Util's dialog.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError e) {
			Util.toastMessage(LoginActivity.this, "onError: "
					+ e.errorDetail);
			Util.dismissDialog();
		}

		@Override
		public void onCancel() {
			Util.toastMessage(LoginActivity.this, "onCancel: ");
			Util.dismissDialog();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 加载登录进程
	 */
	class LoginTask extends AsyncTask<String, Integer, RequestResult> {
		/**
		 * Replaced in onPreExecute. Cancelling the dialog cancels the task with interruption, and
		 * a cancelled AsyncTask calls onCancelled instead of onPostExecute, so no result is
		 * handled.
		 */
		ProgressDialogStyle dialog = new ProgressDialogStyle(
				LoginActivity.this);

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialogStyle.createDialog(LoginActivity.this);
			dialog.setMessage("正在登录");
			dialog.show();
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
					LoginTask.this.cancel(true);
				}
			});
		}

		@Override
		protected RequestResult doInBackground(String... params) {
			// 调用远程服务登录
			PublicApi api = new PublicApi();
			return api.login(params[0], params[1], params[2],
					PerfHelper.getStringData("login_type"));
		}

		/**
		 * Any exception in this block, including one from a null result, reaches the outer
		 * handler, which closes the dialog and shows a network-error toast.
		 */
		@Override
		protected void onPostExecute(RequestResult result) {
			try {
				if (result.isCorrect()) {

					Intent localIntent = new Intent();
					// CLEAR_TOP removes activities above an existing WelcomActivity, and finish()
					// below removes this screen. A failure while copying the user is only printed,
					// yet the dialog still closes and the activity still finishes.
					localIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					localIntent.putExtra("username", username);
					localIntent.putExtra("password", password);
					User apiUser = (User) result.getObj("user");
					try {
						com.valvinor.model.User user = new com.valvinor.model.User();
						user.setUsername(apiUser.getUsername());
						user.setPassword(apiUser.getUserPwd());
						user.setUserId(apiUser.getUserId());
						user.setPid(apiUser.getPid());
						user.setDistrictId(apiUser.getDistrictId());
						App.setUser(user);
						App.getCurrentUser().saveToPrefs(LoginActivity.this);
						localIntent.setClass(LoginActivity.this,
								WelcomActivity.class);
						startActivity(localIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					dialog.dismiss();
					finish();
				} else {
					dialog.dismiss();
					String name = editUserName.getText().toString();
					// A failed login with a username longer than 30 characters removes the saved
					// username and password.
					if (name != null && name.length() > 30) {
						PrefsWrapper prefsWrapper = new PrefsWrapper(
								LoginActivity.this);
						prefsWrapper.delete("username");
						prefsWrapper.delete("password");
					}
					Toast.makeText(LoginActivity.this, result.getMsg(),
							Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				dialog.dismiss();
				Toast.makeText(LoginActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void init() {

		editUserName = (EditText) findViewById(R.id.login_account);
		editPassword = (EditText) findViewById(R.id.login_password);
		btnLogin = (Button) findViewById(R.id.login_button);
		sign = (Button) findViewById(R.id.sign_button);
		qqlogin = (ImageView) findViewById(R.id.imageView_qqlogin);
		nick = (TextView) findViewById(R.id.textView_nick);

	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * 登录后调用SDK的getUserInfo接口获取用户信息。
	 */
	private void updateUserInfo() {
		// Queries QQ user info with the current token only when a session is valid; otherwise it
		// just prints to standard output.
		if (mQQAuth != null && mQQAuth.isSessionValid()) {
			IUiListener listener = new IUiListener() {
				@Override
				public void onError(UiError e) {
				}

				@Override
				public void onComplete(final Object response) {
				}

				@Override
				public void onCancel() {
				}
			};
			mInfo = new UserInfo(this, mQQAuth.getQQToken());
			mInfo.getUserInfo(listener);
		} else {
			System.out.println("退出登录");
		}
	}

	class SearchWather implements TextWatcher {

		public SearchWather(EditText editText) {
			editUserName = editText;
		}

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Rewrites the field when the filtered text differs and moves the cursor to the end;
			// setText fires this watcher again, this time with the filtered text.
			String str_old = editUserName.getText().toString();
			String str_new = SignActivity.stringFilter(str_old.toString());
			if (!str_old.equals(SignActivity.stringFilter(str_new))) {
				editUserName.setText(str_new);
				editUserName.setSelection(str_new.length());
				Toast.makeText(LoginActivity.this, "账号不允许输入中文",
						Toast.LENGTH_SHORT).show();
			}
		}

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

	}

}
