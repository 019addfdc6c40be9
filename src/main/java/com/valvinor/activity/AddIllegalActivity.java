/*
 * Shows a form screen with no title bar where the user picks a car type from a three-item dialog
 * and sees the choice in a text view. onCreate binds the views, attaches the type-picker listener,
 * wires the back button to normal back navigation, and creates the dialog builder last.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvinor.R;

public class AddIllegalActivity extends Activity {
	
	private ImageButton imbtnBack ;
	private LinearLayout linearTypeChoose ;
	private TextView tvCarType ;
	private EditText etCarNum ;
	private EditText etIdentifier ;
	private CheckBox cbAgreement ;
	private Button btnNext ;
	/**
	 * One builder serves every picker dialog. It is assigned at the end of onCreate, after the
	 * listeners are attached, and that order works because clicks are delivered only after
	 * onCreate returns.
	 */
	AlertDialog.Builder builder = null ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar must be removed before setContentView, because Android rejects window
		// feature requests once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.add_illegal);
		// findView has to run before setListener, since setListener dereferences linearTypeChoose
		// and would throw a NullPointerException on an unbound field.
		findView();
		setListener();
		// This looks up the same return_button view that findView already bound, so it only
		// reassigns the field before the listener is attached.
		imbtnBack = (ImageButton)findViewById(R.id.return_button);
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi") @Override
			public void onClick(View v) {
				onBackPressed() ;
			}
		});
		builder= new AlertDialog.Builder(this) ;
	}
	
	private void findView(){
		imbtnBack = (ImageButton) findViewById(R.id.return_button) ;
		linearTypeChoose = (LinearLayout) findViewById(R.id.car_type_choose) ;
		tvCarType = (TextView)findViewById(R.id.car_type) ;
		etCarNum = (EditText)findViewById(R.id.car_number) ;
		etIdentifier = (EditText)findViewById(R.id.car_identifier) ;
		cbAgreement = (CheckBox)findViewById(R.id.car_agreement) ;
		btnNext = (Button)findViewById(R.id.car_next) ;
	}
	private void setListener(){
		linearTypeChoose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCarDialog() ;
			}
		});
	}
	
	/**
	 * Each call overwrites the shared builder's title and items and then creates a fresh dialog.
	 * Tapping index 1, for example, writes carTypes[1] into tvCarType.
	 */
	private void showCarDialog(){
		builder.setTitle("选择车辆类型") ;
		final String [] carTypes = {"摩托车", "小型车", "大型车"} ;
		builder.setItems(carTypes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				tvCarType.setText(carTypes[which]) ;
			}
		}) ;
		builder.create().show() ;
	}
}
