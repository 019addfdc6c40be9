/*
 * Shows an AlertDialog built around a date picker and a 24-hour time picker, both inflated from
 * one layout. The picked values reach the target TextView only when the positive button is
 * pressed. Cancel leaves the TextView unchanged.
 */
package com.valvinor.ui.widgets;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.valvinor.R;

/**
 * Picks a date and a time in one dialog and writes them as "yyyy-MM-dd HH:mm" into a TextView.
 */
public class DateTimePickerDialog {
	private Activity activity;

	public DateTimePickerDialog(Activity activity) {
		this.activity = activity;
	}

	public void dateTimePicKDialog(final TextView target, int type) {
		View view = activity.getLayoutInflater().inflate(R.layout.datetime, null);
		final DatePicker datePicker = (DatePicker) view.findViewById(R.id.datepicker);
		final TimePicker timePicker = (TimePicker) view.findViewById(R.id.timepicker);
		timePicker.setIs24HourView(true);
		AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("选择时间").setView(view)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// DatePicker months count from 0, so month index 2 prints as 03. %02d pads
						// hour 9 and minute 5 to 09:05.
						target.setText(String.format("%d-%02d-%02d %02d:%02d", datePicker.getYear(),
								datePicker.getMonth() + 1, datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute()));
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
	}
}
