/*
 * Lists the housekeeping service categories for the user's pid and opens the provider list for the
 * one tapped. onCreate binds the views, sets the listeners and runs LoadTask. LoadTask shows a
 * progress dialog in onPreExecute on the UI thread, calls getHomemakingType in doInBackground on a
 * worker thread, and in onPostExecute either fills the list adapter or shows a toast. Each list
 * row is one Map, and a tap forwards its "id" and "typeName" to LifeHousekeepingNextOneActivity.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.UserApi;
import com.valvinor.ui.adapter.LifeHousekeepingAdatper;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.util.List;
import java.util.Map;

/**
 * 小区居家生活
 */
public class LifeHousekeepingActivity extends Activity {
	
	private ImageButton ibtBack;
	private ListView listView;
	/**
	 * Rows taken from the "homemaking_type" entry of the result; the adapter shows them, and item
	 * clicks read them back through getItemAtPosition.
	 */
	private List<Map<String, Object>> listMap;
	
	@Override
	public void onCreate(Bundle savedInstanceStance){
		super.onCreate(savedInstanceStance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.life_housekeeping);
		
		findId();
		setListener();
		getData();
	}

	private void findId() {
		ibtBack = (ImageButton)findViewById(R.id.return_button);
		listView = (ListView)findViewById(R.id.domestic_life_listview);
	}
	
	private void setListener() {
		ibtBack.setOnClickListener(new OnClickListener() {
			
			@Override
			@SuppressLint({ "NewApi", "NewApi" })
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// getItemAtPosition returns the row Map the adapter was built from.
				Map<String, Object> homemaking = (Map<String, Object>)parent.getItemAtPosition(position);
				Intent intent = new Intent();
				intent.setClass(LifeHousekeepingActivity.this, LifeHousekeepingNextOneActivity.class);
				// The id must print as a whole number: Integer 7 becomes "7" and then 7, while a
				// value that prints as "7.0" makes parseInt throw NumberFormatException.
				intent.putExtra("type", Integer.parseInt(""+homemaking.get("id")));
				// The next screen shows this text as its title.
				intent.putExtra("typeName", ""+homemaking.get("typeName"));
				startActivity(intent);
			}
		});
	}

	private void getData() {
		LoadTask task = new LoadTask();
		task.execute();
	}
	
	
	/**
	 * Inner (non-static) class, so it can reach listView, listMap and the activity context.
	 */
	class LoadTask extends AsyncTask<String, String, RequestResult>{
		
		ProgressDialogStyle dialogStyle = null;
		
		@Override
		protected void onPreExecute() {
			dialogStyle = ProgressDialogStyle.createDialog(LifeHousekeepingActivity.this);
			dialogStyle.setMessage("正在加载...");
			dialogStyle.show();
		}
		
		@Override
		protected RequestResult doInBackground(String... params) {
			UserApi api = new UserApi();
			// Runs on the worker thread; categories are requested by the user's pid.
			RequestResult result = api.getHomemakingType(App.getUser(LifeHousekeepingActivity.this).getPid());
			return result;
		}
	
		@Override
		protected void onPostExecute(RequestResult result) {
			// Any exception while casting or building the adapter is caught so that the dialog is
			// still dismissed; the list then stays empty.
			try{
				if(result.isCorrect()){
					listMap = (List<Map<String,Object>>)result.getObj("homemaking_type");
					LifeHousekeepingAdatper adapter = new LifeHousekeepingAdatper(listMap, LifeHousekeepingActivity.this);
					listView.setAdapter(adapter);
				}else{
					Toast.makeText(LifeHousekeepingActivity.this, "加载失败...", Toast.LENGTH_SHORT).show();
				}
				dialogStyle.dismiss();
			}catch(Exception e){
				dialogStyle.dismiss();
				e.printStackTrace();
			}
		}
	}

}
