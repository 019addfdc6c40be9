/*
 * Lists the parking spaces in the current user's district and opens the detail screen for a tapped
 * entry. getData shows a progress dialog and runs the query on a plain background thread. On a
 * correct result the list is passed to the UI thread, wrapped in RentalOfParkingSpacesAdatper and
 * set on the ListView. Tapping a row passes that space's id as the carPlaceId extra, which the
 * detail screen reads.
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

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.CarPlace;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.adapter.RentalOfParkingSpacesAdatper;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.util.List;

public class RentalOfParkingSpancesActivity extends Activity {

	private ImageButton imbtn;
	private ListView listView;
	List<CarPlace> listCarPlace;
	ProgressDialogStyle dialog;

	@Override
	public void onCreate(Bundle savedInstanceStance) {
		super.onCreate(savedInstanceStance);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.rental_of_parking_spaces);
		findView(); // 获取控件Id
		// 设置监听事件
		setListener();
		// 获取网络数据
		getData();
	}

	private void findView() {
		listView = (ListView) findViewById(R.id.parking_listview);
		imbtn = (ImageButton) findViewById(R.id.return_button);
	}

	private void setListener() {
		imbtn.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			public void onClick(View v) {
				RentalOfParkingSpancesActivity.this.onBackPressed();
			}
		});
		// 点击ListView事件
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// getItemAtPosition returns the adapter's item for that row, which is cast to
				// CarPlace.
				CarPlace carPlace = (CarPlace) parent.getItemAtPosition(pos);
				// 跳转到车位租售详情界面
				Intent intent = new Intent();
				intent.setClass(RentalOfParkingSpancesActivity.this,
						RentalOfParkingSpacesDetail.class);
				// The key carPlaceId must match the one RentalOfParkingSpacesDetail reads in
				// onCreate.
				intent.putExtra("carPlaceId", carPlace.getCarId());
				RentalOfParkingSpancesActivity.this.startActivity(intent);

			}
		});
	}
	
	/**
	 * 获取所有租车位
	 */
	private void getData(){
		dialog = ProgressDialogStyle.createDialog(this);
		dialog.setMessage("正在加载...");
		new Thread(new Runnable(){
			public void run() {
				UserApi api = new UserApi();
				// The district comes from the stored user via App.getUser. The call blocks, so it
				// runs on this worker thread.
				final RequestResult result = api.getCarPlace(App.getUser(RentalOfParkingSpancesActivity.this).getDistrictId());
				if (result.isCorrect()){
					
					// Views may only be touched on the UI thread, so the list and the adapter are
					// set through runOnUiThread.
					RentalOfParkingSpancesActivity.this.runOnUiThread(new Runnable(){
						public void run() {
							listCarPlace = (List<CarPlace>) result.getObj("carPlace_info");
							// 创建Adapter
							RentalOfParkingSpacesAdatper adapter = new RentalOfParkingSpacesAdatper(listCarPlace, RentalOfParkingSpancesActivity.this);
							// listview加载源
							listView.setAdapter(adapter);
						}
					});
					
				}
				// The dialog is dismissed whatever the result. After a failed result the ListView
				// keeps no adapter.
				dialog.dismiss();
			}
		}).start();
		
		// show is called on the UI thread immediately after the worker thread is started.
		dialog.show();
	}

}
