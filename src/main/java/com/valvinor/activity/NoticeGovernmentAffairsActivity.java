/*
 * Shows government-affairs notices from the local database, rendered by the same adapter class as
 * the community notices, then passes the list to DBAdapter.updateGovernments. updateState is
 * called from the end of getData, after the adapter is set, so the write always follows the load.
 * No exception is caught in either step.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ListView;

import com.valvinor.R;
import com.valvinor.api.model.Notify;
import com.valvinor.ui.adapter.NoticeCommunityAdatper;
import com.valvinor.utils.DBAdapter;

import java.util.List;

public class NoticeGovernmentAffairsActivity extends Activity {
	
	private ImageButton btnBack;
	private ListView listView;
	List<Notify> lists=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice_government_affairs);
		findId();
		setListen();
		getData();
	}
	
	private void findId(){
		btnBack=(ImageButton)findViewById(R.id.return_button);
		listView=(ListView)findViewById(R.id.listview);
	}
	
	private void setListen(){
		btnBack.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	@SuppressWarnings("deprecation")
	private void  getData(){
		DBAdapter db=new DBAdapter(this);
		db.open();
		lists=db.getGovernmentNotifys();
		db.close();
		// Both notice screens hold lists of Notify, which is why the community adapter class can
		// render these rows too.
		NoticeCommunityAdatper adapter1=new NoticeCommunityAdatper(lists, this);
		listView.setAdapter(adapter1);
		updateState();
	}
	/**
	 * The list goes to updateGovernments as loaded, with no null or size check.
	 */
	private void updateState(){
		DBAdapter db=new DBAdapter(this);
		db.open();
		db.updateGovernments(lists);
		db.close();
	}
}
