/*
 * Lists courier messages read from the local database and then passes that list to
 * DBAdapter.updateExpress. onCreate calls getData before updateState, so updateState works on the
 * list that getData stored in the field. Both steps catch any exception and print it, so a
 * database failure leaves the screen open instead of crashing.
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
import com.valvinor.model.ExpressModel;
import com.valvinor.ui.adapter.NoticeCourierAdatper;
import com.valvinor.utils.DBAdapter;

import java.util.List;

public class NoticeCourierActivity extends Activity {
	
	private ImageButton btnBack;
	private ListView listView;
	List<ExpressModel> lists=null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notice_courier);
		findId();
		setListen();
		getData();
		// If getData failed before assigning lists, the field is still null here; updateState
		// passes it on as is, and any exception that causes is caught inside updateState.
		updateState();
	}
	
	private void findId(){
		btnBack=(ImageButton)findViewById(R.id.return_button);
		listView=(ListView)findViewById(R.id.listview);
	}
	
	private void  setListen(){
		btnBack.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}
	@SuppressWarnings("deprecation")
	private void getData(){
		// On any exception the list view gets no adapter and stays empty, and the stack trace is
		// only printed.
		try {
			DBAdapter db=new DBAdapter(this);
			db.open();
			lists=db.getMessages();
			db.close();
			NoticeCourierAdatper adapter1=new NoticeCourierAdatper(lists, this);
			listView.setAdapter(adapter1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void updateState(){
		try {
			DBAdapter db=new DBAdapter(this);
			db.open();
			db.updateExpress(lists);
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
