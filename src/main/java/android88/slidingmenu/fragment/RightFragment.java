/*
 * Builds the user-center side menu: it inflates the layout, gives six menu entries one shared
 * click handler, and starts two background loads that fill in the profile and community labels.
 * UserInfoTask fetches the user record and stores its state in auditType. When login_type is not
 * PerfHelper.loginType[0], it then calls getQQUserInfo, whose callback reads auditType to choose
 * the label text. PersonalInfoTask runs on its own and writes only the community label. The exit
 * dialog clears preferences, the local database and App's cached user, then restarts the login
 * screen.
 */
package android88.slidingmenu.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.activity.HotActivities;
import com.valvinor.activity.LoginActivity;
import com.valvinor.activity.UserModifyPasswordActivity;
import com.valvinor.activity.UserMyCommunityActivity;
import com.valvinor.activity.UserMyProfileUnnuditedActivity;
import com.valvinor.activity.UserSetUpActivity;
import com.valvinor.api.hessian.domain.PersonalInfoVo;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PersonalInfoApi;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.DBAdapter;
import com.valvinor.utils.PerfHelper;
import com.valvinor.utils.PrefsWrapper;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.Map;

import org.json.JSONObject;

public class RightFragment extends Fragment {
	View view;
	private TextView tvMyCommunity, tvMyprofile, tvModifyPassword, tvSetUp,
			tvExit, tvactiv;
	/**
	 * Audit state copied from the user record's state field. 0 shows the plain name, and any other
	 * value appends the verified suffix. Written by UserInfoTask and read later by the QQ
	 * callback.
	 */
	int auditType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.user_center_menu, null);
		// Order matters here: findview fills the view fields that setListener attaches handlers
		// to. getData runs last because its callbacks write to those same fields.
		findview(view);
		setListener();
		getData();
		return view;
	}

	private void findview(View view) {
		tvMyCommunity = (TextView) view.findViewById(R.id.user_my_community);
		tvMyprofile = (TextView) view.findViewById(R.id.user_my_profile);
		tvModifyPassword = (TextView) view
				.findViewById(R.id.user_modify_password);
		tvSetUp = (TextView) view.findViewById(R.id.user_set_up);
		tvExit = (TextView) view.findViewById(R.id.user_exit);
		tvactiv = (TextView) view.findViewById(R.id.user_activ);

	}

	private void setListener() {
		View.OnClickListener oncl = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Stays null in the profile and exit branches, which do their own navigation, so
				// the null check skips startActivity for them.
				Intent intent = null;
				if (v.getId() == R.id.user_my_community) {// 我的小区
					intent = new Intent(getActivity(),
							UserMyCommunityActivity.class);
				} else if (v.getId() == R.id.user_my_profile) {// 我的资料
					myProfile();
				} else if (v.getId() == R.id.user_modify_password) {// 修改密码
					intent = new Intent(getActivity(),
							UserModifyPasswordActivity.class);
				} else if (v.getId() == R.id.user_set_up) {// 设置
					intent = new Intent(getActivity(),
							UserSetUpActivity.class);
				} else if (v.getId() == R.id.user_activ) {// 我的活动
					intent = new Intent(getActivity(),
							HotActivities.class);
					// HotActivities receives the second entry of PerfHelper.activites_show_type as
					// its a_type extra.
					intent.putExtra("a_type", PerfHelper.activites_show_type[1]);
				} else if (v.getId() == R.id.user_exit) {// 退出
					showExitDialog();
				}
				if (null != intent) {
					startActivity(intent);
				}
			}
		};

		tvMyCommunity.setOnClickListener(oncl);
		tvMyprofile.setOnClickListener(oncl);
		tvModifyPassword.setOnClickListener(oncl);
		tvSetUp.setOnClickListener(oncl);
		tvExit.setOnClickListener(oncl);
		tvactiv.setOnClickListener(oncl);
	}
	private void myProfile() {
		Intent intent = new Intent(getActivity(),
				UserMyProfileUnnuditedActivity.class);

		startActivity(intent);

	}
	/**
	 * 弹出退出账号对话框
	 */
	private void showExitDialog() {
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		// The custom layout is set only after show(), because AlertDialog installs its own content
		// when first shown and would otherwise replace it. The buttons are therefore looked up
		// through the window.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.exitdialog);

		Button ok = (Button) window.findViewById(R.id.confirm_btn);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Logout sequence: reset every preference and then mark is_exit_account, empty the
				// local database, and drop the cached user so App.getUser rebuilds it from
				// preferences.
				PrefsWrapper pref = new PrefsWrapper(getActivity());
				pref.resetAllDefaultValues();
				pref.setValue("is_exit_account", true);
				pref.close();
				DBAdapter dbAdapter = new DBAdapter(getActivity());
				dbAdapter.open();
				dbAdapter.clear();
				dbAdapter.close();
				App.setUser(null);
				Intent intent = new Intent(getActivity(),
						LoginActivity.class);
				// setFlags replaces any existing flags, and addFlags then adds NEW_TASK.
				// CLEAR_TASK with NEW_TASK empties the task, so Back cannot return to logged-in
				// screens.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				
				getActivity().finish();
			}
		});

		Button cancel = (Button) window.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dlg.cancel();
			}
		});
	}
	private void getData() {
		// Starts both loads without waiting. Neither depends on the other's result.
		UserInfoTask t = new UserInfoTask();
		t.execute();
		PersonalInfoTask t2 = new PersonalInfoTask();
		t2.execute();
	}

	class UserInfoTask extends AsyncTask<String, String, RequestResult> {

		ProgressDialogStyle dialogStyle = null;

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected RequestResult doInBackground(String... params) {

			UserApi userApi = new UserApi();
			// Runs off the UI thread. On its first call, App.getUser may read preferences to build
			// the user.
			return userApi.getUserInfo(App.getUser(getActivity()).getUserId());
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void onPostExecute(RequestResult result) {

			// When the request fails, the profile label keeps the text it had after inflation.
			if (result.isCorrect()) {
				Map<String, Object> map = (Map<String, Object>) result
						.getObj("user_info");
				// The unboxing cast throws if state is missing or not an Integer. getQQUserInfo
				// reads auditType later, so it must be set first.
				auditType = (Integer) map.get("state");
				// The server's name is used only when login_type equals loginType[0]. Any other
				// login type takes the nickname from QQ instead.
				if (PerfHelper.getStringData("login_type").equals(
						PerfHelper.loginType[0])) {
		
					if (auditType == 0) {
						// reStr turns a null or empty name into the placeholder. Appending ""
						// turns the returned Object into the String that setText needs.
						tvMyprofile.setText(reStr(map.get("name")) + "");

					} else {
						tvMyprofile.setText(reStr(map.get("name")) + "(已认证）");

					}
				} else {

					getQQUserInfo();
				}
			}
			
		}
	}

	// 名字为空时显示“未署名”
	private Object reStr(Object s) {
		// The check uses toString, so a non-String value counts as empty only when it prints as an
		// empty string.
		if (s == null || s.toString().equals("")) {
			s = "未署名";
		}
		return s;
	}
	class PersonalInfoTask extends AsyncTask<String, String, PersonalInfoVo> {

		ProgressDialogStyle dialogStyle = null;

		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected PersonalInfoVo doInBackground(String... params) {

			PersonalInfoApi personalInfoApi = new PersonalInfoApi();
			return personalInfoApi.queryPersonalInfoVoByUserToken(App
					.getUser(getActivity()).getUserId());
		}

		@Override
		protected void onPostExecute(PersonalInfoVo result) {

			if (result != null) {
				
				// A null code, or any code other than "0", hides the community entry. INVISIBLE
				// still keeps its space in the layout.
				if (result.getCode() == null || (!result.getCode().equals("0"))) {
					// 获取不到小区
					tvMyCommunity.setVisibility(View.INVISIBLE);
				} else {
					// Example: district A, building 3, unit 2 gives A-3栋-2. With no district and
					// no unit, the label reads 未完善-3栋.
					String strs = "未完善";
					
					if (result.getDistrictName() != null) {
						strs = result.getDistrictName();
					}
					// Each part is appended only when it is non-null and its text is neither empty
					// nor the literal null.
					if (result.getBuildingName() != null
							&& !(result.getBuildingName()+"")
									.equals("null")
							&& !(result.getBuildingName()+"")
									.equals("")) {
						strs = strs + "-" + result.getBuildingName() + "栋";
					}
					if (result.getUnitName() != null
							&& !(result.getUnitName()+"").equals("null")
							&& !(result.getUnitName()+"").equals("")) {
						strs = strs + "-" + result.getUnitName()+"";
					}
					tvMyCommunity.setText(strs);
				}
			}
		}
	}

	// 如果是第三方登录获取信息
	private Tencent mTencent;

	private UserInfo mInfo;

	private void getQQUserInfo() {
		// Rebuilds the QQ session from the stored openid and access token before the profile
		// query.
		String openid = PerfHelper.getStringData("qq_openid");
		String access_token = PerfHelper
				.getStringData("qq_access_token");
		String expires_in = PerfHelper.getStringData("-1");
		mTencent = Tencent.createInstance(LoginActivity.mAppid, getActivity());
		mTencent.setOpenId(openid);
		mTencent.setAccessToken(access_token, expires_in);
		IUiListener listener = new IUiListener() {

			@Override
			public void onError(UiError e) {
			}

			@Override
			public void onComplete(Object response) {
				System.out.println(response.toString());
				JSONObject json = (JSONObject) response;
				try {
					// auditType was assigned in UserInfoTask before this method was called, so the
					// suffix follows the server's state.
					if (auditType == 0) {
						tvMyprofile.setText(json.getString("nickname"));
					} else {
						tvMyprofile.setText(json.getString("nickname")
								+ "(已认证）");
					}
					// 设置昵称
					PerfHelper.setInfo("qq_nick",
							json.getString("nickname"));
				} catch (Exception e) {

				}
			}

			@Override
			public void onCancel() {

			}
		};

		// UserInfo uses the token set above, and the profile arrives in onComplete as a
		// JSONObject.
		mInfo = new UserInfo(getActivity(), mTencent.getQQToken());

		mInfo.getUserInfo(listener);
	}
}
