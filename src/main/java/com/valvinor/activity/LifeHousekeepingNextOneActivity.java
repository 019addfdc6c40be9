/*
 * Lists the providers in one housekeeping category, whose id and name come from the previous
 * screen's intent extras "type" and "typeName". getData shows a progress dialog and starts a
 * thread that calls getHomemakingInfo(type). All handling of the result, including the success
 * check, is posted to the UI thread, where a list of Homemaking objects fills the adapter or a
 * toast reports failure. Tapping a provider opens LifeHousekeepingNextTwoActivity with that
 * provider's id.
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

import com.valvinor.R;
import com.valvinor.api.model.Homemaking;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.adapter.LifeHousekeepingNextOneAdapter;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.util.List;

/**
 * 第二页家政页面
 */
public class LifeHousekeepingNextOneActivity extends Activity {
	
	private ImageButton imbBack;
	private TextView tvTypeTitle;
	private ListView listView;
	/**
	 * Provider list from the "homemaking_info" entry; the list adapter shows it and item clicks
	 * read entries back from it.
	 */
	private List<Homemaking> homemakings;
	
	/**
	 * Category id; getInt yields 0 when the extra is absent.
	 */
	int type;
	String typeName;
	
	/**
	 * Shown by getData before the thread starts and dismissed in the posted runnable.
	 */
	ProgressDialogStyle dialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.life_housekeeping_next_one);
		
		// read the extras before the loader thread uses type
		type = getIntent().getExtras().getInt("type");
		typeName = getIntent().getExtras().getString("typeName");
		
		findId();
		setListener();
		getData();
		
		// Works after getData because the worker touches only listView, and only through the
		// UI-thread runnable.
		tvTypeTitle.setText(typeName);
		
	}

	private void findId() {
		imbBack = (ImageButton)findViewById(R.id.return_button);
		tvTypeTitle = (TextView)findViewById(R.id.domestic_life_cleaning_title);
		listView = (ListView)findViewById(R.id.domestic_life_cleaning_listview);
	}
	
	private void setListener() {
		imbBack.setOnClickListener(new OnClickListener() {
			
			@Override
			@SuppressLint({ "NewApi", "NewApi" })
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Each list item is a Homemaking, the element type of the list the adapter was
				// built from.
				Homemaking homemaking = (Homemaking)parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(LifeHousekeepingNextOneActivity.this, LifeHousekeepingNextTwoActivity.class);
				// LifeHousekeepingNextTwoActivity's loader reads this back with getInt under the
				// same key.
				intent.putExtra("homemakingId", homemaking.getId());
				intent.putExtra("typeName", homemaking.getType());
				startActivity(intent);
			}
		});
	}

	private void getData() {
		dialog = ProgressDialogStyle.createDialog(this);
		dialog.setMessage("正在加载...");
		dialog.show();
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				final RequestResult result;
				UserApi api = new UserApi();
				// Blocking call on the worker thread; the result is final so the posted runnable
				// can capture it.
				result = api.getHomemakingInfo(type);
					// Unlike the payment screen, the isCorrect check runs on the UI thread, so
					// every view and dialog call happens there.
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if(result.isCorrect()){
								// The result must hold a List of Homemaking under
								// "homemaking_info" for the adapter and the click cast to work.
								homemakings = (List<Homemaking>)result.getObj("homemaking_info");
								LifeHousekeepingNextOneAdapter adapter = new LifeHousekeepingNextOneAdapter(homemakings, LifeHousekeepingNextOneActivity.this);
								listView.setAdapter(adapter);
							}else{
								dialog.dismiss();
								Toast.makeText(LifeHousekeepingNextOneActivity.this, "加载失败...", Toast.LENGTH_SHORT).show();
							}
							dialog.dismiss();
						}
					});
			}
		}).start();
	}
	

}
