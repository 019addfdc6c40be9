package com.valvinor.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.Banner;
import com.valvinor.api.model.RequestResult;
import com.valvinor.api.model.User;
import com.valvinor.api.model.UserPoi;
import com.valvinor.hessian.PublicApi;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.CommonUtils;
import com.valvinor.utils.ImageUtils;
import com.valvinor.utils.LocalPrefs;
import com.valvinor.utils.PerfHelper;
import com.valvinor.utils.PrefsWrapper;

import java.util.List;
import java.util.Map;

public class WelcomActivity extends Activity {
	private static final String TAG = "dzt";

	private List<Banner>  banner;
	private String bannerUrl;

	private AnimationDrawable animationDrawable;
	private ImageView animationView;
	int auditType;
	boolean isLoginSuccess = false;
	boolean isShowGuide = false;
	boolean isOperation = false;
	private String imsi = null;
	private boolean firstLogin = false;
	private LocationClient mLocationClient = null;
	private BDLocationListener myListener = new MyLocationListener();

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_layout);
		final PrefsWrapper pw = new PrefsWrapper(this);
		boolean isInstallShor = pw.getBoolean("isInstallShorCut");
		// 判断是否存在快捷方式
		if (!isInstallShor) {
			addShortCut();
			pw.setValue("isInstallShorCut", true);
		}
		imsi = CommonUtils.getUniID(WelcomActivity.this);
		animationView = (ImageView) findViewById(R.id.welcome_animation);
		animationView.setImageResource(R.anim.progress_round);
		animationDrawable = (AnimationDrawable) animationView.getDrawable();

		// 判断是否有记住密码，有则直接去homepage
		String username = App.getUser(WelcomActivity.this).getUsername();
		String password = App.getUser(WelcomActivity.this).getPassword();
		if (PerfHelper.getStringData("login_type").equals(
				PerfHelper.loginType[1])) {
			username = PerfHelper.getStringData("qq_openid");
			password = "000000";
		}
		boolean isExit = pw.getBoolean("is_exit_account");
		if (isExit) {// 没有记住密码，而且手动退出了，再进去直接到登录界面
			Intent intent = new Intent();
			intent.setClass(WelcomActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		} else if (username != null && username.length() > 0) {// 有登录过进去首页
			if (password.length() > 0) {
				Login(username, password);
			} else {
				CheckImsiTask CheckImsi = new CheckImsiTask();
				CheckImsi.execute();
			}
		} else {// 一次都没有登录过
			CheckImsiTask CheckImsi = new CheckImsiTask();
			CheckImsi.execute();
		}

		pw.close();
		// 定位
		mLocationClient = new LocationClient(this.getApplicationContext());
		mLocationClient.registerLocationListener(myListener);
		setLocationOption();
		mLocationClient.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void goToLoginActivity() {
		Intent loginIntent = new Intent();
		loginIntent.setClass(WelcomActivity.this, LoginActivity.class);
		startActivity(loginIntent);
		finish();
	}

	/**
	 * 监听返回键
	 */
	@Override
	public void onBackPressed() {
		if (!isOperation) {
			quit();
		} else {

			Toast.makeText(WelcomActivity.this,
					"首次登录加载数据较多，请您耐心等候...", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		animationDrawable.start();
	}

	public void quit() {

		if (!isLoginSuccess) {
			goToLoginActivity();
		}

		finish();
	}

	private void Login(String username, String password) {
		LoginTask mLoginTask = new LoginTask();
		mLoginTask.execute(username, password);

	}

	// 构造注册页面的Intent，但并未启动
	private void Signup() {
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, SignActivity.class);
	}

	/**
	 * 判断快捷方式是否已经添加
	 * 
	 * @return
	 */
	public boolean isAddShortCut() {
		boolean isInstallShortcut = false;
		final ContentResolver cr = getContentResolver();
		String AUTHORITY = "com.android.launcher.settings";
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			AUTHORITY = "com.android.launcher.settings";
		} else {
			AUTHORITY = "com.android.launcher2.settings";
		}
		final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
				+ "/favorites?notify=true");
		String titleName = null;
		try {
			PackageManager pm = getPackageManager();
			ApplicationInfo ai = pm.getApplicationInfo(getPackageName(),
					PackageManager.GET_META_DATA);
			// 当前应用名称
			titleName = pm.getApplicationLabel(ai).toString();
		} catch (Exception e) {

		}
		Cursor c = cr.query(CONTENT_URI, null, "title=?",
				new String[] { titleName }, null);
		if (c != null && c.getCount() > 0) {
			isInstallShortcut = true;
		}
		if (c != null) {
			c.close();
		}
		return isInstallShortcut;
	}

	/**
	 * 添加快捷方式
	 */
	public void addShortCut() {
		Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		// 快捷方式的名称
		intent.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getResources().getString(R.string.app_name));
		// 快捷方式的图标
		Parcelable icon = ShortcutIconResource.fromContext(
				getApplicationContext(), R.drawable.ic_launcher);
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, icon);
		// 不允许重复添加
		intent.putExtra("duplicate", false);

		Parcelable icon2 = ShortcutIconResource.fromContext(WelcomActivity.this,
				R.drawable.ic_launcher);
		// 下面这个Intent.ShortcutIconResource不是Intent
		intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon2);

		// 点击快捷方式的操作
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent
				.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		shortcutIntent
				.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.setClass(this, WelcomActivity.class);
		intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		// 发送广播
		sendBroadcast(intent);

	}

	private void HomePageType() {
		HomeType mHomeType = new HomeType();
		mHomeType.execute();
	}

	/**
	 * 在新线程中获取banner并保存到本地
	 * 
	 */
	public void getBanner() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				PublicApi api = new PublicApi();
				PrefsWrapper pWrapper=new PrefsWrapper(WelcomActivity.this);
				long timeLine = pWrapper.getLong("banner_time_line");
				pWrapper.close();
				RequestResult pr = api.getBanner(App.getUser(WelcomActivity.this).getPid(), App.getUser(WelcomActivity.this).getDistrictId(), timeLine);
				if (pr.isCorrect()) {
					banner = (List<Banner>) pr.getObj("banner_info");
					PrefsWrapper pw = new PrefsWrapper(WelcomActivity.this);
					pw.setValue("banner_time_line", pr.getLong("banner_time_line"));
					for(int i=0;i<banner.size();i++){
						bannerUrl = LocalPrefs.SERVER_ROOT+"hs/banner/"+banner.get(i).getLogo()+".png";
						Bitmap bmp = ImageUtils.bannerToBitMap(bannerUrl);
						ImageUtils.saveBannerToLocal(bmp,(i+1)+".png",App.getUser(WelcomActivity.this).getDistrictId(), WelcomActivity.this);
						pw.setValue("banner_title_"+(i+1), banner.get(i).getTitle(), false);
						pw.setValue("banner_detail_"+(i+1), banner.get(i).getId()+"", false);
					}
					pw.close();
				} else {
					return;
				}
			}
		}).start();
	}
	
	/**
	 * 需要在新线程中调用这个方法
	 * 
	 */
	public void getFirstBanner() {
		PublicApi api = new PublicApi();
		PrefsWrapper pWrapper=new PrefsWrapper(WelcomActivity.this);
		long timeLine = pWrapper.getLong("banner_time_line");
		pWrapper.close();
		RequestResult pr = api.getBanner(App.getUser(WelcomActivity.this).getPid(), App.getUser(WelcomActivity.this).getDistrictId(), timeLine);
		if (pr.isCorrect()) {
			banner = (List<Banner>) pr.getObj("banner_info");
			PrefsWrapper pw = new PrefsWrapper(WelcomActivity.this);
			pw.setValue("banner_time_line", pr.getLong("banner_time_line"));
			for(int i=0;i<banner.size();i++){
				bannerUrl = LocalPrefs.SERVER_ROOT+"hs/banner/"+banner.get(i).getLogo()+".png";
				Bitmap bmp = ImageUtils.bannerToBitMap(bannerUrl);
				ImageUtils.saveBannerToLocal(bmp,(i+1)+".png",App.getUser(WelcomActivity.this).getDistrictId(), WelcomActivity.this);
				pw.setValue("banner_title_"+(i+1), banner.get(i).getTitle(), false);
				pw.setValue("banner_detail_"+(i+1), banner.get(i).getId()+"", false);
			}
			pw.close();
		} else {
			return;
		}
	}

	/**
	 * 通过IMSI检查账号
	 */
	class CheckImsiTask extends AsyncTask<String, String, RequestResult> {
		ProgressDialogStyle dialog = new ProgressDialogStyle(WelcomActivity.this);
		boolean isCancel = false;
		boolean signupSuccess = false;

		protected void onPreExecute() {
			try {
				dialog = ProgressDialogStyle.createDialog(WelcomActivity.this);
				dialog.setMessage("系统正在加载，请您耐心等候…");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected RequestResult doInBackground(String... params) {
			RequestResult pr = null;
			PublicApi api = new PublicApi();
			if (imsi != null) {
				RequestResult prCheckIMSI = api.checkImsi(imsi);
				if (prCheckIMSI.isCorrect()) {
					pr = prCheckIMSI;
				}
			}
			if (pr == null) {
				Intent intent = new Intent();
				intent.setClass(WelcomActivity.this, LoginActivity.class);

				startActivity(intent);
				finish();
			}
			return pr;
		}

		protected void onPostExecute(RequestResult pr) {
			try {
				if (pr != null && pr.isCorrect()) {
					String username = pr.getString("username");
					String password = pr.getString("password");
					signupSuccess = true;
					PerfHelper.setInfo("login_type", PerfHelper.loginType[0]);
					dialog.dismiss();
					Login(username, password);
				} else {

					isLoginSuccess = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
				isLoginSuccess = false;
				quit();
			}
		}
	}

	/**
	 * 登录
	 * 
	 */
	class LoginTask extends AsyncTask<String, Integer, RequestResult> {
		boolean isFirstLogin = false;

		protected void onPreExecute() {
		}

		@Override
		protected RequestResult doInBackground(String... params) {
			PublicApi api = new PublicApi();
			RequestResult pr = api.login(params[0],params[1], imsi, PerfHelper.getStringData("login_type"));
			pr.put("password", params[1]);
			pr.put("username", params[0]);
			isOperation = true;
			return pr;
		}

		protected void onPostExecute(RequestResult pr) {
			try {
				if (pr.isCorrect()) {
					User apiUser = (User) pr.getObj("user");
					try {
						com.valvinor.model.User user =new com.valvinor.model.User();
						user.setUsername(apiUser.getUsername());
						user.setPassword(apiUser.getUserPwd());
						user.setUserId(apiUser.getUserId());
						user.setPid(apiUser.getPid());
						user.setDistrictId(apiUser.getDistrictId());
						App.setUser(user);
						App.getCurrentUser().saveToPrefs(WelcomActivity.this);
					} catch (Exception e) {

						e.printStackTrace();
					}
					
					
					HomePageType();
				} else {
					isLoginSuccess = false;
					quit();

				}

			} catch (Exception e) {
				Toast.makeText(WelcomActivity.this, "网络异常",
						Toast.LENGTH_LONG).show();
				isLoginSuccess = false;
			}
			isOperation = false;
		}
	}

	/**
	 * 判断用户类型
	 * 
	 * @return
	 */
	class HomeType extends AsyncTask<String, String, RequestResult> {
		ProgressDialogStyle dialogStyle = null;

		protected void onPreExecute() {

		}

		@Override
		protected RequestResult doInBackground(String... params) {
			UserApi ua = new UserApi();
			return ua.getUserInfo(App.getUser(WelcomActivity.this).getUserId());
		}

		protected void onPostExecute(RequestResult pr) {
			new PrefsWrapper(WelcomActivity.this);
			if (pr.isCorrect()) {
				Map<String, Object> user = (Map<String, Object>) pr.getObj("user_info");
				auditType = (Integer) user.get("state");

				Intent intent = new Intent();
				intent.putExtra("first_login", firstLogin);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setClass(WelcomActivity.this, HomePageActivity.class);
				intent.putExtra("auditType", auditType);
				try {
					if (user.get("regionId") != null) {
						int regionId = (Integer) user.get("regionId");
						intent.putExtra("regionId", regionId);
					} else {
						intent.putExtra("regionId", -1);
					}

				} catch (Exception e) {
					intent.putExtra("regionId", -1);
				}
				startActivity(intent);
				finish();
			} else {
				Toast.makeText(WelcomActivity.this, pr.getMsg(),
						Toast.LENGTH_LONG).show();
				quit();
			}
		}

	}
	
	@Override  
	protected void onDestroy() {  
	    super.onDestroy();  
	    mLocationClient.stop();  
	}  
	private void setLocationOption(){  
	    LocationClientOption option = new LocationClientOption();  
	    option.setOpenGps(true);// 打开gps  
	    option.setIsNeedAddress(true);
	    option.setAddrType("all");
	    option.setCoorType("bd09ll"); // 设置坐标类型  
	    option.disableCache(true);// 禁止启用缓存定位
	    option.setPoiNumber(5);
	    option.setPoiDistance(1000);//poi查询距离
	    option.setPoiExtraInfo(true);
	    
	    mLocationClient.setLocOption(option);  
	}
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			
			//Receive Location   
			if (location != null){
			StringBuffer sb = new StringBuffer(256); 
			sb.append("当前时间 : ");
			sb.append(location.getTime());
			sb.append("\n错误码 : ");
			sb.append(location.getLocType());
			sb.append("\n纬度 : ");
			sb.append(location.getLatitude());
			sb.append("\n经度 : ");
			sb.append(location.getLongitude());
			sb.append("\n半径 : ");
			sb.append(location.getRadius());
			if (location.getLocType() == BDLocation.TypeGpsLocation){
			sb.append("\n速度 : ");
			sb.append(location.getSpeed());
			sb.append("\n卫星数 : ");
			sb.append(location.getSatelliteNumber());
			} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
			sb.append("\n地址 : ");
			sb.append(location.getAddrStr());
			}
			UserApi ua = new UserApi();
			UserPoi up =new UserPoi();
			up.setUserId(App.getUser(WelcomActivity.this).getUserId());
			up.setBdLatitude(location.getLatitude());
			up.setBdLongitude(location.getLongitude());
			up.setAddress(location.getAddrStr());
			new Thread(new Runnable() {
				@Override
				public void run() {
			ua.addUserPoi(up);
				}
			}).start();
			
			System.out.print("定位"+sb.toString());	
			Log.d(TAG, "onReceiveLocation " + sb.toString());  

			}
			}
			
			public void onReceivePoi(BDLocation poiLocation) {
			if (poiLocation != null){
			StringBuffer sb = new StringBuffer(256);
			sb.append("Poi time : ");
			sb.append(poiLocation.getTime());
			sb.append("\nerror code : ");
			sb.append(poiLocation.getLocType());
			sb.append("\nlatitude : ");
			sb.append(poiLocation.getLatitude());
			sb.append("\nlontitude : ");
			sb.append(poiLocation.getLongitude());
			sb.append("\nradius : ");
			sb.append(poiLocation.getRadius());
			if (poiLocation.getLocType() == BDLocation.TypeNetWorkLocation){
			sb.append("\naddr : ");
			sb.append(poiLocation.getAddrStr());
			} 
			if(poiLocation.hasPoi()){
			sb.append("\nPoi:");
			sb.append(poiLocation.getPoi());
			}else{
			sb.append("noPoi information");
			} 
			Log.d(TAG, "onReceivePoi " + sb.toString());
			}
			} 
	}
	
}
