/*
 * Offers three notice categories: courier, community and government affairs. onCreate binds the
 * views and attaches the listeners, then getData reads unread counts from the local DBAdapter. For
 * each category with a positive count, getData shows a message with the count and makes its tag
 * visible. One shared click listener picks the target activity from the id of the tapped row.
 */
package com.valvinor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.utils.DBAdapter;

public class NoticeActivity extends Activity {

	private ImageButton btnBack;
	private RelativeLayout Courier;
	private RelativeLayout Community;
    private RelativeLayout GovernmentAffairs;
    private TextView courierTag;
    private TextView communityTag;
    private TextView governmentTag;
    private TextView tvCourierCount;
    private TextView tvCommunityCount;
    private TextView tvGovernmentCount;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.notice);
		init();
		setListener();
		getData();
		
	}

	/**
	 * Called only from onCreate, so the counts are not refreshed when the user returns from a
	 * category screen.
	 */
	private void getData() {
		DBAdapter db = new DBAdapter(this);
		// The adapter must be opened before the three count queries.
		db.open();
		int courierCount = db.getUnreadMsgCount();
		int communityCount = db.getUnreadCommunityCount();
		int governmentCount = db.getUnreadGovernmentCount();
		// A count of zero or less leaves the message and tag at the visibility set in the layout.
		if(courierCount > 0){
			tvCourierCount.setText("您有" + courierCount + "个快递到达物管处");
			tvCourierCount.setVisibility(View.VISIBLE);
			courierTag.setVisibility(View.VISIBLE);
		}
		if(communityCount > 0){
			tvCommunityCount.setText("有" + communityCount + "条新通知");
			tvCommunityCount.setVisibility(View.VISIBLE);
			communityTag.setVisibility(View.VISIBLE);
		}
		if(governmentCount > 0){
			 tvGovernmentCount.setText("有" + governmentCount + "条新通知");
			governmentTag.setVisibility(View.VISIBLE);
			 tvGovernmentCount.setVisibility(View.VISIBLE);
		
		}

	}

	/**
	 * Must run before setListener and getData, which use every view field it assigns.
	 */
	private void init(){
		btnBack = (ImageButton) findViewById(R.id.return_button);
		Courier = (RelativeLayout) findViewById(R.id.courier);
		Community = (RelativeLayout) findViewById(R.id.community);
		GovernmentAffairs = (RelativeLayout) findViewById(R.id.government_affairs);
		courierTag = (TextView)findViewById(R.id.courier_tag);
		communityTag = (TextView)findViewById(R.id.community_tag);
		governmentTag = (TextView)findViewById(R.id.government_tag);
		tvCourierCount = (TextView)findViewById(R.id.courier_count); 
		tvCommunityCount = (TextView)findViewById(R.id.community_count); 
		tvGovernmentCount  = (TextView)findViewById(R.id.government_count); 
	}
	private void setListener(){
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			@SuppressLint("NewApi")
			public void onClick(View view) {
				onBackPressed();
			}
		});
		// One listener serves all three rows and chooses the activity by the tapped view's id.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = null;
				if (v.getId() == R.id.courier) {
					intent = new Intent(NoticeActivity.this,NoticeCourierActivity.class);
				} else if (v.getId() == R.id.community) {
					intent = new Intent(NoticeActivity.this,
							NoticeCommunityActivity.class);
				} else if (v.getId() == R.id.government_affairs) {
					intent = new Intent(NoticeActivity.this,
							NoticeGovernmentAffairsActivity.class);
				}
				// intent stays null when the id matches none of the three rows, and then nothing
				// is started.
				if (intent != null)
					startActivity(intent);
			}
		};
		Courier.setOnClickListener(listener);
		Community.setOnClickListener(listener);
		GovernmentAffairs.setOnClickListener(listener);
	}

}
