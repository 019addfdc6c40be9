/*
 * Binds housekeeping type maps to rows: "typeName" goes in the type text view and "remark" in the
 * text view with the count id. Recycled rows are reused and only their texts are replaced.
 */
package com.valvinor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvinor.R;

import java.util.List;
import java.util.Map;

/**
 * Lists the housekeeping types: rows are maps keyed "typeName" and "remark" (what the type covers).
 */
public class LifeHousekeepingAdatper extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, Object>> list;

	public LifeHousekeepingAdatper(List<Map<String, Object>> list, Context context) {
		this.list = list;
		// Gets the inflater from the context's system service.
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.life_housekeeping_item, null);
		}
		Map<String, Object> data = list.get(position);
		((TextView) convertView.findViewById(R.id.domestic_life_type)).setText("" + data.get("typeName"));
		((TextView) convertView.findViewById(R.id.domestic_life_count)).setText("" + data.get("remark"));
		return convertView;
	}
}
