/*
 * Lists the user's estate bills and pays their total through the UnionPay plugin. getData loads
 * the bills on a worker thread, then on the UI thread fills the list, owner and building text, and
 * the total, and keeps the comma-joined bill ids and the total. Pressing pay runs this activity as
 * a Runnable on a new thread. run() fetches a transaction number (tn) from the UNIONPAY_ROOT
 * endpoint and posts it to mHandler. handleMessage then starts the plugin or offers to install it,
 * and the plugin's outcome is read in onActivityResult.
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
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.EstateBill;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PaymentApi;
import com.valvinor.ui.adapter.PropertyFeeAdapter;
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
import java.util.Map;

public class PropertyFeeActivity extends Activity implements Runnable,
		Handler.Callback {
	private static final String LOG_TAG = "UPPay";
	int title;
	private ImageButton btnBack;
	private Button btnPayment;

	private TextView tvName;
	private TextView tvDistrict;
	private TextView tvPay;
	private TextView tvDate;
	private TextView tvTitle;
	private TextView tvHint;
	private LinearLayout llInfo;

	private ListView listView;

	private long pressTime = 1;

	private int mGoodsIdx = 0;

	/**
	 * These are startPay return codes for which handleMessage offers to install the bundled
	 * plugin.
	 */
	private final static int PLUGIN_NOT_INSTALLED = -1;
	private final static int PLUGIN_NEED_UPGRADE = 2;
	private Context mContext = null;
	private Handler mHandler = null;
	private ProgressDialogStyle mLoadingDialog = null;

	/**
	 * This is the base of the tn request; run() appends userId, money, billId and type=1 as
	 * further query parameters.
	 */
	private static final String TN_URL_01 = LocalPrefs.UNIONPAY_ROOT + "?action=estatebill";
	String moneyCount;
	private String billId;
	private String mMode = "00";

	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.life_payment_property);

		findId();
		setListen();
		getData();

		// The title is read after getData has started, and the text changes only for a "title"
		// value of 1.
		title = getIntent().getExtras().getInt("title");
		if (title == 1) {
			tvTitle.setText("物业费");
		}
	}

	private void findId() {
		mContext = this;
		// The Handler is built on the UI thread with this activity as its Callback, so messages
		// sent from the run() worker thread are handled by handleMessage on the UI thread.
		mHandler = new Handler(this);
		tvTitle = (TextView) findViewById(R.id.life_payment_title);
		tvHint = (TextView) findViewById(R.id.hint_textview);
		llInfo = (LinearLayout) findViewById(R.id.info_layout);
		btnBack = (ImageButton) findViewById(R.id.return_button);
		tvName = (TextView) findViewById(R.id.name_textview);
		tvDistrict = (TextView) findViewById(R.id.district_textview);
		tvPay = (TextView) findViewById(R.id.pay_textview);
		tvDate = (TextView) findViewById(R.id.date_textview);
		btnPayment = (Button) findViewById(R.id.payment_button);
		listView = (ListView) findViewById(R.id.property_fee_listview);
	}

	private void setListen() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			public void onClick(View v) {
				onBackPressed();
			}
		});

		btnPayment.setTag(0);
		btnPayment.setOnClickListener(mClickListener);
	}

	/**
	 * This returns true once findId has found name_textview, so a click normally always starts a
	 * payment request.
	 */
	private boolean checkIno() {
		if (tvName != null) {
			return true;
		} else {
			return false;
		}
	}

	private void getData() {
		final ProgressDialogStyle dialog = ProgressDialogStyle
				.createDialog(this);
		dialog.setMessage("正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				PaymentApi api = new PaymentApi();
				final RequestResult result = api
						.getEstateBill(App.getUser(PropertyFeeActivity.this)
								.getUserId());
				// On failure the info layout stays hidden and the hint view is shown instead.
				if (result.isCorrect()) {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							List<EstateBill> list = (List<EstateBill>) result
									.getObj("estate_bill");
							StringBuffer sb = new StringBuffer();
							// Bill ids are joined with commas. Bills 3, 7 and 9 give "3,7,9,", and
							// the substring drops the trailing comma to leave "3,7,9". An empty
							// list gives "".
							for (int i = 0; i < list.size(); i++) {
								sb.append(list.get(i).getId()).append(",");
							}
							billId = sb.length() == 0 ? "" : sb.toString().substring(0,
									sb.length() - 1);
							// String.valueOf turns a missing value into "null"; moneyCount is sent
							// unchanged as the money parameter of the tn request.
							moneyCount = String.valueOf(result
									.getObj("moneyCount"));
							tvPay.setText(moneyCount);
							@SuppressWarnings("unchecked")
							Map<String, Object> map = (Map<String, Object>) result
									.getObj("user_building");
							tvName.setText("" + map.get("name"));
							// With dName "A", bName "3" and uName "101", this shows "A-3栋-101".
							tvDistrict.setText(map.get("dName") + "-"
									+ map.get("bName") + "栋-" + map.get("uName"));
							PropertyFeeAdapter adapter = new PropertyFeeAdapter(
									PropertyFeeActivity.this, list);
							listView.setAdapter(adapter);

							llInfo.setVisibility(View.VISIBLE);
							dialog.dismiss();
						}
					});

				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							tvHint.setVisibility(View.VISIBLE);
							dialog.dismiss();
						}
					});
				}
			}
		}).start();
		// The dialog is shown after the worker starts; whichever UI runnable the worker posts
		// dismisses it.
		dialog.show();
	}

	/**
	 * 处理Handler传过来的消息
	 */
	public boolean handleMessage(Message msg) {
		Log.e(LOG_TAG, " " + msg.obj);
		// The click listener creates mLoadingDialog before starting the worker thread, so it is
		// non-null when this message arrives.
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
		// A null tn (any exception in run()) or an empty response is treated as a network failure
		// and only shows an error dialog.
		if (null == msg.obj || ((String) msg.obj).length() == 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("错误提示");
			builder.setMessage("网络连接失败,请重试!");
			builder.setNegativeButton("确定",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		} else {
			String tn = "";
			tn = (String) msg.obj;

			/*************************************************
			 * 步骤2：通过银联工具类启动支付插件
			 ************************************************/
			int ret = UPPayAssistEx.startPay(PropertyFeeActivity.this, null,
					null, tn, mMode);
			if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
				Log.e(LOG_TAG, " plugin not found or need upgrade!!!");

				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("完成购买需要安装银联支付控件，是否安装？");

				// The negative button carries the confirm label and runs the install, while the
				// positive button cancels.
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								try {
									// This copies the bundled plugin APK into the app's files and
									// opens the system installer on it; an IOException from the
									// copy shows a toast instead.
									File file = retrieveApkFromAssets(
											PropertyFeeActivity.this,
											"UPPayPluginEx.apk");
									installApk(file);
								} catch (IOException e) {
									Toast.makeText(
											PropertyFeeActivity.this,
											"银联支付服务文件不存在.!",
											Toast.LENGTH_SHORT).show();
								}
							}
						});

				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				builder.create().show();
			}

			Log.e(LOG_TAG, "" + ret);
		}
		// Returning false lets the Handler's own handleMessage run as well, which does nothing for
		// a plain Handler.
		return false;
	}

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// An activity result without data is ignored, so no result dialog appears.
		if (data == null) {
			return;
		}
		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		final String str = data.getExtras().getString("pay_result");
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
			// A successful payment records need_update_balance as true in the PrefsWrapper
			// preferences.
			new PrefsWrapper(PropertyFeeActivity.this).setValue(
					"need_update_balance", true);
		} else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		} else if (str.equalsIgnoreCase("cancel")) {
			msg = "取消支付";
		}
		// Any other pay_result value leaves msg empty, and the dialog shows no message.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Only after success does confirming leave the screen; after a failure or
						// cancel the screen stays open so the payment can be tried again.
						if (str.equalsIgnoreCase("success")) {
							onBackPressed();
						}
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	/**************************************************** 步骤1：从网络开始,获取交易流水号即TN */
	@Override
	public void run() {
		String tn = null;
		InputStream is;
		try {
			int userId = App.getUser(PropertyFeeActivity.this).getUserId();
			// With userId 5, money "120.00" and billId "3,7,9", the URL is TN_URL_01 +
			// "&userId=5&money=120.00&billId=3,7,9&type=1". The values are not URL-encoded.
			String url = TN_URL_01 + "&userId=" + userId + "&money="
					+ moneyCount + "&billId=" + billId + "&type=" + 1;
			URL myURL = new URL(url);
			URLConnection ucon = myURL.openConnection();
			// Only the two-minute connect timeout is set; reading has no timeout.
			ucon.setConnectTimeout(120000);
			is = ucon.getInputStream();

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// The body is read one byte at a time, and the whole response, decoded with the
			// platform default charset, becomes tn.
			while (true) {
				int i = is.read();
				if (i == -1)
					break;
				baos.write(i);
			}

			tn = baos.toString();
			is.close();
			baos.close();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The message is posted even when tn is null, so handleMessage always runs and closes the
		// loading dialog.
		Message msg = mHandler.obtainMessage();
		msg.obj = tn;
		mHandler.sendMessage(msg);

	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (checkIno()) {
				Log.e(LOG_TAG, " " + v.getTag());
				mGoodsIdx = (Integer) v.getTag();
				// The dialog is created before the thread starts so handleMessage can dismiss it;
				// each click creates a new dialog and a new thread.
				mLoadingDialog = ProgressDialogStyle
						.createDialog(PropertyFeeActivity.this);
				mLoadingDialog.setMessage("正在请求银联服务,请稍候...");
				new Thread(PropertyFeeActivity.this).start();
				mLoadingDialog.show();
			} else {
				Toast.makeText(PropertyFeeActivity.this, "请您选择支付方式",
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	// 未使用，始终返回0
	int startpay(Activity act, String tn, int serverIdentifier) {
		return 0;
	}

	/**
	 * 将assets目录下的APK文件复制到应用文件目录
	 * 
	 * @param context
	 * @param fileName
	 * @return File
	 * @throws IOException
	 */
	public File retrieveApkFromAssets(Context context, String fileName)
			throws IOException {
		context.getAssets();

		// The source path is fixed, so fileName only names the copy that is written.
		InputStream is = this.getClass().getResourceAsStream(
				"/assets/UPPayPluginEx.apk");
		FileOutputStream fos = context.openFileOutput(fileName,
				Context.MODE_WORLD_READABLE);
		byte[] buffer = new byte[1024];
		int count = 0;
		while ((count = is.read(buffer)) != -1) {
			fos.write(buffer, 0, count);
		}
		fos.flush();
		is.close();
		fos.close();

		// 文件存储在getFilesDir().getPath()目录下
		File f = new File(getFilesDir().getPath() + "/" + fileName);

		return f;

	}

	/**
	 * 打开安装apk界面
	 * 
	 * @param file
	 */
	private void installApk(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(file), type);
		startActivity(intent);
	}

}
