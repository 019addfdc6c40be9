/*
 * Takes an amount and a parking-space id from the launching intent, asks the payment server for a
 * UnionPay transaction number, and starts the UnionPay plugin with that number. A confirm click
 * starts run() on a new thread; run() builds the query, reads the whole reply as a string and
 * posts it through mHandler. handleMessage then runs on the main thread, closes the loading dialog
 * and picks an error dialog, a sold or busy dialog, or payment. The plugin's outcome comes back in
 * onActivityResult. If the plugin is missing or outdated, its apk is copied from the bundled
 * assets and handed to the package installer.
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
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

public class OnlinePaymentActivity extends Activity implements Runnable,Callback{
	private ImageButton imbtnBack;
	
	private RadioButton rbtnYinLian;
	private Button btnConfirm;
	private TextView tvType;
	private TextView tvMoney;
	
	//从上一页接受的参数
	int money;
	/**
	 * Filled in onCreate from the extras "payMoney" and "carPlaceId" and later sent to the server
	 * as the money and carId parameters.
	 */
	int carPlaceId;
	
	private static final String LOG_TAG = "UPPay";

	
	/**
	 * Set from the confirm button's tag, which setListener always sets to 0.
	 */
	private int mGoodsIdx = 0;
	
	/**
	 * Already carries "?action=PayMsg", so run() appends every further parameter with "&".
	 */
	private static final String TN_URL_01 = LocalPrefs.UNIONPAY_ROOT+"?action=PayMsg";

	/**
	 * Return values of UPPayAssistEx.startPay that handleMessage treats as needing a plugin
	 * install.
	 */
	private static final int PLUGIN_NOT_INSTALLED = -1;
	private static final int PLUGIN_NEED_UPGRADE = 2;
	
	private Context mContext = null;
	private Handler mHandler = null;
	private ProgressDialogStyle mLoadingDialog = null;

	/**
	 * Passed unchanged as the last argument of UPPayAssistEx.startPay.
	 */
	private String mMode = "00";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getExtras() must be non-null here, or onCreate fails before any view is set up.
		money=getIntent().getExtras().getInt("payMoney");
		carPlaceId=getIntent().getExtras().getInt("carPlaceId");
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.online_payment);
		findView();
		setListener();
	}
	
	private void findView(){
		mContext = this;
		// The Handler is created on the main thread with this activity as its Callback, so the
		// replies posted by run() are handled on the main thread.
		mHandler = new Handler(this);
		
		tvType=(TextView)findViewById(R.id.payment_type);
		tvMoney=(TextView)findViewById(R.id.payment_money);
		tvMoney.setText(money+"");
		
		rbtnYinLian=(RadioButton)findViewById(R.id.payment_yinlian);
		btnConfirm=(Button)findViewById(R.id.payment_confirm);
		imbtnBack=(ImageButton)findViewById(R.id.return_button);
	}
	
	private void setListener(){
		imbtnBack.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// The tag must be an Integer, because the click listener casts it back with (Integer).
		btnConfirm.setTag(0);
		btnConfirm.setOnClickListener(mClickListener);
	}
	
	private View.OnClickListener mClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Nothing is sent unless the UnionPay option is checked; otherwise only a toast asks
			// the user to choose a payment method.
			if(checkIno()){
				Log.e("UPPay", " "+view.getTag());
				mGoodsIdx = (Integer) view.getTag();

				
				mLoadingDialog = ProgressDialogStyle.createDialog(OnlinePaymentActivity.this);
				mLoadingDialog.setMessage("正在请求银联服务,请稍候...");

				// The thread is started before show(), but its reply is handled on the main thread
				// only after this click handler returns, so show() always runs before
				// handleMessage dismisses the dialog.
				new Thread(OnlinePaymentActivity.this).start();
				mLoadingDialog.show();
			}else{
				Toast.makeText(OnlinePaymentActivity.this,"请您选择支付方式", Toast.LENGTH_SHORT).show();	
			}
		}
	};
	/**
	 * 检查支付项是否填写
	 * */
	private boolean checkIno(){
		if(tvMoney!=null&&rbtnYinLian.isChecked()){
			return true;
		}else{
			return false;
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		Log.e("UPPay", " "+msg.obj);
		if(mLoadingDialog.isShowing()){
			mLoadingDialog.dismiss();
		}
		// A null reply comes from run() catching an exception, and an empty one from a server
		// reply with no body; both show the network-failure dialog.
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
			// The whole reply must equal "401" or "402" exactly, because nothing trims it. Both
			// cases lead back to RentalOfParkingSpancesActivity.
			if (tn.equals("401")) {
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("抱歉，该车位已经租售出去，请选择其它车位！");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {		
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(OnlinePaymentActivity.this,RentalOfParkingSpancesActivity.class);
						// CLEAR_TOP finishes the activities above an existing
						// RentalOfParkingSpancesActivity, this one included, instead of stacking a
						// new copy.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						dialog.dismiss();
					}
				});
				builder.create().show();
	    	}else if (tn.equals("402")) {
	    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("提示");
				builder.setMessage("抱歉，该车位正在交易，请选择其它车位！");
				builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {		
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent=new Intent(OnlinePaymentActivity.this,RentalOfParkingSpancesActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						dialog.dismiss();
					}
				});
				builder.create().show();           
	    	} else if (tn.length()>0) {
				int ret = UPPayAssistEx.startPay(OnlinePaymentActivity.this, null, null, tn, mMode);
				// For example, a return of 2 or -1 brings up the install prompt; any other return
				// needs nothing more here.
				if (ret == PLUGIN_NEED_UPGRADE || ret == PLUGIN_NOT_INSTALLED) {
					Log.e("UPPay", " plugin not found or need upgrade!!!");					
					// 需要重新安装控件
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setTitle("提示");
					builder.setMessage("完成购买需要安装银联支付控件，是否安装？");
					// The negative button, labelled confirm, starts the install; the positive one,
					// labelled cancel, only closes the dialog.
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {		
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							File file;
							try {
								// An IOException while copying the apk shows a toast and skips the
								// installer.
								file = retrieveApkFromAssets(OnlinePaymentActivity.this, "UPPayPluginEx.apk");
								installApk(file);
							} catch (IOException e) {
								Toast.makeText(OnlinePaymentActivity.this, "银联支付服务文件不存在.!", Toast.LENGTH_SHORT).show();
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
					Log.e("UPPay", ""+ret);
				}
				
	    	}
			Log.e("UPPay", "已经租售");

		}
		// Returning false lets the Handler's own handleMessage run as well, and for a plain
		// Handler that does nothing.
		return false;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no data intent, such as leaving the plugin without a result, returns
		// without any dialog.
		if (data == null) {
			return;
		}
		String msg = "";
		/*
		 * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
		 */
		final String str = data.getExtras().getString("pay_result");
		// Assumes the result extras hold a non-null "pay_result" string. Any value other than the
		// three checked leaves msg empty, so the dialog shows no text.
		if (str.equalsIgnoreCase("success")) {
			msg = "支付成功！";
			PrefsWrapper prefs=new PrefsWrapper(this);
			// The balance flag is stored only on success.
			prefs.setValue("need_update_balance", true);
		}else if (str.equalsIgnoreCase("fail")) {
			msg = "支付失败！";
		}else if (str.equalsIgnoreCase("cancel")) {
			msg = "取消支付";
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("支付结果通知");
		builder.setMessage(msg);
		builder.setInverseBackgroundForced(true);
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only a successful payment goes back to the parking-space list; fail and cancel
				// just close the dialog.
				if(str.equalsIgnoreCase("success")){
					Intent intent=new Intent(OnlinePaymentActivity.this,RentalOfParkingSpancesActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
	

	@Override
	public void run() {
		String tn = null;
        InputStream is = null;
		try {
			// Needs a signed-in user from App.getUser.
			int userId=App.getUser(this).getUserId();
			
			StringBuilder tnQeury=new StringBuilder();
			tnQeury.append(TN_URL_01);
			// For example, userId 7, carPlaceId 3 and money 100 give TN_URL_01 +
			// "&userId=7&carId=3&money=100&type=5".
			tnQeury.append("&userId="+userId);
			tnQeury.append("&carId="+carPlaceId);
			tnQeury.append("&money="+money);
			tnQeury.append("&type="+5);
			String uri=tnQeury.toString();
            
            URL myURL = new URL(uri);
            URLConnection ucon = myURL.openConnection();
            // 120000 ms is two minutes for connecting; no read timeout is set, so a stalled reply
            // can block this thread.
            ucon.setConnectTimeout(120000);
            is = ucon.getInputStream();
            
            int i = -1;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Reads one byte at a time until end of stream, so the whole body is buffered before
            // it is decoded.
            while( (i=is.read()) != -1)
            {
            	baos.write(i);
            }
            
            // The body is decoded with the platform default charset and used whole as tn,
            // including any whitespace.
            tn = baos.toString();
            is.close();
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
            // A read that fails partway still closes the connection's stream.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }	
        // Always posted, even after a failure, when tn is still null, so the loading dialog is
        // always closed.
        Message msg = mHandler.obtainMessage();
        msg.obj = tn;
        mHandler.sendMessage(msg);
	}

	int startpay(Activity act, String tn, int serverIdentifier) {
		return 0;
	}

	

	/**
	 * Always reads the classpath resource "/assets/UPPayPluginEx.apk", whatever fileName is;
	 * fileName only names the copy written to the app's files directory, and the returned File
	 * points at that copy.
	 */
	public File retrieveApkFromAssets(Context context, String fileName) throws IOException {
        context.getAssets();
    	InputStream is = getClass().getResourceAsStream("/assets/UPPayPluginEx.apk");
    	FileOutputStream fos = null;	
    	// World-readable mode lets the package installer, which runs as another app, read the
    	// copied file.
    	fos = context.openFileOutput(fileName, Context.MODE_WORLD_READABLE);
    	byte[] buffer = new byte[1024];  
	    int len = 0;  
    	try {
    		while( (len=is.read(buffer)) != -1 )
    		{
    			fos.write(buffer, 0, len);
    		}
    		fos.flush();
    	} finally {
    		// Both streams are closed even when the copy fails.
    		is.close();
    		fos.close();
    	}
		
    	// openFileOutput writes under getFilesDir(), so this path names the file just written.
    	File f = new File(getFilesDir().getPath() + "/" + fileName);
    	return f;
	}
	
	private void installApk(File file) {
		// ACTION_VIEW with the package-archive type opens the system installer; NEW_TASK starts it
		// in its own task.
		Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String type = "application/vnd.android.package-archive";
        intent.setDataAndType(Uri.fromFile(file), type);
        startActivity(intent);
	}


}
