/*
 * Shows the first level of the guide as a list. onCreateView inflates the layout, attaches the
 * click handler and calls getData. getData fetches the handle types on a worker thread and binds
 * them through GuideLevel1Adapter on the UI thread. Tapping a row opens GuideLevel2Activity with
 * the row's "id" as "type" and its "name" as "title".
 */
package com.valvinor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PublicApi;
import com.valvinor.ui.adapter.GuideLevel1Adapter;

import java.util.List;
import java.util.Map;

public class GuideFragMentLevel1 extends Fragment{
	List<Map<String, Object>> list;
	ListView listView;
	Boolean firstRun=true;
	public static Boolean needUpdate=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.guide_level1_activity,
				container, false);
		// findId must come first, since setListen and the later adapter binding use the listView
		// it sets.
		findId(view);
		setListen();
		getData();
		return view;
	}

		
	private void setListen() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					@SuppressWarnings("unchecked")
					Map<String, Object> tempMap = (Map<String, Object>) parent
							.getItemAtPosition(position);

					Intent intent = new Intent();
					intent.setClass(getActivity(), GuideLevel2Activity.class);
					// The id is parsed from its string form, so it works whether the map holds a
					// number or a string; a non-numeric id throws NumberFormatException.
					intent.putExtra("type", Integer.parseInt(tempMap.get("id")
							.toString()));
					// Concatenating with "" turns a missing name into the text "null" instead of a
					// null extra.
					intent.putExtra("title", tempMap.get("name") + "");
					GuideFragMentLevel1.this.startActivity(intent);
				}
			});
	}

	private void findId(View view) {

		listView = (ListView) view.findViewById(R.id.guide_level1_list_view);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	
	private void getData() {
		// Captured here: once the fragment is detached, getActivity() is null on the worker thread.
		final Activity activity = getActivity();
		new Thread(new Runnable() {

			@Override
			public void run() {
				final PublicApi pa = new PublicApi();

				final RequestResult ResultInfo = pa.getHandleType();
				// On a failed result the list stays empty and no message is shown.
				if (ResultInfo.isCorrect()) {
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {

							@SuppressWarnings("unchecked")
							List<Map<String, Object>> listmap = (List<Map<String, Object>>) ResultInfo
									.getObj("handle_type");
							GuideLevel1Adapter adapter = new GuideLevel1Adapter(
									activity, listmap);
							// Runs on the UI thread through the captured activity, so the adapter
							// is set on the thread that owns the ListView.
							listView.setAdapter(adapter);

						}
					});
				}

			}
		}).start();

	}

}
