/*
 * Lists the current user's own house listings and lets them edit or delete one. getData fetches
 * the list with UserApi.getMyHouseInfo on a worker thread and installs a
 * MyRentalInformationAdapter on the UI thread. A tap opens the edit screen only for items whose
 * state is 0. A long press stores the item in the shared house field and opens a custom delete
 * dialog. A confirmed delete calls delHouse off the UI thread; on success it starts a fresh
 * instance of this activity and finishes the current one, so the list is reloaded from the server.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.House;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.adapter.MyRentalInformationAdapter;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.util.List;

public class MyRentalInformationActivity extends Activity {

	private ImageButton btnBack;
	
	List<House> listHouse;
	
	private ListView listView;
	ProgressDialogStyle dialog;
	/**
	 * The item last tapped or long-pressed; the delete runnables read its id, so it must be set
	 * before a delete dialog is shown.
	 */
	House house;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.my_rental_information);
		findId();
		getData();
		setListen();

	}

	private void findId() {
		btnBack = (ImageButton) findViewById(R.id.return_button);
		listView = (ListView) findViewById(R.id.listView);
	}

	private void setListen() {
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			@SuppressLint("NewApi")
			public void onClick(View view) {
				onBackPressed();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				house = (House) parent.getItemAtPosition(position);
				// Only state 0 can be edited; any other state shows a toast saying the listing has
				// passed review and cannot be changed.
				if (house.getState() == 0) {
					Intent intent = new Intent();
					intent.setClass(MyRentalInformationActivity.this,
							HouseReleaseRentalEditActivity.class);
					// Uses the same "myHouseId" key that the detail screen reads.
					intent.putExtra("myHouseId", house.getId());
					startActivity(intent);
					// finish removes this list from the back stack, so Back from the editor does
					// not return to it.
					finish();
				} else {
					Toast.makeText(MyRentalInformationActivity.this,
							"该信息已通过审核，不能修改", Toast.LENGTH_SHORT).show();
				}
			}

		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				house = (House) parent.getItemAtPosition(position);
				showDeleteDialog();
				// Returning true consumes the long press, so the item click handler does not also
				// fire.
				return true;
			}
		});
	}

	private void getData() {
		dialog = ProgressDialogStyle.createDialog(this);
		dialog.setMessage("正在加载...");
		new Thread(new Runnable() {

			@Override
			public void run() {
				UserApi api = new UserApi();
				final RequestResult result = api.getMyHouseInfo(App.getUser(
						MyRentalInformationActivity.this).getUserId());
				if (result.isCorrect()) {
					runOnUiThread(new Runnable() {

						@SuppressWarnings("unchecked")
						@Override
						public void run() {
							// Unchecked cast of the server object stored under "my_house_Info".
							listHouse = (List<House>) result
									.getObj("my_house_Info");
							listHouse.get(0).getdName();
							MyRentalInformationAdapter adapter = new MyRentalInformationAdapter(
									listHouse, MyRentalInformationActivity.this);
							listView.setAdapter(adapter);
						}
					});
				} else {
					dialog.dismiss();
					// A Toast needs a Looper, which this worker has not, so it is shown on the UI thread.
					runOnUiThread(new Runnable() {
						public void run() {
							Toast.makeText(MyRentalInformationActivity.this, "您没有发布租售信息", Toast.LENGTH_SHORT).show();
						}
					});
				}
				// Reached on both the success and the failure path, so the dialog closes whichever
				// way the request ends.
				dialog.dismiss();
				
			}
		}).start();
		dialog.show();
	}

	/**
	 * Builds a standard AlertDialog confirmation whose positive button does the same
	 * delete-and-reload as showDeleteDialog; the negative button only closes it.
	 */
	private void DeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(MyRentalInformationActivity.this);
		builder.setTitle("提示");
		builder.setMessage("您要删除该信息吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				new Thread(new Runnable() {

					@Override
					public void run() {
						UserApi api = new UserApi();
						final RequestResult result = api.delHouse(house.getId());
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if(result.isCorrect()){
									Toast.makeText(MyRentalInformationActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
									// Starting a new instance and finishing this one reloads the
									// list, so the deleted item disappears.
									Intent intent=new Intent(MyRentalInformationActivity.this, MyRentalInformationActivity.class);
									startActivity(intent);
									finish();
								}else{
									// On failure the activity stays as it is and only the server's
									// message is shown.
									Toast.makeText(MyRentalInformationActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
								}
							}
						});
						
					}
				}).start();
			}
		});
		builder.setNegativeButton("取消", null);
		builder.setIcon(android.R.drawable.ic_dialog_info);
		builder.show();
	}

	private void showDeleteDialog() {
		// The dialog is shown before its content is replaced, because an AlertDialog installs its
		// own layout when it is first shown and would overwrite an earlier setContentView.
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.delete_dialog);
		Button ok = (Button) window.findViewById(R.id.confirm_btn);
		// The shared confirm button from the delete_dialog layout is relabelled "删除" here.
		ok.setText("删除");
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes at once; the delete then runs on a worker thread and reports
				// back through a toast.
				dlg.cancel();
				new Thread(new Runnable() {

					@Override
					public void run() {
						UserApi api = new UserApi();
						// Deletes the item recorded by the long-press handler.
						final RequestResult result = api.delHouse(house.getId());
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if(result.isCorrect()){
									Toast.makeText(MyRentalInformationActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
									Intent intent=new Intent(MyRentalInformationActivity.this, MyRentalInformationActivity.class);
									startActivity(intent);
									finish();
								}else{
									Toast.makeText(MyRentalInformationActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
								}
							}
						});
						
					}
				}).start();
			}
		});
		Button cancel = (Button) window.findViewById(R.id.cancel_btn);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
}
