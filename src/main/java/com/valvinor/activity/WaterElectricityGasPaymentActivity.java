/*
 * Bill lookup screen for water, electricity or gas, selected by the "payType" extra. Tapping the
 * unit row fetches that type's agencies on a worker thread and shows them in a chooser; the chosen
 * item sets the unit name and agencyCode, and typeCode comes from the first entry. Next validates
 * the form and queries the amount due with agencyCode, the house number and typeCode. A success
 * code forwards the bill fields to PaymentDetailActivity; any other code shows the server's
 * message. The fields result, payTypeList, agency, code, typeCode and agencyCode are shared
 * between these steps.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.R;
import com.valvinor.api.model.PayType;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PaymentApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.util.List;
import java.util.Map;

public class WaterElectricityGasPaymentActivity extends Activity {

	private ImageView imbtnBack;
	private TextView tvTitle;
	private LinearLayout llPayUint;
	private TextView tvPayUnitName;
	private TextView tvHouseNumber;
	private CheckBox checkBox;
	int payType;
	private Button btnNext;
	RequestResult result;
	List<PayType> payTypeList;
	AlertDialog.Builder builder;
	/**
	 * Parallel arrays filled by showAgencyDialog: the chooser index picks the same position in
	 * both.
	 */
	String[] agency;
	String[] code;
	String typeCode;
	String agencyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.water_electricity_gas_payment);
		builder = new AlertDialog.Builder(this);
		// The launching intent must carry an int "payType" extra; findId and both click handlers
		// read it.
		payType = getIntent().getExtras().getInt("payType");
		findId();
		setListen();
	}

	private void findId() {
		imbtnBack = (ImageView) findViewById(R.id.return_button);
		tvTitle = (TextView) findViewById(R.id.title_type);
		// 2 shows the electricity title, 3 the gas title, and any other value the water title.
		if (payType == 2) {
			tvTitle.setText("电费");
		} else if (payType == 3) {
			tvTitle.setText("煤气费");
		} else {
			tvTitle.setText("水费");
		}
		tvPayUnitName = (TextView) findViewById(R.id.pay_unit_name);
		tvHouseNumber = (TextView) findViewById(R.id.house_number);
		llPayUint = (LinearLayout) findViewById(R.id.layout_pay_unit);
		checkBox = (CheckBox) findViewById(R.id.checkbox);
		btnNext = (Button) findViewById(R.id.next_button);
	}

	private void setListen() {
		imbtnBack.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				onBackPressed();
			}
		});
		llPayUint.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				final ProgressDialogStyle dialog = ProgressDialogStyle
						.createDialog(WaterElectricityGasPaymentActivity.this);
				dialog.setMessage("正在加载...");
				new Thread(new Runnable() {
					public void run() {
						PaymentApi api = new PaymentApi();
						// Each of types 1, 2 and 3 requests the pay types for that same number.
						if (payType == 2) {
							result = api.gePayType(2);
						} else if (payType == 1) {
							result = api.gePayType(1);
						} else if (payType == 3) {
							result = api.gePayType(3);
						}
						payTypeList = (List<PayType>) result.getObj("pay_type");
						if (result.isCorrect()) {
							runOnUiThread(new Runnable() {
								public void run() {
									// Every agency in the list shares the first entry's type code;
									// an empty list leaves typeCode null.
									typeCode = payTypeList.isEmpty() ? null : payTypeList.get(0).getTypeCode();
									showAgencyDialog();
								}
							});
						}
						dialog.dismiss();
					}
				}).start();
				dialog.show();
			}
		});
		btnNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (inputVerify()) {
					final ProgressDialogStyle dialog = ProgressDialogStyle.createDialog(WaterElectricityGasPaymentActivity.this);
					dialog.setMessage("正在加载...");
					new Thread(new Runnable() {
						public void run() {
							PaymentApi api = new PaymentApi();
							String userCode = tvHouseNumber.getText().toString();
							// Uses agencyCode from the chooser and typeCode from the earlier load,
							// so a unit must already have been picked from the chooser.
							final RequestResult result = api.queryPayable(agencyCode, userCode, typeCode);
							if (result.isCorrect()) {
								@SuppressWarnings("unchecked")
								final Map<String, Object> payable = (Map<String, Object>) result.getObj("payable_info");
								// Only the exact string "0000000" counts as success; any other
								// code shows the server's resultMessage in a toast.
								if (payable.get("resultCode").equals("0000000")) {
									Intent intent = new Intent(WaterElectricityGasPaymentActivity.this, PaymentDetailActivity.class);
									intent.putExtra("agency", tvPayUnitName.getText().toString());
									intent.putExtra("username", payable.get("username").toString());
									intent.putExtra("totalPayable", payable.get("totalPayable").toString());
									intent.putExtra("userCode", payable.get("userCode").toString());
									// Each bill field is converted with toString before it is
									// passed on, so the detail screen receives plain strings.
									intent.putExtra("payables", payable.get("payables").toString());
									intent.putExtra("month", payable.get("month").toString());
									startActivity(intent);
									dialog.dismiss();
								} else {
									runOnUiThread(new Runnable() {
										public void run() {
											Toast.makeText(WaterElectricityGasPaymentActivity.this, payable.get("resultMessage").toString(),Toast.LENGTH_SHORT).show();
											dialog.dismiss();
										}
									});
								}
							} else {
								dialog.dismiss();
							}

						}
					}).start();
					dialog.show();
				}

			}
		});
	}

	private void showAgencyDialog() {
		// Rebuilt on each load, so the chooser always reflects the latest list; an item's index
		// selects its name and code together.
		agency = new String[payTypeList.size()];
		code = new String[payTypeList.size()];
		for (int i = 0; i < payTypeList.size(); i++) {
			agency[i] = payTypeList.get(i).getAgency();
			code[i] = payTypeList.get(i).getAgencyCode();
		}
		builder.setTitle("选择缴费机构");
		builder.setItems(agency, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				tvPayUnitName.setText(agency[id]);
				agencyCode = code[id];
			}
		});
		builder.create().show();
	}

	/**
	 * Checks the unit name, then the house number, then the agreement box, and shows a toast only
	 * for the first one that fails. For example, a chosen unit with an empty house number shows
	 * the house-number toast and returns false.
	 */
	private Boolean inputVerify() {
		Boolean result = false;
		String UnitName = tvPayUnitName.getText().toString();
		String HouseNumber = tvHouseNumber.getText().toString();
		if (UnitName.length() > 0) {
			if (HouseNumber.length() > 0) {
				if (checkBox.isChecked()) {
					result = true;
				} else {
					Toast.makeText(WaterElectricityGasPaymentActivity.this,"请同意缴费协议", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(WaterElectricityGasPaymentActivity.this, "请填写户号",Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(WaterElectricityGasPaymentActivity.this, "请选择缴费单位",Toast.LENGTH_SHORT).show();
		}
		return result;
	}
}
