/*
 * Shows the progress of a service order as up to three stages (applied, handling, finished) and
 * lets the user rate the finished service. onCreate reads the service type from the intent.
 * StateThread then fetches the current user's order log for that type on a worker thread and, on
 * the UI thread, fills the stages through stateOne, stateTwo and stateThree according to how many
 * log entries came back. Only stateThree enables the publish button, whose click runs Submit,
 * which sends the third entry's orderId, the shown amount and the yes/no choice on another worker
 * thread.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.Order;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.util.List;
import java.util.Map;

/**
 * 
 * 服务状态
 * */
public class CommunicationServiceStateActivity extends Activity{
	Order order;
	ProgressDialogStyle dialog;
	
	private ImageButton imbtnBack;//返回键
	private TextView tvApplyTime,tvHandlingName,tvHandlingTime,tvFinishName,tvFinishTime,tvMoney,tvServiceType;
	private RadioButton rabtnYes,rabtnNo;//是或者否
	private Button btnPublishing;//发表
	private ImageView imvApplyImage,imvHandingImage,imvFinishImage,imvHandingLine,imvFinishLine;
	
	
	/**
	 * Written by the loading thread and read by the state methods and Submit; entries are indexed
	 * by stage: 0 applied, 1 handling, 2 finished.
	 */
	List<Map<String, Object>> orderLog;
	String applyTime;
	String handingTime;
	String finishTime;
	/**
	 * Service type from the intent extra "type"; it is sent with the log request, and values 1 to
	 * 4 pick the label text.
	 */
	int type;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.communication_service_state);
		findView();
		setListener();
		type = this.getIntent().getExtras().getInt("type");
		// Loading can start before the label is set because the request only needs type, which is
		// already read above. A type outside 1 to 4 leaves the label as the layout defines it.
		StateThread();
		if(type == 1){
			tvServiceType.setText("电脑服务");
		}else if(type == 2){
			tvServiceType.setText("手机服务");
		}else if(type == 3){
			tvServiceType.setText("宽带服务");
		}else if(type == 4){
			tvServiceType.setText("智能家居");
		}
		
		
		
	}
	
	private void findView() {
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
		tvApplyTime = (TextView) findViewById(R.id.apply_time);
		tvHandlingName = (TextView) findViewById(R.id.handling_name);
		tvHandlingTime = (TextView) findViewById(R.id.handling_time);
		tvFinishName = (TextView) findViewById(R.id.finish_name);
		tvFinishTime = (TextView) findViewById(R.id.finish_time);
		tvMoney = (TextView) findViewById(R.id.communication_money);
		rabtnYes = (RadioButton) findViewById(R.id.radio_yes);
		rabtnNo = (RadioButton) findViewById(R.id.radio_no);
		btnPublishing = (Button) findViewById(R.id.communication_publishing);
		imvApplyImage = (ImageView)  findViewById(R.id.apply_image);
		imvHandingImage = (ImageView) findViewById(R.id.handling_image);
		imvFinishImage = (ImageView) findViewById(R.id.finish_image);
		imvHandingLine = (ImageView) findViewById(R.id.handing_line);
		imvFinishLine = (ImageView) findViewById(R.id.finish_line);
		tvServiceType = (TextView) findViewById(R.id.communication_service_type);
	}
	
	private void setListener() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		btnPublishing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Submit();
			}
		});
		
	}
	
	/**
	 * 状态线程
	 * */
	private void StateThread(){
		dialog = ProgressDialogStyle.createDialog(this);
		dialog.setMessage("正在加载");
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserApi api = new UserApi();
				// The log is requested for the logged-in user and the chosen type, and the
				// result's "order_log" entry is cast to a list of maps.
				RequestResult infoResult = api.getOrderLog(App.getUser(CommunicationServiceStateActivity.this).getUserId(),type);
				if (infoResult.isCorrect()) {
					orderLog = (List<Map<String, Object>>) infoResult.getObj("order_log");
					// Stages are filled cumulatively: one entry fills only the applied stage, two
					// add handling, and three add finished. A null list, an empty one or more than
					// three entries leave every stage untouched.
					if(orderLog != null && orderLog.size() == 1 ){
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								stateOne();
							}
						});
					}else if(orderLog != null && orderLog.size() == 2){
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								stateOne();
								stateTwo();
							}
						});
					}else if(orderLog != null && orderLog.size() == 3){
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								stateOne();
								stateTwo();
								stateThree();
							}
						});
					}
					dialog.dismiss();
				}
				dialog.dismiss();
			}
		}).start();
		dialog.show();
		
	}
	
	private void stateOne(){
		// Prefixing with an empty string turns a missing value into the text "null" instead of
		// throwing. The last two characters are then cut off, so a value shorter than two
		// characters makes substring throw.
		applyTime = "" + orderLog.get(0).get("operateTime");
		tvApplyTime.setText(applyTime.substring(0, applyTime.length() - 2));
		imvApplyImage.setImageResource(R.drawable.service_state1);
	}
	
	private void stateTwo(){
		// The remark of the second entry is shown as the handler's name.
		tvHandlingName.setText("" + orderLog.get(1).get("remark")); 
		handingTime = ""+ orderLog.get(1).get("operateTime");
		tvHandlingTime.setText(handingTime.substring(0, handingTime.length() -2 ));
		imvHandingImage.setImageResource(R.drawable.service_state2);
		imvHandingLine.setBackgroundResource(R.drawable.service_state_line);
	}
	
	private void stateThree(){
		tvFinishName.setText("" + orderLog.get(2).get("remark"));
		finishTime = ""+ orderLog.get(2).get("operateTime");
		tvFinishTime.setText(finishTime.substring(0, finishTime.length() -2 ));
		imvFinishImage.setImageResource(R.drawable.service_state4);
		imvFinishLine.setBackgroundResource(R.drawable.service_state_line);
		// Only reaching the finished stage styles and enables the publish button, so Submit can
		// rely on a third log entry existing.
		btnPublishing.setBackgroundResource(R.drawable.blue_button);
		btnPublishing.setEnabled(true);
	}
	
	
	
	
	
	
	
	/**
	 * 提交
	 * */
	private void Submit(){
		dialog = ProgressDialogStyle.createDialog(this);
		dialog.setMessage("正在提交...");
		dialog.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				Order order = new Order();
				// The order id comes from the third log entry, and the amount is parsed from
				// whatever the money field shows. Text that is not a number throws
				// NumberFormatException on this worker thread.
				order.setId(Integer.parseInt(""+orderLog.get(2).get("orderId")));
				order.setPayMoney(Double.parseDouble(""+ tvMoney.getText()));
				// Anything other than the yes button being checked, including neither button being
				// checked, is sent as "no".
				if(rabtnYes.isChecked()){
					order.setSatisfy("yes");
				}else{
					order.setSatisfy("no");
				}
				
				UserApi api = new UserApi();
				RequestResult result = api.isSatisfy(order);
				if (result.isCorrect()) {
					dialog.dismiss();
					// The Toast is shown on the UI thread; this worker thread then ends.
					runOnUiThread(new Runnable() {
						public void run() {
					Toast.makeText(CommunicationServiceStateActivity.this, "提交成功!", Toast.LENGTH_SHORT).show();
						}
					});
				}else{
					dialog.dismiss();
					runOnUiThread(new Runnable() {
						public void run() {
					Toast.makeText(CommunicationServiceStateActivity.this, "提交失败！", Toast.LENGTH_SHORT).show();
						}
					});
				}
				dialog.dismiss();
			}
		}).start();
		
	}
}
