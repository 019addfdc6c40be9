/*
 * Runs a two-step registration screen. Step one checks the phone number and password locally with
 * firstInputVerify, then asks the server through checkUser before swapping the first layout for
 * the third. Step two lets the user pick a district and then a community from lists fetched on
 * worker threads, and stores their ids in rid and did. The commit button re-runs both checks and
 * hands a User built by getUserFromInput to SignTask, which registers it and, on success, opens
 * the success screen and finishes. The district must be picked before the community, and picking a
 * new district clears the community.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.R;
import com.valvinor.api.hessian.domain.BaseDataVo;
import com.valvinor.api.model.RequestResult;
import com.valvinor.api.model.User;
import com.valvinor.hessian.AddressAPI;
import com.valvinor.hessian.PublicApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.CommonUtils;
import com.valvinor.utils.PerfHelper;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 注册界面
 * 
 */
public class SignActivity extends Activity {

	/**
	 * The -1 defaults on pid, buildId, districtId, unitId, rid and did mean "not chosen";
	 * getUserFromInput sends whatever value they hold.
	 */
	private ImageButton btnBack;
	private Button btnNext;
	private Button btnCommit;
	private EditText etAccount;// 电话号码
	private EditText etPassword;// 密码
	private LinearLayout llFirst, llThird;
	private LinearLayout llDistrict;// 行政区
	private LinearLayout llCommunity;// 小区
	/**
	 * Shared by the district and community loaders: each click replaces it with a new dialog, and
	 * the worker thread dismisses whichever dialog the field holds when it finishes.
	 */
	ProgressDialogStyle dialog;

	private TextView tvDistrict;// 行政区
	private TextView tvCommunity;// 小区
	private LinearLayout llBuilding;

	/**
	 * Set by firstInputVerify from the account box and read by the next button's checkUser call,
	 * so it holds the text from the last verification.
	 */
	String account;
	private int pid = -1;
	private int buildId = -1;// 此处是楼id
	private int districtId = -1;
	private int unitId = -1;
	private int rid = -1;
	private int did = -1;
	List<Map<String, Object>> districtlist, houseNumList, property, buildeList;
	private boolean isRefresh = false;
	/**
	 * One builder serves both pick dialogs; each show method overwrites its title and items before
	 * creating a dialog from it.
	 */
	AlertDialog.Builder builder;
	/**
	 * pName and rids are parallel arrays filled by showDistrictDialog: the dialog item at position
	 * i maps to rids[i].
	 */
	String[] pName; // 用来装区名
	/**
	 * cName and cids are parallel in the same way for communities, filled by showCommunityDialog.
	 */
	String[] cName; // 用来装小区名
	String imsi; // 设备序列号
	Integer[] rids; // 用来装区ID
	Integer[] cids; // 用来装小区ID

	@Override
	public void onCreate(Bundle savedInstanceStance) {

		super.onCreate(savedInstanceStance);
		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sign_activity);
		builder = new AlertDialog.Builder(this);
		// The device id is read once here and sent with the registration by getUserFromInput.
		imsi = CommonUtils.getUniID(this);
		findId();
		setListen();
	}

	private void findId() {
		llFirst = (LinearLayout) findViewById(R.id.first_layout);
		llBuilding = (LinearLayout) findViewById(R.id.build_layout);

		btnBack = (ImageButton) findViewById(R.id.common_back_button);
		btnNext = (Button) findViewById(R.id.next_button);
		btnCommit = (Button) findViewById(R.id.commit_button);

		etAccount = (EditText) findViewById(R.id.account_edit);
		etPassword = (EditText) findViewById(R.id.password_edit);
		llThird = (LinearLayout) findViewById(R.id.third_layout);
		llDistrict = (LinearLayout) findViewById(R.id.district_layout);
		llCommunity = (LinearLayout) findViewById(R.id.community_layout);
		tvDistrict = (TextView) findViewById(R.id.district_choose_tv);
		tvCommunity = (TextView) findViewById(R.id.community_tv);
	}

	/**
	 * Removes every character outside ASCII letters and digits, then trims; for example "ab-12 c"
	 * becomes "ab12c".
	 */
	public static String stringFilter(String str) throws PatternSyntaxException {
		String regEx = "[^a-zA-Z0-9]";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	/**
	 * Accepts an optional "+86" or "(+86)" prefix, then one or more groups from 13x, 145, 147,
	 * 15x, 17x or 18x, then eight digits. For example "13812345678" and "+8613812345678" match,
	 * while "12812345678" fails because "128" is not an allowed group.
	 */
	public boolean checkPhone(String account) {
		return account
				.matches("^((\\+86)|(\\(\\+86\\)))?(((13[0-9]{1})|(14[57]{1})|(15[0-9]{1})|(17[0-9]{1})|(18[0-9]{1}))+\\d{8})$");
	}

	/**
	 * Requires 6 to 16 ASCII letters or digits and nothing else: "abc12" (5 characters) fails and
	 * "abc123" passes.
	 */
	private boolean checkPaswd(String password) {
		return password.matches("^[a-zA-Z0-9]{6,16}$");
	}

	private void setListen() {
		llDistrict.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown right after the thread starts. If the query throws, the
				// empty catch shows no message, and the worker only dismisses the dialog.
				dialog = ProgressDialogStyle.createDialog(SignActivity.this);
				dialog.setMessage("正在加载");
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							AddressAPI api = new AddressAPI();
							final List<BaseDataVo> list = api.queryByAllRegion();

							SignActivity.this.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// showDistrictDialog touches views and the shared builder, so
									// it is posted to the UI thread.
									showDistrictDialog(list);
								}
							});
						} catch (Exception e) {

						}
						dialog.dismiss();
					}
				}).start();

				dialog.show();
			}
		});

		llCommunity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The community query needs the picked district's id; rid stays -1 until a
				// district is picked.
				if (rid != -1) {
					dialog = ProgressDialogStyle.createDialog(SignActivity.this);
					dialog.setMessage("正在加载");
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								AddressAPI api = new AddressAPI();
								final List<BaseDataVo> list = api.queryQuartersByRegionId(rid);
								SignActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										showCommunityDialog(list);
									}
								});
							} catch (Exception e) {

							}
							dialog.dismiss();
						}
					}).start();
					dialog.show();
				} else {
					Toast.makeText(SignActivity.this, "请先选择行政区！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		btnBack.setOnClickListener(new android.view.View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// Goes through onBackPressed so that the back button also reopens the login
				// screen.
				onBackPressed();
			}
		});

		btnNext.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Verification and checkUser run off the UI thread. View changes and Toasts go
				// through runOnUiThread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						// firstInputVerify shows its own Toast on failure and refreshes account,
						// which checkUser then sends.
						if (firstInputVerify()) {
							PublicApi api = new PublicApi();
							RequestResult result = api.checkUser(account);
							// Only a correct checkUser result moves the user to step two, by
							// hiding the first layout and showing the third.
							if (result.isCorrect()) {
								SignActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										llFirst.setVisibility(View.GONE);
										llThird.setVisibility(View.VISIBLE);
									}
								});
							} else {
								// The Toast is shown on the UI thread.
								SignActivity.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
								Toast.makeText(SignActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					}
				}).start();
			}
		});

		btnCommit.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both steps are checked again at commit, because the account and password boxes
				// may have changed since step one; checkUser is not repeated here. The && means
				// the district and community check runs only after the first check passes.
				if (firstInputVerify() && secondInputVerify()) {
					SignTask task = new SignTask();
					task.execute(getUserFromInput());
				}
			}
		});

	}

	/**
	 * 从输入框中取出注册信息
	 * 
	 * @return
	 */
	private User getUserFromInput() {
		// The ids are copied as they stand. did, the picked community's id, goes into
		// setDistrictId, and rid, the picked district's id, goes into setRegionId.
		User user = new User();
		user.setImsi(imsi);
		user.setPid(pid);
		user.setBuilding(buildId);
		user.setDistrictId(did);
		user.setUnitId(unitId);
		user.setRegionId(rid);
		user.setUsername(etAccount.getText().toString());
		user.setUserPwd(etPassword.getText().toString());
		// The registration type is the first entry of PerfHelper.loginType.
		user.setRegType(PerfHelper.loginType[0]);

		return user;
	}

	/**
	 * 对第一步输入信息进行验证
	 * 
	 * @return
	 */
	private boolean firstInputVerify() {
		// The checks run in order: both fields non-blank after trimming, then phone format, then
		// password format. Only the first failure is reported; for example, a blank password with
		// a bad phone number shows only the fill-in-everything message.
		boolean result = false;
		account = etAccount.getText().toString();
		String password = etPassword.getText().toString();
		if (account.trim().length() > 0 && password.trim().length() > 0) {
			if (checkPhone(account)) {
				if (checkPaswd(password)) {
					result = true;
				} else {
					// Called from the UI thread and from a worker thread, so the Toast is shown
					// through runOnUiThread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
					Toast.makeText(SignActivity.this, "请填写6-16位的密码！", Toast.LENGTH_SHORT).show();
						}
					});
				}
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
				Toast.makeText(SignActivity.this, "请填写正确的手机号码！", Toast.LENGTH_SHORT).show();
					}
				});
			}
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
			Toast.makeText(SignActivity.this, "请填写完整信息！", Toast.LENGTH_SHORT).show();
				}
			});
		}
		return result;
	}

	/**
	 * 对第二步布局信息进行验证
	 * 
	 * @return
	 */
	private boolean secondInputVerify() {
		// Step two is complete only when both a district (rid) and a community (did) have been
		// picked.
		return (rid != -1 && did != -1);
	}

	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {
		// The default back handling finishes this screen, and the login screen is then started
		// explicitly.
		super.onBackPressed();
		Intent intent = new Intent();
		intent.setClass(this, LoginActivity.class);
		startActivity(intent);
	}

	private void showDistrictDialog(List<BaseDataVo> list) {
		// The query returns null when it fails, e.g. with the network down.
		if (list == null) {
			Toast.makeText(SignActivity.this, "网络连接失败，请检查您的网络是否正常", Toast.LENGTH_SHORT).show();
			return;
		}
		// The arrays are sized from the list, so an empty list gives a dialog with no items.
		pName = new String[list.size()];
		rids = new Integer[list.size()];
		for (int i = 0; i < list.size(); i++) {
			pName[i] = list.get(i).getName();
			rids[i] = list.get(i).getId();
		}
		builder.setTitle("选择行政区");
		builder.setItems(pName, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				// id is the tapped position and indexes the parallel arrays. Picking a district
				// clears the community text and did, because the earlier community belonged to a
				// different district.
				tvDistrict.setText(pName[id]);
				rid = rids[id];
				tvCommunity.setText("");
				did = -1;
			}
		});
		builder.create().show();
	}

	private void showCommunityDialog(List<BaseDataVo> list) {
		if (list == null) {
			Toast.makeText(SignActivity.this, "网络连接失败，请检查您的网络是否正常", Toast.LENGTH_SHORT).show();
			return;
		}
		cName = new String[list.size()];
		cids = new Integer[list.size()];
		for (int i = 0; i < list.size(); i++) {
			cName[i] = list.get(i).getName();
			cids[i] = list.get(i).getId();
		}
		builder.setTitle("选择小区");
		builder.setItems(cName, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int id) {
				// Only did changes here; rid keeps the district picked before.
				tvCommunity.setText(cName[id]);
				did = cids[id];
			}
		});
		builder.create().show();
	}

	/**
	 * 注册
	 * 
	 */
	class SignTask extends AsyncTask<User, Integer, RequestResult> {
		/**
		 * This first instance is replaced in onPreExecute by one from createDialog, and
		 * onPostExecute dismisses the replacement.
		 */
		ProgressDialogStyle dialog = new ProgressDialogStyle(SignActivity.this);

		@Override
		protected void onPreExecute() {
			dialog = ProgressDialogStyle.createDialog(SignActivity.this);
			dialog.setMessage("注册中.");
			dialog.show();
		}

		@Override
		protected RequestResult doInBackground(User... params) {
			PublicApi api = new PublicApi();
			// Only the first User passed to execute is registered.
			return api.regUser(params[0]);
		}

		@Override
		protected void onPostExecute(RequestResult result) {
			try {
				// A null result throws here and lands in the catch, which prints the stack trace
				// and dismisses the dialog.
				if (!result.isCorrect()) {
					Toast.makeText(SignActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
				} else {

					Toast.makeText(SignActivity.this, "注册成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(SignActivity.this, RegisteredSuccessActivity.class);
					String username = etAccount.getText().toString();
					String password = etPassword.getText().toString();
					// The username and password are returned as result data to an activity that
					// started this one for a result. The success screen then opens, and this
					// screen finishes.
					setResult(RESULT_OK, new Intent().putExtra("username", username).putExtra("password", password));
					startActivity(intent);
					finish();
				}
				dialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
				dialog.dismiss();
			}
		}
	}
}
