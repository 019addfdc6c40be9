/*
 * Collects a service request for one of four service kinds, chosen by the "title" intent extra,
 * checks it, and sends it as an Order on a background thread. onCreate fills the heading and two
 * explanatory texts from that extra. The submit listener builds the Order only after inputVerify
 * passes. SubmitThread then sends it through PublicApi and either opens the success screen or
 * shows a failure toast. The title and order fields are shared between the click listeners and the
 * worker thread.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.Order;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PublicApi;
import com.valvinor.ui.widgets.DateTimePickerDialog;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.util.Calendar;

@SuppressLint("NewApi")
public class CommunicationSubmitUnauditedActivity extends Activity {
	private ImageButton imbtnBack;//返回按钮
	private Button btnSubmit;
	private LinearLayout linearSeleClock;
	/**
	 * Set by the date and time pickers in onCreateDialog; the time listener joins them into the
	 * text of tvSetClock.
	 */
	String date,time;
	ProgressDialogStyle dialog;
	private TextView tvSetClock,tvTitle,tvRange,tvExplain;
	private EditText etName,etPhone,etContent,etAddress;
	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;
	private Calendar calendar = null;
	/**
	 * Built on the UI thread by the submit listener and then read by the worker thread in
	 * SubmitThread; a new Order replaces it on each valid submit.
	 */
	Order order;
	/**
	 * Service kind from the intent extra, 1 to 4; it selects both the texts shown in onCreate and
	 * the service type sent with the order.
	 */
	int title;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.communication_services_submit_unaudited);
		findView();
		setListener();
		Intent titleIntent=getIntent();
		// A value outside 1 to 4 matches none of the branches below, so the texts from the layout
		// stay unchanged.
		title=titleIntent.getExtras().getInt("title");
		if(title==1){
			tvTitle.setText("电脑服务");
			tvRange.setText("1.免费安装软件；\n2.免费安全检测；\n3.免费检测电脑故障；\n4.免费清理系统垃圾。");
			tvExplain.setText("1.若需更换硬件，价格按照硬件价格计算；或客户自主购买，由我公司免费安装；\n2.若软件为收费软件，价格按照软件价格计算，或客户自主购买，由我公司免费安装。");
		}else if(title==2){
			tvTitle.setText("手机服务");
			tvRange.setText("1.免费安装手机软件；\n2.免费安全检测；\n3.免费检测手机故障；\n4.免费清理系统垃圾。");
			tvExplain.setText("1.若需更换硬件，价格按照硬件价格计算；或客户自主购买，由我公司免费安装；\n2.若软件为收费软件，价格按照软件价格计算，或客户自主购买，由我公司免费安装。");	
		}else if(title==3){
			tvTitle.setText("宽带服务");
			tvRange.setText("1.免费检测网络；\n2.免费排查故障；\n3.免费升级WIFI环境（客户自备硬件）。");
			tvExplain.setText("1.若需更换硬件，价格按照硬件价格计算；或客户自主购买，由我公司免费安装；\n2.若WIFI营销软件为收费软件，价格按照软件价格计算，或客户自主购买，由我公司免费安装。");
		}else if(title==4){
			tvTitle.setText("智能家居");
			tvRange.setText("1.免费排查故障；\n2.免费为自备硬件的业主做技术指导。");
			tvExplain.setText("1.若需增加或更换硬件，价格按照硬件价格计算；或客户自主购买，由我公司免费安装。");
		}
		
	}
	private void findView(){
	    linearSeleClock=(LinearLayout) this.findViewById(R.id.select_clock);
		tvSetClock=(TextView)this.findViewById(R.id.set_clock);
		imbtnBack = (ImageButton) this.findViewById(R.id.return_button);
		btnSubmit=(Button) this.findViewById(R.id.btn_communication_submit);
		etContent=(EditText)this.findViewById(R.id.computer_fault_content);
		etName=(EditText)this.findViewById(R.id.computer_name);
		etPhone=(EditText)this.findViewById(R.id.computer_phone);
		etAddress=(EditText)this.findViewById(R.id.computer_address);
		tvTitle=(TextView)this.findViewById(R.id.communication_service_unaudited_title);
		tvRange=(TextView)this.findViewById(R.id.service_range);
		tvExplain=(TextView)this.findViewById(R.id.service_explain);
	}
	private void setListener(){
		imbtnBack.setOnClickListener(new OnClickListener() {
			
			//调用系统方法，返回
			@SuppressLint("NewApi") 
			@Override
			public void onClick(View v) {
				onBackPressed();
				
			}
		});
		linearSeleClock.setOnClickListener(new DateTimeOnClick());
		btnSubmit.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				if(inputVerify()){
					order=new Order();
					// Values are copied untrimmed; inputVerify only checks that each trimmed value
					// is non-empty.
					order.setReqTime(tvSetClock.getText().toString());
					order.setRemark(etContent.getText().toString());
					order.setContact(etName.getText().toString());
					order.setContactPhone(etPhone.getText().toString());
					order.setAddress(etAddress.getText().toString());
					// For a title outside 1 to 4, setServiceType is not called at all.
					if(title==1){
						order.setServiceType(1);
					}else if(title==2){
						order.setServiceType(2);
					}else if(title==3){
						order.setServiceType(3);
					}else if(title==4){
						order.setServiceType(4);
					}
					order.setUserId(App.getUser(CommunicationSubmitUnauditedActivity.this).getUserId());
					SubmitThread();
				}
				
			}
		});
	}
	/*
	 * 验证手机号码
	 */
	private boolean checkPhone(String account) {
		boolean flag = false;
		// 可带（+86）前缀，号段为13、14(5/7)、15、17、18，后接8位数字
		String telRegex ="^((\\+86)|(\\(\\+86\\)))?(((13[0-9]{1})|(14[57]{1})|(15[0-9]{1})|(17[0-9]{1})|(18[0-9]{1}))+\\d{8})$";
		// String.matches must match the whole string, so "13812345678" and "+8613812345678" pass
		// while "138-1234-5678" or a number with spaces fails.
		flag = account.matches(telRegex);
		return flag;
	}
	//输入验证
	private boolean inputVerify(){
		String time=tvSetClock.getText().toString();
		String content=etContent.getText().toString();
		String name=etName.getText().toString();
		String phone=etPhone.getText().toString();
		String address=etAddress.getText().toString();
		// The empty checks come first, so an incomplete form only gets the missing-data toast. The
		// phone is then checked untrimmed, so " 13812345678" with a leading space is rejected as
		// an invalid number.
		if(time.trim().length()>0&&content.trim().length()>0&&name.trim().length()>0&&phone.trim().length()>0&&address.trim().length()>0){
			if(checkPhone(phone)){
				return true;
			}else{
				Toast.makeText(this, "请填写正确的手机号码！", Toast.LENGTH_SHORT).show();
				return false;	
			}
		}else{
			Toast.makeText(this, "请把信息填写完整！", Toast.LENGTH_SHORT).show();
			return false;
		}
	}
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		       switch (id) {
		       case DATE_DIALOG:
		    	   	calendar = Calendar.getInstance();
		    	    dialog = new DatePickerDialog(this,
		    	                new DatePickerDialog.OnDateSetListener() {					
		    	                    @Override
		    	                    public void onDateSet(DatePicker view, int year,int month, int dayOfMonth) {
		    	                    	// DatePicker months start at zero, hence the +1. Parts are
		    	                    	// not zero-padded, so month index 0 and day 5 give
		    	                    	// year-1-5.
		    	                    	date=year+"-"+(month + 1)+"-"+dayOfMonth;
		    	                    }
		    	                },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
		    	    break;
		    	case TIME_DIALOG:
		    		calendar = Calendar.getInstance();
		    	    dialog = new TimePickerDialog(this,
		    	                new TimePickerDialog.OnTimeSetListener() {
		    	                    @Override
		    	                    public void onTimeSet(TimePicker view, int hourOfDay,int minute) {
		    	                    	time=hourOfDay+":"+minute;
		    	                    	// Shows the last picked date followed by this time, e.g.
		    	                    	// hour 9 and minute 5 give "9:5"; the time listener never
		    	                    	// sets date itself.
		    	                    	tvSetClock.setText(date+" "+time);
		    	                    }
		    	                },calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE),false);
		    	    break;
		    	default:
		    		break;
		       }
		      return dialog;
		}
	private final class DateTimeOnClick implements OnClickListener {   
        public void onClick(View v) {
            DateTimePickerDialog dateTimePicKDialog=new DateTimePickerDialog(
                    CommunicationSubmitUnauditedActivity.this);
            // The dialog is given tvSetClock, and whatever text ends up there is what inputVerify
            // checks and what becomes the order's request time.
            dateTimePicKDialog.dateTimePicKDialog(tvSetClock,0);

        }
    }
	//提交服务申请的线程
		private void SubmitThread(){
			dialog=ProgressDialogStyle.createDialog(this);
			dialog.setMessage("正在提交申请...");
			dialog.show();
			// addOrder runs off the UI thread; the progress dialog shown above stays up until this
			// worker dismisses it.
			new Thread(new Runnable(){
				@Override
				public void run() {
					PublicApi api = new PublicApi();
					RequestResult infoResult=api.addOrder(order);
					// On success the success screen opens and this activity finishes, so Back does
					// not return to the filled form.
					if(infoResult.isCorrect()){  
						Intent intent=new Intent();
						intent.setClass(CommunicationSubmitUnauditedActivity.this, CommunicationServicesUnauditedSubmitSuccessfulActivity.class);
						startActivity(intent);
						finish();
						dialog.dismiss();
					}else{
						// The Toast is shown on the UI thread; this worker thread then ends.
						runOnUiThread(new Runnable() {
							public void run() {
						Toast.makeText(CommunicationSubmitUnauditedActivity.this, "提交失败！",Toast.LENGTH_SHORT).show();
							}
						});
						dialog.dismiss();
					}
					dialog.dismiss();
				}
			}).start();
			
		}
}
