/*
 * Collects a service request for one of four service types and sends it to the server. The
 * serviceType intent extra decides the title, scope and explanation texts and the type stored on
 * the order. The user picks a time for tvSetClock and types a fault description. The submit button
 * checks that both are non-blank, builds an Order from the time, remark, type and current user id,
 * and hands it to SubmitThread. SubmitThread posts the order on a worker thread and, on success,
 * opens the success screen and closes this one.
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

/**
 * 申请提交界面
 */

public class CommunicationServiceSubmitActivity extends Activity {
	Order order;
	ProgressDialogStyle dialog;

	private Calendar calendar = null;
	private LinearLayout linearSeleClock;
	private TextView tvSetClock, tvTitle, tvScope,tvExplain;
	private ImageButton imbtnBack;
	private Button btnSubmit;
	private EditText etContent;
	private int serviceType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.communication_services_submit);
		// Must be read before findView, which chooses the texts by serviceType.
		serviceType = this.getIntent().getExtras().getInt("serviceType");
		findView();
		setListener();
	}

	private void findView() {
		linearSeleClock = (LinearLayout) findViewById(R.id.select_clock);
		tvSetClock = (TextView) findViewById(R.id.set_clock);
		imbtnBack = (ImageButton) findViewById(R.id.return_button);
		btnSubmit = (Button) findViewById(R.id.btn_communication_submit);
		etContent = (EditText) findViewById(R.id.computer_fault_content);
		tvTitle = (TextView) findViewById(R.id.service_title);
		tvScope = (TextView) findViewById(R.id.service_scope);
		tvExplain = (TextView) findViewById(R.id.service_explain);
		// A type outside 1 to 4 leaves the texts from the layout unchanged.
		if (serviceType == 1) {
			tvTitle.setText("电脑服务");
			tvScope.setText("1.免费安装软件；\n2.免费安全检测；\n3.免费检测电脑故障；\n4.免费清理系统垃圾。");
			tvExplain.setText("1.若需更换硬件，价格按照硬件价格计算；或客户自主购买，由我公司免费安装；" +
					"\n2.若软件为收费软件，价格按照软件价格计算，或客户自主购买，由我公司免费安装。");
		}else if(serviceType == 2){
			tvTitle.setText("手机服务 ");
			tvScope.setText("1.免费安装手机软件；\n2.免费安全检测；\n3.免费检测手机故障；\n4.免费清理系统垃圾。");
			tvExplain.setText("1.若需更换硬件，价格按照硬件价格计算；或客户自主购买，由我公司免费安装；" +
					"\n2.若软件为收费软件，价格按照软件价格计算，或客户自主购买，由我公司免费安装。");
			
		} else if (serviceType == 3) {
			tvTitle.setText("宽带服务");
			tvScope.setText("1.免费检测网络；\n2.免费排查故障；\n3.免费升级WIFI环境（客户自备硬件）。");
			tvExplain.setText("1.若需更换硬件，价格按照硬件价格计算；或客户自主购买，由我公司免费安装；" +
					"\n2.若WIFI营销软件为收费软件，价格按照软件价格计算，或客户自主购买，由我公司免费安装。");
		} else if (serviceType == 4) {
			tvTitle.setText("智能家居");
			tvScope.setText("1.免费排查故障；\n2.免费为自备硬件的业主做技术指导。");
			tvExplain.setText("1.若需增加或更换硬件，价格按照硬件价格计算；或客户自主购买，由我公司免费安装。");
		}

	}

	private void setListener() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		linearSeleClock.setOnClickListener(new DateTimeOnClick());

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inputVerify()) {
					order = new Order();
					order.setReqTime(tvSetClock.getText().toString());
					order.setRemark(etContent.getText().toString());
					// Only types 1 to 4 are copied onto the order; any other value leaves the
					// order's service type as a new Order has it.
					if (serviceType == 1) {
						order.setServiceType(1);
					} else if (serviceType == 2) {
						order.setServiceType(2);
					} else if(serviceType == 3){
						order.setServiceType(3);
					} else if (serviceType == 4) {
						order.setServiceType(4);
					}
					// The user id comes from the logged-in user kept by App.
					order.setUserId(App.getUser(CommunicationServiceSubmitActivity.this).getUserId());
					SubmitThread();
				} else {
					Toast.makeText(CommunicationServiceSubmitActivity.this, "请把信息填写完整", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	private boolean inputVerify() {
		boolean result = false;
		String time = tvSetClock.getText().toString();
		String content = etContent.getText().toString();
		// Trimming means text made only of spaces counts as empty, so both the time and the
		// description need a visible character.
		if (time.trim().length() > 0 && content.trim().length() > 0) {
			result = true;
		}
		return result;
	}

	/**
	 * Parts of the chosen date and time, kept between the two picker callbacks; each new time is
	 * joined to the last stored date.
	 */
	String date;
	String time;

	private static final int DATE_DIALOG = 0;
	private static final int TIME_DIALOG = 1;

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		DatePickerDialog.OnDateSetListener dateListener = null;
		TimePickerDialog.OnTimeSetListener timeListener = null;
		switch (id) {

		case DATE_DIALOG:
			// The calendar is refreshed each time a dialog is created, so the picker opens at the
			// current moment.
			calendar = Calendar.getInstance();

			dateListener = new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker dp, int year, int month,
						int dayOfMonth) {
					// DatePicker months are zero-based, so month 0 is written as 1. No padding is
					// added: month 2 and day 5 give "-3-5" after the year.
					date = new StringBuilder().append(year).append("-")
							.append(month + 1).append("-").append(dayOfMonth)
							.toString();
				}
			};
			dialog = new DatePickerDialog(this, dateListener,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			break;

		case TIME_DIALOG:
			calendar = Calendar.getInstance();

			timeListener = new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// Hour and minute are not padded, so 9 and 5 give "9:5". The label becomes the
					// date, a space and the time; if no date was set first, the date part is the
					// text "null".
					time = new StringBuilder().append(hourOfDay).append(":")
							.append(minute).toString();
					tvSetClock.setText(new StringBuilder().append(date)
							.append(" ").append(time).toString());
				}
			};
			// The false argument opens the picker in 12-hour mode.
			dialog = new TimePickerDialog(this, timeListener,
					calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), false);
			break;
		}
		return dialog;
	}

	private final class DateTimeOnClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The picker receives tvSetClock, the same view that inputVerify and the submit
			// handler read the time from.
			DateTimePickerDialog dateTimePicKDialog = new DateTimePickerDialog(
					CommunicationServiceSubmitActivity.this);
			dateTimePicKDialog.dateTimePicKDialog(tvSetClock, 0);

		}
	}

	/**
	 * 提交申请
	 */
	private void SubmitThread() {
		dialog = ProgressDialogStyle.createDialog(this);
		dialog.setMessage("正在提交申请");
		new Thread(new Runnable() {
			@Override
			public void run() {
				PublicApi api = new PublicApi();

				// The order built by the submit click is sent through PublicApi; on failure
				// nothing is shown and the screen stays open.
				RequestResult infoResult = api.addOrder(order);
				if (infoResult.isCorrect()) {
					Intent intent = new Intent();
					intent.setClass(CommunicationServiceSubmitActivity.this,CommunicationServicesSubmitSuccessfulActivity.class);
					startActivity(intent);
					// Finishing removes this screen, so going back from the success screen does
					// not return to the filled-in form.
					finish();
				}
				// The progress dialog is dismissed on both outcomes.
				dialog.dismiss();
			}
		}).start();
		dialog.show();

	}

}
