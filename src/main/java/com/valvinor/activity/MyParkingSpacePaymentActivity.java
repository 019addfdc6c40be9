/*
 * Shows the unpaid bills for one parking space and pays them through the UnionPay plugin. onCreate
 * reads carPlaceId from the launching intent. getData loads the bills on a worker thread and
 * stores moneyCount and billId. The submit button then runs run() on another thread, which fetches
 * a transaction number from the payment server. run posts that number to mHandler, and
 * handleMessage, on the UI thread, passes it to UPPayAssistEx.startPay or offers to install the
 * plugin. The plugin's verdict returns through onActivityResult. Submitting before getData
 * finishes sends moneyCount 0 and billId null.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.CarPlaceBill;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PaymentApi;
import com.valvinor.ui.adapter.PropertyParkingAdapter;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.LocalPrefs;
import com.valvinor.utils.PrefsWrapper;
import com.unionpay.UPPayAssistEx;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

/**
 * 缴费
 */
@SuppressLint("NewApi")
public class MyParkingSpacePaymentActivity extends Activity implements Runnable,
		Callback {

	private static final String LOG_TAG = "UPPay";
	/**
	 * Base URL for the transaction-number request; run appends the user, car place, amount, bill
	 * ids and a type of 5.
	 */
	private static final String TN_URL_01 = LocalPrefs.UNIONPAY_ROOT
			+ "?action=carPlaceBill";
	/**
	 * Return values of startPay that handleMessage treats as a missing or outdated plugin.
	 */
	private static final int PLUGIN_NOT_INSTALLED = -1;// 监测控件未安装
	private static final int PLUGIN_NEED_UPGRADE = 2; // 监测控件需升级

	private long pressTime = 1;
	private int mGoodsIdx = 0;
	private Context mContext = null;
	/**
	 * Created in findView with this activity as its Callback, so the message run sends from the
	 * worker thread is handled by handleMessage on the main thread.
	 */
	private Handler mHandler = null;
	private ProgressDialogStyle mLoadingDialog = null;
	/**
	 * Passed unchanged as the mode argument of startPay.
	 */
	private String mMode = "00";

	private TextView tvName, tvNumber, tvTotal, tvState,tvMsg;
	private Button btnSumbit;
	private ImageButton imbtnBack;
	private ListView listView;
	private LinearLayout llayout;
	/**
	 * carPlaceId comes from the intent; moneyCount and billId are filled by getData and later read
	 * by run to build the request URL.
	 */
	int carPlaceId;
	int moneyCount;
	String billId;
	private String carName;
	private String carNum;

	@Override
	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.property_parking);
		// The launcher must supply extras; getExtras returns null without them and this line
		// throws, while a missing key makes getInt return 0.
		carPlaceId = this.getIntent().getExtras().getInt("carPlaceId");
		findView();
		setListen();
		getData();
	}

	private void findView() {
		mContext = this;
		mHandler = new Handler(this);
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
		tvName = (TextView) findViewById(R.id.car_owner);
		tvNumber = (TextView) findViewById(R.id.car_number);
		tvTotal = (TextView) findViewById(R.id.car_total_money);
		btnSumbit = (Button) findViewById(R.id.car_pay_submit);
		listView = (ListView) findViewById(R.id.car_listview);
		llayout = (LinearLayout) findViewById(R.id.ll_parking_space_bill);
		tvMsg= (TextView) findViewById(R.id.pay_message);
	}

	private void setListen() {
		imbtnBack.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		// The tag 0 is read back into mGoodsIdx on click.
		btnSumbit.setTag(0);
		btnSumbit.setOnClickListener(mClickListener);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {// 立即支付按钮点击事件
		@Override
		public void onClick(View v) {
			// checkIno is true once findView has found both text views.
			if (checkIno()) {
				Log.e(LOG_TAG, " " + v.getTag());
				mGoodsIdx = (Integer) v.getTag();

				mLoadingDialog = ProgressDialogStyle
						.createDialog(MyParkingSpacePaymentActivity.this);
				mLoadingDialog.setMessage("正在请求银联服务,请稍候...");

				// The activity itself is the Runnable. The loading dialog shown next is dismissed
				// in handleMessage once run posts its result.
				new Thread(MyParkingSpacePaymentActivity.this).start();
				mLoadingDialog.show();

			} else {
				Toast.makeText(MyParkingSpacePaymentActivity.this, "请您选择支付方式",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private boolean checkIno() {
		return tvName != null && tvNumber != null;
	}

	private void getData() {
		final ProgressDialogStyle dialog = ProgressDialogStyle
				.createDialog(this);
		dialog.setMessage("正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				PaymentApi api = new PaymentApi();
				final RequestResult result = api.getCarPlaceBill(
						App.getUser(MyParkingSpacePaymentActivity.this)
								.getUserId(), carPlaceId);
				if (result.isCorrect()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							List<CarPlaceBill> list = (List<CarPlaceBill>) result
									.getObj("carPlace_Bill");
							moneyCount = (Integer) result.getObj("moneyCount");
							tvTotal.setText(moneyCount + "元");
							// Owner name and space number come from the first bill, so a correct
							// result must hold at least one bill.
							carName=list.get(0).getName();
							carNum=list.get(0).getCarPlaceNum();
							StringBuffer sb = new StringBuffer();
							for (int i = 0; i < list.size(); i++) {
								sb.append(list.get(i).getId() + ",");
							}
							// For bills with ids 7, 8 and 9 the loop builds "7,8,9," and substring
							// drops the last comma, leaving "7,8,9".
							billId = sb.toString().substring(0, sb.length() - 1);
							tvName.setText(carName);
							tvNumber.setText(carNum);
							PropertyParkingAdapter adapter = new PropertyParkingAdapter(
									MyParkingSpacePaymentActivity.this, list);
							listView.setAdapter(adapter);
							llayout.setVisibility(View.VISIBLE);
							dialog.dismiss();
						}
					});
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// On failure the bill section is hidden and the pay_message view is
							// shown instead.
							llayout.setVisibility(View.GONE);
							tvMsg.setVisibility(View.VISIBLE);
							dialog.dismiss();
						}
					});
				}
			}
		}).start();
		dialog.show();
	}

	@Override
	public boolean handleMessage(Message msg) {
		Log.e(LOG_TAG, " " + msg.obj);
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		// run leaves tn null whenever its request throws, so network errors end up here as the
		// retry dialog.
		if (msg.obj == null || ((String) msg.obj).length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("错误提示");
			builder.setMessage("网络连接失败,请重试!");
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		} else {
			String tn = "";
			tn = (String) msg.obj;
			// 通过银联工具类启动支付插件
			int ret = UPPayAssistEx.startPay(this, null, null, tn, mMode);

			// Any other return value is only logged; the outcome of a started payment arrives in
			// onActivityResult.
			if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
				Log.e(LOG_TAG, " plugin not found or need upgrade!!!");

				// 插件未安装或是需要升级
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

				// The button labelled as confirm performs the install: it copies the APK out of
				// assets and opens the system installer. A failed copy shows a toast.
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						try {
							File file = retrieveApkFromAssets(
									MyParkingSpacePaymentActivity.this,
									"UPPayPluginEx.apk");
							installApk(file);
						} catch (IOException e) {
							Toast.makeText(
									MyParkingSpacePaymentActivity.this,
									"银联支付服务文件不存在.!",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
				builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
			Log.e(LOG_TAG, "" + ret);
		}
		// Returning false lets Handler fall through to its own handleMessage, which does nothing
		// extra here.
		return false;
	}

	int startpay(Activity act, String tn, int serverIdentifier) {
		return 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without result data no dialog is shown.
		if (data == null) {
			return;
		}
		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		final String str = data.getExtras().getString("pay_result");
		// A value other than the three handled leaves msg empty, so the dialog shows only its
		// title.
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
			// Only a successful payment stores need_update_balance as true.
			new PrefsWrapper(this).setValue("need_update_balance", true);
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "取消支付";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// After a success, confirming also leaves this screen through onBackPressed.
				if (str.equalsIgnoreCase("success")) {
					onBackPressed();
				}
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void run() {

		String tn = null;
		InputStream is;

		try {
			int userId = App.getUser(this).getUserId();
			// For user 3, car place 12, money 150 and billId "7,8,9", this appends
			// &userId=3&carId=12&money=150&billId=7,8,9&type=5 to TN_URL_01.
			String url = TN_URL_01 + "&userId=" + userId + "&carId="
					+ carPlaceId + "&money=" + moneyCount + "&billId=" + billId
					+ "&type=" + 5;
			URL myURL = new URL(url);
			URLConnection ucon = myURL.openConnection();
			// 60 * 1000 * 2 is 120000 ms, a two-minute connect timeout; no read timeout is set.
			ucon.setConnectTimeout(60 * 1000 * 2);
			is = ucon.getInputStream();
			int i = -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The whole response body is copied one byte at a time and becomes the transaction
			// number.
			while ((i = is.read()) != -1) {
				baos.write(i);
			}

			tn = baos.toString();
			is.close();
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The message is sent on every path, so handleMessage always runs and closes the loading
		// dialog.
		Message msg = mHandler.obtainMessage();
		msg.obj = tn;
		mHandler.sendMessage(msg);
	}

	public File retrieveApkFromAssets(Context context, String fileName)
			throws IOException {
		context.getAssets();
		// The stream always comes from the classpath entry /assets/UPPayPluginEx.apk; fileName
		// only names the copy written into the app's files directory.
		InputStream is = getClass().getResourceAsStream(
				"/assets/UPPayPluginEx.apk");
		FileOutputStream fos = context.openFileOutput(fileName,
				MODE_WORLD_READABLE);
		byte[] temp = new byte[1024];
		int i = 0;
		while ((i = is.read(temp)) != -1) {
			fos.write(temp, 0, i);
		}
		fos.flush();
		is.close();
		fos.close();
		// openFileOutput writes into getFilesDir, so this path points at the copy just written.
		File f = new File(getFilesDir().getPath() + "/" + fileName);
		return f;
	}

	private void installApk(File file) {
		// ACTION_VIEW with the package-archive MIME type opens the system installer for the copied
		// file.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);

		startActivity(intent);
	}

}
