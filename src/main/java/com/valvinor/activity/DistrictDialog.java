/*
 * Lets a user pick an administrative region and then a community inside it, and saves both to
 * their personal info. The region row and the community row each start a background thread that
 * fetches options through AddressAPI. That thread posts the list to the UI thread, where a list
 * dialog is built from the shared builder. Picking a region stores its id in rid and clears any
 * community choice; picking a community stores did. The commit button sends userId, did and rid in
 * one save call.
 */
package com.valvinor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvinor.R;
import com.valvinor.api.hessian.domain.BaseDataVo;
import com.valvinor.api.hessian.domain.PersonalInfoVo;
import com.valvinor.api.hessian.domain.ReturnInfoVo;
import com.valvinor.hessian.AddressAPI;
import com.valvinor.hessian.PersonalInfoApi;
import com.valvinor.ui.widgets.ProgressDialogStyle;

import java.util.List;

public class DistrictDialog extends Activity {
	/**
	 * Read from the launching intent's "userId" extra; -1 means it was absent, and the activity
	 * finishes at once without building any views.
	 */
	private int userId;
	private LinearLayout llDistrict;
	private LinearLayout llCommunity;
	
	private TextView tvDistrict;
	private TextView tvCommunity;
	/**
	 * Id of the chosen region, -1 until one is picked; the community loader refuses to run while
	 * it is -1.
	 */
	private int rid = -1;
	/**
	 * Id of the chosen community, reset to -1 whenever the region changes, so a community from an
	 * earlier region is never saved with a new one.
	 */
	private int did = -1;
	private Button commit_button;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.district_dialog);
		userId = getIntent().getIntExtra("userId", -1);
		if(userId == -1) {
			Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
			finish();
		}else {
			findView();
			setListen();
			
			// One builder serves both list dialogs; each show method sets a new title and items on
			// it before creating a fresh dialog.
			builder = new AlertDialog.Builder(this);
		}
	}

	private void findView() {
		llDistrict = (LinearLayout) findViewById(R.id.district_layout);
		llCommunity = (LinearLayout) findViewById(R.id.community_layout);
		tvDistrict = (TextView) findViewById(R.id.district_choose_tv);
		tvCommunity = (TextView) findViewById(R.id.community_tv);
		commit_button = (Button) findViewById(R.id.commit_button);
	}
	
	/**
	 * Progress dialog shared by both loaders; every click replaces it with a new instance before
	 * the thread starts.
	 */
	ProgressDialogStyle dialog;
	AlertDialog.Builder builder;
	private void setListen() {
		llDistrict.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				dialog = ProgressDialogStyle.createDialog(DistrictDialog.this);
				dialog.setMessage("正在加载");
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try{
							AddressAPI api = new AddressAPI();
							final List<BaseDataVo> list = api.queryByAllRegion();
							
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									showDistrictDialog(list);
								}
							});
						}catch (Exception e) {}
						// Reached both after a successful post and after a caught exception, so
						// the progress dialog closes either way; after an exception no list dialog
						// appears.
						dialog.dismiss();
					}
				}).start();
				dialog.show();
			}
		});
		
		llCommunity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Community options are queried by region id, so with no region chosen only a
				// toast is shown and nothing is fetched.
				if(rid != -1) {
					dialog = ProgressDialogStyle.createDialog(DistrictDialog.this);
					dialog.setMessage("正在加载");
					new Thread(new Runnable() {
						@Override
						public void run() {
							try{
								AddressAPI api = new AddressAPI();
								final List<BaseDataVo> list = api.queryQuartersByRegionId(rid);
								
								runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										showCommunityDialog(list);
									}
								});
							}catch (Exception e) {}
							dialog.dismiss();
						}
					}).start();
					dialog.show();
				} else {
					Toast.makeText(DistrictDialog.this, "请先选择行政区！", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		commit_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				PersonalInfoVo user = new PersonalInfoVo();
				user.setUserToken(userId);
				// did and rid are sent as they stand, so either may still be -1 if the user never
				// picked one.
				user.setDistrictId(did);
				user.setRegionId(rid);
				PersonalInfoApi api = new PersonalInfoApi();
				ReturnInfoVo reinfo = api.save(user);
				// Both branches show the server's message text; a code of -1 keeps the screen open
				// for another try, any other code closes it.
				if(reinfo.getCode() == -1) {
					Toast.makeText(getApplicationContext(), reinfo.getMessageText(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), reinfo.getMessageText(), Toast.LENGTH_SHORT).show();
					finish();
				}
			}
		});
	}
	String[] pName,cName;
	Integer[] rids,cids;
	private void showDistrictDialog(List<BaseDataVo> list) {
		// The query returns null when it fails, e.g. with the network down.
		if (list == null) {
			Toast.makeText(DistrictDialog.this, "网络连接失败，请检查您的网络是否正常", Toast.LENGTH_SHORT).show();
			return;
		}
		// pName and rids are parallel arrays, so the tapped index selects both label and id:
		// tapping item 2 shows pName[2] and sets rid to rids[2].
		pName = new String[list.size()];
		rids = new Integer[list.size()];
		for(int i=0;i<list.size();i++) {
			pName[i]=list.get(i).getName();
			rids[i]=list.get(i).getId();
		}
		builder.setTitle("选择行政区");  
        builder.setItems(pName, new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int id) { 
            	tvDistrict.setText(pName[id]);
            	rid = rids[id];
            	// Changing region clears the community label and did together, forcing a new
            	// community choice under the new region.
            	tvCommunity.setText("");
            	did = -1;
            }  
        });
        builder.create().show();
	}
	private void showCommunityDialog(List<BaseDataVo> list) {
		if (list == null) {
			Toast.makeText(DistrictDialog.this, "网络连接失败，请检查您的网络是否正常", Toast.LENGTH_SHORT).show();
			return;
		}
		// Same parallel-array scheme as the region list: cName[i] is the label shown and cids[i]
		// the id stored in did when row i is tapped.
		cName = new String[list.size()];
		cids = new Integer[list.size()];
		for(int i=0;i<list.size();i++) {
			cName[i] = list.get(i).getName();
			cids[i]=list.get(i).getId();
		}
		builder.setTitle("选择小区");  
        builder.setItems(cName, new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int id) { 
            	tvCommunity.setText(cName[id]);
            	did = cids[id];
            }  
        });
        builder.create().show();
	}
}
