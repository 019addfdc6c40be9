/*
 * Lists the current user's parking spaces and opens the payment screen for the one tapped. getData
 * fetches the list from PaymentApi on a worker thread while a progress dialog shows, then hands it
 * to MyParkingSpaceAdatper on the UI thread. The item click reads the CarPlace back from the
 * adapter and passes its car id as the carPlaceId extra that MyParkingSpacePaymentActivity reads
 * in onCreate.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.CarPlace;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PaymentApi;
import com.valvinor.ui.adapter.MyParkingSpaceAdatper;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.util.List;

/**
 * 我的车位页面
 */
public class MyParkingSpaceActivity extends Activity {
	private ImageButton imbtn;
	private ListView listView;
	private TextView tvTitle;
	/**
	 * Assigned only on the UI thread after a correct result; it stays null when the request is not
	 * correct.
	 */
	List<CarPlace> listCarPlace;
	ProgressDialogStyle dialog;

	@Override
	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rental_of_parking_spaces);
		findView();
		setListener();
		getData();
	}

	private void findView() {
		listView = (ListView) findViewById(R.id.parking_listview);
		imbtn = (ImageButton) findViewById(R.id.return_button);
		tvTitle = (TextView) findViewById(R.id.parking_space_title);
		tvTitle.setText("我的车位");
	}

	private void setListener() {
		imbtn.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's items are the CarPlace objects it was built with, so this cast
				// matches what getData supplied.
				CarPlace cp = (CarPlace) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(MyParkingSpaceActivity.this,
						MyParkingSpacePaymentActivity.class);
				// The key must match the one MyParkingSpacePaymentActivity reads with getInt.
				intent.putExtra("carPlaceId", cp.getCarId());
				startActivity(intent);
			}
		});
	}

	private void getData() {
		dialog = ProgressDialogStyle.createDialog(this);
		dialog.setMessage("正在加载...");
		new Thread(new Runnable() {
			@Override
			public void run() {
				PaymentApi api = new PaymentApi();
				// The blocking request runs here on the worker thread, keyed by the id of the user
				// that App.getUser returns.
				final RequestResult result = api.getMyCarPlace(App.getUser(
						MyParkingSpaceActivity.this).getUserId());
				// A result that is not correct is treated as having no rented spaces and shows a
				// toast instead of a list. The dialog is dismissed on both paths.
				if (result.isCorrect()) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							listCarPlace = (List<CarPlace>) result
									.getObj("my_carplace");
							MyParkingSpaceAdatper adapter = new MyParkingSpaceAdatper(
									listCarPlace, MyParkingSpaceActivity.this);
							listView.setAdapter(adapter);
						}
					});
					dialog.dismiss();
				} else {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(MyParkingSpaceActivity.this,
									"您当前没有租车位", Toast.LENGTH_SHORT).show();
						}
					});
					dialog.dismiss();
				}
			}
		}).start();
		// The dialog is shown after the thread starts, so the request is already under way while
		// it appears.
		dialog.show();
	}
}
