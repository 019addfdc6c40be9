/*
 * Shows the streets of the user's region in a list. onCreateView inflates the layout, reads the
 * stored region id from preferences and starts getData. getData queries the server on a new thread
 * and, on a correct result, builds a StreetAdapter from the street_info entry on the UI thread. A
 * stored region id of 0 is queried as region 1.
 */
package com.valvinor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PublicApi;
import com.valvinor.ui.adapter.StreetAdapter;
import com.valvinor.utils.PrefsWrapper;

import java.util.List;
import java.util.Map;

/**
 *            街道信息页面
 * 
 */
public class StreetFragMent extends Fragment{
	
	List<Map<String, Object>> list;
	ListView listView;
	RequestResult result;
	public static Boolean needUpdate = false;
	Boolean firstRun = true;
	/**
	 * The default of 1 is overwritten in onCreateView by the stored preference value.
	 */
	int regionId = 1; // 区ID

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.street_activity, container,
				false);
		findId(view);
		setListen();
		regionId = new PrefsWrapper(getActivity()).getInt("regionId");
		getData();
		return view;
	}

	// 事件监听
	private void setListen() {

	}

	// 找到相对应的ID
	private void findId(View view) {
		listView = (ListView) view.findViewById(R.id.street_list_view);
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
				PublicApi api = new PublicApi();
				// 0 is queried as region 1; any other value is sent as it is.
				if (regionId == 0) {
					result = api.getStreet(1);
				} else {
					result = api.getStreet(regionId);
				}
				// On an incorrect result nothing is posted, so the list keeps no adapter.
				if (result.isCorrect()) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Reads the shared result field, which holds the response assigned by
							// the worker above.
							List<Map<String, Object>> list = (List<Map<String, Object>>) result.getObj("street_info");
							StreetAdapter adapter = new StreetAdapter(activity, list);
							listView.setAdapter(adapter);
						}
					});
				}

			}
		}).start();
	}

}
