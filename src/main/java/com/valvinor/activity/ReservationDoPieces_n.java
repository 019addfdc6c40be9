/*
 * Collects a booking for a service item and submits it: applicant name, phone, ID number, date,
 * time and a chosen project. Taps are routed through onClick to the date and time pickers, the
 * project chooser, the history screen or validation. The project chooser uses request code 6,
 * which onActivityResult answers. Validation runs off the UI thread; if every check passes, it
 * starts SubmitTask on the UI thread. The task sends a GovernmentInfoVo built from the same fields
 * and, on code 0, opens the success screen and closes this one, while yyxm_id and yyxm_str carry
 * the chosen project between these steps.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.hessian.domain.GovernmentInfoVo;
import com.valvinor.api.hessian.domain.ReturnInfoVo;
import com.valvinor.hessian.GovernmentInfoApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;
import com.valvinor.utils.Verification;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReservationDoPieces_n extends Activity implements View.OnClickListener {
	EditText et_blr, et_dh, et_sfzhm, et_yyrq, et_yysj;
	TextView tv_yyxm;
	Button submit = null;
	/**
	 * -1 means no project has been chosen. The value is set from the launching intent or from the
	 * chooser's result, and is sent as the book item id.
	 */
	int yyxm_id = -1;
	String yyxm_str = "";
	ImageView history = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_history:
			Intent history = new Intent(ReservationDoPieces_n.this,
					DoPiecesHistory.class);
			startActivity(history);
			break;
		case R.id.textView6:
			// Request code 6 is the one onActivityResult checks for.
			startActivityForResult(new Intent(ReservationDoPieces_n.this,
					DoProjects_n.class).putExtra("clickType",
					DoProjects_n.CLICK_TYPES[1]), 6);
			break;
		case R.id.submit_button:

			validataAndSubmit();

			break;
		case R.id.editText_date:

			showdate();

			break;
		case R.id.editText_time:

			showtime();

			break;
		}
	}

	public void returnOnClick(View v) {
		finish();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reservation_do_pieces_new);
		findViewAndSetOnclick();
		Bundle data = getIntent().getExtras();
		if (data != null) {
			// The label shows only when the id is not -1 and the name is not empty; otherwise
			// tv_yyxm stays blank and validation later asks for a project. The id is still stored
			// even when the name is empty.
			yyxm_id = getIntent().getExtras().getInt("id", -1);
			yyxm_str = getIntent().getExtras().getString("name", "");
			if (yyxm_id != -1 && (!yyxm_str.equals(""))) {
				tv_yyxm.setText(yyxm_str);
			}
		}
	}

	private void findViewAndSetOnclick() {
		et_blr = (EditText) findViewById(R.id.editText1);
		et_dh = (EditText) findViewById(R.id.editText2);
		et_sfzhm = (EditText) findViewById(R.id.editText3);
		et_yyrq = (EditText) findViewById(R.id.editText_date);
		et_yyrq.setOnClickListener(this);
		// Not focusable, so no keyboard opens; a tap reaches onClick and the picker dialog fills
		// the field.
		et_yyrq.setFocusable(false);
		et_yysj = (EditText) findViewById(R.id.editText_time);
		et_yysj.setOnClickListener(this);
		et_yysj.setFocusable(false);
		tv_yyxm = (TextView) findViewById(R.id.textView6);
		tv_yyxm.setOnClickListener(this);
		submit = (Button) findViewById(R.id.submit_button);
		submit.setOnClickListener(this);
		history = (ImageView) findViewById(R.id.iv_history);
		history.setOnClickListener(this);

	}

	/** 验证并提交 */
	private void validataAndSubmit() {
		// Validation runs on a worker thread because isAfterNow opens a network connection.
		// Messages go through showMsg to reach the UI thread, and the task is started back on the
		// UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Checks run in order and only the first failing one is reported; the project
				// label is checked last.
				if (et_blr.getText().toString().equals("")) {
					showMsg("请输入办理人姓名");
				} else if (!Verification.isName(et_blr.getText().toString())) {
					showMsg("请输入正确的办理人姓名");
				} else if (et_dh.getText().toString().equals("")) {
					showMsg("请输入办理人电话");
				} else if (!Verification.isMobileNO(et_dh.getText().toString())) {
					showMsg("请输入正确的手机号码");
				} else if (et_sfzhm.getText().toString().equals("")) {
					showMsg("请输入办理人身份证号码");
				} else if (!Verification.isIdNum(et_sfzhm.getText().toString())) {
					showMsg("请输入正确的身份证号码");
				} else if (et_yyrq.getText().toString().equals("")
						|| et_yysj.getText().toString().equals("")) {
					showMsg("请选择预约办理日期和时间");
				} else if (!isAfterNow()) {
					showMsg("请选择当前时间之后的日期和时间");
				} else if (tv_yyxm.getText().toString().equals("")) {
					showMsg("请选择预约项目");
				} else {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							new SubmitTask().execute();
						}
					});

				}
			}
		}).start();
	}

	// 判断日期时间是否在当前时间之后
	public boolean isAfterNow() {

		// Compares the chosen date and time with the Date header of an HTTP response from a fixed
		// URL, and falls back to the device clock on any exception. Returns false when the text
		// can't be parsed or when the chosen time is not strictly later; equal times give diff 0
		// and so false.
		boolean result = false;
		Date startDate = null;
		Date endDate = null;

		startDate = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {

			// 创建一个URL对象
			URL url = new URL("http://www.time-source.example");
			// 创建一个Http连接
			URLConnection uc = url.openConnection();
			// 连接服务器
			uc.connect();
			// / 获取时间戳
			long ld = uc.getDate();
			// Release the connection once its Date header is read.
			((HttpURLConnection) uc).disconnect();
			// getDate gives the response's Date header in epoch milliseconds.
			startDate = new Date(ld);

		} catch (Exception e) {

			startDate = new Date();
		}

		try {
			String str = et_yyrq.getText().toString() + " "
					+ et_yysj.getText().toString();

			// The date picker writes month and day unpadded, for example month 3 and day 5 as
			// "-3-5", while the pattern says MM and dd. SimpleDateFormat's parse still reads the
			// single digits. Text that doesn't fit throws ParseException and the method returns
			// false.
			endDate = sdf.parse(str);
		} catch (ParseException e) {
			return result;
		}

		if (startDate == null || endDate == null) {
			return result;
		}

		// Positive only when the chosen minute is strictly after the reference time, to the
		// millisecond.
		long diff = endDate.getTime() - startDate.getTime();
		result = diff > 0;
		return result;
	}

	void showdate() {
		// A fresh DatePicker starts at today's date, so it only supplies the dialog's initial
		// year, month and day.
		datePicker = new DatePicker(this);
		MyDatePickerDialog myDatePickerDialog = new MyDatePickerDialog();
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				myDatePickerDialog, datePicker.getYear(),
				datePicker.getMonth(), datePicker.getDayOfMonth());
		datePickerDialog.show();

	}

	void showtime() {

		// Likewise supplies the current hour and minute; true selects a 24-hour dialog.
		timePicker = new TimePicker(this);
		MyTimePickerDialog myTimePickerDialog = new MyTimePickerDialog();
		TimePickerDialog timePickerDialog = new TimePickerDialog(this,
				myTimePickerDialog, timePicker.getCurrentHour(),
				timePicker.getCurrentMinute(), true);
		timePickerDialog.show();
	}

	void showMsg(final String msg) {
		runOnUiThread(new Runnable() {
			public void run() {
				Toast.makeText(ReservationDoPieces_n.this, msg, Toast.LENGTH_SHORT)
						.show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the project chooser's result is handled; a cancelled chooser leaves the previous
		// choice in place.
		if (Activity.RESULT_OK == resultCode && requestCode == 6) {
			int id = data.getIntExtra("id", -1);
			yyxm_str = data.getStringExtra("name");
			tv_yyxm.setText(yyxm_str);
			yyxm_id = id;
		}
	}

	String datestr = "";
	DatePicker datePicker;

	public class MyDatePickerDialog implements DatePickerDialog.OnDateSetListener {
		@Override
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			System.out.println("日期：" + year + " " + monthOfYear + " "
					+ dayOfMonth);
			// monthOfYear is zero-based, so 2 is written as 3; month and day are not zero-padded.
			datestr = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
			et_yyrq.setText(datestr);
		}

	}

	String timestr = "";
	TimePicker timePicker;

	public class MyTimePickerDialog implements TimePickerDialog.OnTimeSetListener {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			String minstr = minute + "";
			System.out.println("时间：" + hourOfDay + " " + minute);
			// Pads the minute only: hour 9 and minute 5 give "9:05", and hours stay unpadded.
			if (minstr.length() == 1) {
				minstr = "0" + minstr;
			}
			timestr = hourOfDay + ":" + minstr;
			et_yysj.setText(timestr);
		}

	}

	class SubmitTask extends AsyncTask<String, String, ReturnInfoVo> {

		/**
		 * Starts with its own instance, so onPostExecute still has a dialog to dismiss if
		 * createDialog throws in onPreExecute.
		 */
		ProgressDialogStyle dialog = new ProgressDialogStyle(
				ReservationDoPieces_n.this);

		/** 加载数据之前显示的内容 */
		@Override
		protected void onPreExecute() {
			try {
				dialog = ProgressDialogStyle
						.createDialog(ReservationDoPieces_n.this);
				dialog.setMessage("正在提交");
				dialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected ReturnInfoVo doInBackground(String... params) {
			GovernmentInfoApi api = new GovernmentInfoApi();
			GovernmentInfoVo ginfo = new GovernmentInfoVo();
			ginfo.setBookName(et_blr.getText().toString());
			ginfo.setTelephone(et_dh.getText().toString());
			ginfo.setSid(et_sfzhm.getText().toString());
			ginfo.setBookDate(et_yyrq.getText().toString() + " "
					+ et_yysj.getText().toString());
			ginfo.setBookItemId(yyxm_id);
			// The user token sent is the logged-in user's id.
			ginfo.setUserToken(App.getUser(ReservationDoPieces_n.this).getUserId());
			return api.bookApprove(ginfo);
		}

		@Override
		protected void onPostExecute(ReturnInfoVo result) {
			dialog.dismiss();
			// A null result counts as a failed request. A non-null result with a non-zero code
			// shows the server's message text instead.
			if (result == null) {
				Toast.makeText(ReservationDoPieces_n.this, "提交失败，请稍候再试...",
						Toast.LENGTH_SHORT).show();
			} else {
				if (result.getCode() == 0) {
					// On code 0 the success screen gets the project name, the booking number and
					// the other message text. This screen then closes, so back does not return to
					// the filled form.
					Intent i = new Intent(ReservationDoPieces_n.this,
							ReservationDoPiecesSuccess.class);
					i.putExtra("yyxm", yyxm_str);
					i.putExtra("yynum", result.getOnlyNo());
					i.putExtra("yydz", result.getOtherMessageText());
					startActivity(i);
					finish();
				} else {
					Toast.makeText(ReservationDoPieces_n.this,
							result.getMessageText(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
