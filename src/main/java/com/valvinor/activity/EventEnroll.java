/*
 * Registration form for an event. The event's id, name, organizer, time and address come from
 * intent extras, and LoadTask prefills name and phone from the user's profile. Tapping the date
 * field opens a date picker that writes the chosen day into it. The join button runs checkInput,
 * and only if every check passes does SubmitTask send an EventRegInfoVo through EventInfoApi. A
 * returned registration number opens EventEnrollSuccess; finish is overridden so every exit
 * returns code 100 with the "regNum" extra.
 */
package com.valvinor.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.hessian.domain.EventRegInfoVo;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.EventInfoApi;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.PerfHelper;
import com.valvinor.utils.Verification;

import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

public class EventEnroll extends Activity implements View.OnClickListener{
	TextView eventName;
	EditText name,phone,pnumber,desc;
	TextView organizer,eventDatetime,eventAddress;
	DatePicker datePicker;
	String eventId = null;
	EditText time;
	Button submit = null;
	/**
	 * Set only by a successful submit; otherwise stays null, and finish hands whatever it holds
	 * back to the caller.
	 */
	String RegNo = null;
	String datestr = "";
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.editText_time:
			// A fresh DatePicker supplies only its initial year, month and day to seed the dialog,
			// so the picker opens on that picker's default date.
			datePicker = new DatePicker(this);
			showdate();
			break;
		case R.id.join_button:
				if(checkInput()){
					new SubmitTask().execute();
				}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activities_enroll);
		// eventId is later passed to Integer.parseInt in SubmitTask, so this extra must hold a
		// numeric string.
		eventId = getIntent().getExtras().getString("EventId");
		findViewAndSetView();
		new LoadTask().execute();
	}
	
	void findViewAndSetView(){
		eventName = (TextView) findViewById(R.id.eventName);
		eventName.setText(getIntent().getExtras().getString("EventName"));
		organizer = (TextView) findViewById(R.id.organizer);
		organizer.setText("组织者："+getIntent().getExtras().getString("Organizer"));
		eventDatetime = (TextView) findViewById(R.id.eventDatetime);
		eventDatetime.setText("活动时间："+getIntent().getExtras().getString("EventDatetime"));
		eventAddress = (TextView) findViewById(R.id.eventAddress);
		eventAddress.setText("活动地点："+getIntent().getExtras().getString("EventAddress"));
		name = (EditText)findViewById(R.id.editText_name);
		phone = (EditText)findViewById(R.id.editText_phone);
		pnumber = (EditText)findViewById(R.id.editText_pnum);
		pnumber.requestFocus();
		time = (EditText)findViewById(R.id.editText_time);
		time.setOnClickListener(this);
		// Not focusable, so a tap reaches the click listener and opens the date picker instead of
		// a keyboard.
		time.setFocusable(false);
		desc = (EditText)findViewById(R.id.editText_desc);
		submit = (Button)findViewById(R.id.join_button);
		submit.setOnClickListener(this);
	}
	
	public void returnOnClick(View v){
    	finish();
    }
	class LoadTask extends AsyncTask<String, String, RequestResult> {
		ProgressDialogStyle dialogStyle = null;
		@Override
	    protected void onPreExecute(){
	    }
		  
		@Override
		protected RequestResult doInBackground(String ... params) {
			UserApi api=new UserApi();
			return api.getUserInfo(App.getUser(EventEnroll.this).getUserId());
		}
		  
		@Override
		protected void onPostExecute(RequestResult result) {
			// Only a correct result fills the form; each field is set inside its own try, so a
			// missing map entry leaves just that field empty.
			if(result.isCorrect()){
				Map<String,Object> map= (Map<String,Object>)result.getObj("user_info");
				// With login type index 0 the profile's name is used; with any other login type
				// the stored "qq_nick" preference fills the name.
				if(PerfHelper.getStringData("login_type").equals(PerfHelper.loginType[0])){
					try{
						name.setText(reStr(map.get("name")).toString());
					}catch(Exception e){
						
					}
				}else{
					name.setText(PerfHelper.getStringData("qq_nick"));
				}
				try{
					phone.setText(map.get("phone").toString());
				}catch(Exception e){
					
				}
			}
		}
    }
	
	/**
	 * Maps null to an empty string so the toString call on the result cannot fail on an absent
	 * name.
	 */
	private Object reStr(Object str){
		return str==null?"":str;
	}
	
	void showdate(){
		MyDatePickerDialog myDatePickerDialog=new MyDatePickerDialog();
		DatePickerDialog datePickerDialog=new DatePickerDialog(this,myDatePickerDialog,datePicker.getYear(),datePicker.getMonth(),datePicker.getDayOfMonth());
		datePickerDialog.show();
	}
	public class MyDatePickerDialog implements DatePickerDialog.OnDateSetListener{

		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			System.out.println("时间："+year+" "+monthOfYear+" "+dayOfMonth);
			// monthOfYear is zero-based, so 1 is added and there is no zero padding: monthOfYear 2
			// and dayOfMonth 5 give "year-3-5", which still parses with "yyyy-MM-dd".
			datestr = year+"-"+(monthOfYear+1)+"-"+dayOfMonth;
			time.setText(datestr);
		}
		
	}
	
	/**
	 * Checks run in a fixed order and stop at the first failure, showing one toast for it; only
	 * when every check passes does this return true.
	 */
	boolean checkInput(){
		if(name.getText().toString().equals("")){
			Toast.makeText(this, "请输入您的姓名", Toast.LENGTH_SHORT).show();
			name.setHint("请输入您的姓名");
		}else if(!Verification.isName(name.getText().toString())){
			Toast.makeText(this, "请输入您的真实姓名", Toast.LENGTH_SHORT).show();
		}else if(phone.getText().toString().equals("")){
			Toast.makeText(this, "请输入您的联系电话", Toast.LENGTH_SHORT).show();
			phone.setHint("请输入您的联系电话");
		}else if(!Verification.isMobileNO((phone.getText().toString()))){
			Toast.makeText(this, "请输入正确的电话号码", Toast.LENGTH_SHORT).show();
			phone.setHint("请输入正确的电话号码");
		}else if(pnumber.getText().toString().equals("")){
			Toast.makeText(this, "请输入参加人数", Toast.LENGTH_SHORT).show();
			pnumber.setHint("请输入参加人数");
		}else if(!isCount(pnumber.getText().toString())){
			// The count is sent as an int, so it must parse as one.
			Toast.makeText(this, "请输入正确的参加人数", Toast.LENGTH_SHORT).show();
			pnumber.setHint("请输入正确的参加人数");
		}else if(time.getText().toString().equals("")){
			Toast.makeText(this, "请选择参加时间", Toast.LENGTH_SHORT).show();
			time.setHint("请选择参加时间");
		}else if(!isAfterNow()){
			Toast.makeText(this, "请选择当前时间之后的时间参加", Toast.LENGTH_SHORT).show();
		}else{
			return true;
		}
		return false;
	}
	
	private boolean isCount(String s){
		try{
			Integer.parseInt(s);
			return true;
		}catch(NumberFormatException e){
			return false;
		}
	}
	
	// Current time comes from the server's Date header when reachable, otherwise from the device clock.
	public boolean isAfterNow(){  
	  Date startDate;
	  SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:00");
	  try{
		  URL url = new URL("http://www.community-portal.example");
		  URLConnection uc=url.openConnection();
		  uc.connect();
		  long ld=uc.getDate();
		  startDate=new Date(ld);
	  }catch(Exception e){
		  startDate=new Date();
	  }
	  SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");  
	  Date endDate;
	  try{
	  // The chosen day parses to its midnight, so only later days pass: picking today gives a time
	  // before now and returns false.
	  endDate = sdf2.parse(time.getText().toString());
	  }catch(Exception e){
		  e.printStackTrace();
		  return false;
	  }
	  if(startDate!=null && endDate!=null ){
		  // The date must be strictly later than the current time; an equal time returns false.
		  if((endDate.getTime() - startDate.getTime())>0){
			  return true;
		  }
	  }  
	  return false;
 }
	
	class SubmitTask extends AsyncTask<String, String, EventRegInfoVo> {
		ProgressDialogStyle dialogStyle = null;
		@Override
	    protected void onPreExecute(){
			dialogStyle = ProgressDialogStyle.createDialog(EventEnroll.this);
			dialogStyle.setMessage("正在提交...");
			dialogStyle.show();
	    }
		  
		@Override
		protected EventRegInfoVo doInBackground(String ... params) {
			EventRegInfoVo result = new EventRegInfoVo();
			result.setUserToken(App.getUser(EventEnroll.this).getUserId());
			result.setName(name.getText().toString());
			result.setTelephone(phone.getText().toString());
			// checkInput has already confirmed that this count parses as an int.
			result.setPeopleNum(Integer.parseInt(pnumber.getText().toString()));
			SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// If the date fails to parse, the registration date is left unset and the request
				// is still sent.
				result.setRegDatetime(simp.parse(time.getText().toString()));
			} catch (Exception e) {}
			result.setRegRemark(desc.getText().toString());
			result.setEventId(Integer.parseInt(eventId));
			EventInfoApi api=new EventInfoApi();
			return api.saveEventReg(result);
		}
		  
		@Override
		protected void onPostExecute(EventRegInfoVo result) {
			// Success requires a non-empty registration number; a null result or empty number
			// shows the failure toast and keeps the form open for another try.
			if(result!=null && result.getRegNo()!=null && !result.getRegNo().equals("")){
				RegNo=result.getRegNo();
				Intent i = new Intent(EventEnroll.this, EventEnrollSuccess.class);
				i.putExtra("num", RegNo);
				startActivity(i);
				finish();
			}else{
				Toast.makeText(EventEnroll.this, "提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
			}
			dialogStyle.dismiss();
		}
    }
	
	@Override
	public void finish() {
		// Every exit, including the return button, delivers code 100 and "regNum", which is null
		// unless a submit succeeded.
		Intent data = new Intent();
		data.putExtra("regNum", RegNo);
		setResult(100, data);
		super.finish();
	}
}
