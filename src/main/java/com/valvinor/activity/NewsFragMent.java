/*
 * Lists items for the chosen region. onCreateView reads the saved region, getData fetches through
 * load() on a worker thread and binds the rows on the UI thread, and a tap opens the detail
 * activity with the row id. Every screen-specific value sits in a package field, so a subclass can
 * swap layouts, keys and the request without touching this flow.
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
import android.widget.SimpleAdapter;

import com.valvinor.R;
import com.valvinor.api.model.RequestResult;
import com.valvinor.hessian.PublicApi;
import com.valvinor.utils.PrefsWrapper;

import java.util.List;
import java.util.Map;

/**
 * 新闻页面：所选区的新闻，点击打开新闻详情。PolicyFragMent 以同样方式列出政策。
 */
public class NewsFragMent extends Fragment {
	ListView listView;
	/**
	 * Replaced by the saved preference in onCreateView before any load runs.
	 */
	int regionId = 1; // 区ID
	int layout = R.layout.news_activity, listId = R.id.news_list_view, row = R.layout.news_list_item;
	Class<?> detail = NewsDetailActivity.class;
	/**
	 * extra is the intent key that carries the row id; key names the list inside the server
	 * result.
	 */
	String extra = "type", key = "news_info";
	String[] from = { "title", "source" };
	/**
	 * from and to pair up by index: the first key fills the first view id, the second key the
	 * second.
	 */
	int[] to = { R.id.item_title, R.id.item_desc };

	/**
	 * Subclasses override this to choose the request; it runs on the worker thread.
	 */
	RequestResult load(int regionId) {
		return new PublicApi().getNews(regionId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(layout, container, false);
		listView = (ListView) view.findViewById(listId);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				@SuppressWarnings("unchecked")
				Map<String, Object> tempMap = (Map<String, Object>) parent.getItemAtPosition(position);
				Intent intent = new Intent(getActivity(), detail);
				intent.putExtra(extra, Integer.parseInt(tempMap.get("id").toString()));
				startActivity(intent);
			}
		});
		regionId = new PrefsWrapper(getActivity()).getInt("regionId");
		getData();
		return view;
	}

	private void getData() {
		// Captured here: once the fragment is detached, getActivity() is null on the worker thread.
		final Activity activity = getActivity();
		new Thread(new Runnable() {

			@Override
			public void run() {
				// A region id of 0 falls back to region 1, as StreetFragMent does.
				final RequestResult result = load(regionId == 0 ? 1 : regionId);
				if (result.isCorrect()) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							@SuppressWarnings("unchecked")
							List<Map<String, Object>> list = (List<Map<String, Object>>) result.getObj(key);
							listView.setAdapter(new SimpleAdapter(activity, list, row, from, to));
						}
					});
				}
			}
		}).start();
	}

}
