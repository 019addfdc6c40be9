/*
 * Shows two list rows for each street map: an even position is a title row with "name", and an odd
 * position is a details row with "address" and "phone". Position p belongs to street p/2.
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
 * 街道信息: each street shows as a title row (its name) followed by a row with its address and
 * phone.
 */
public class StreetAdapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;

	public StreetAdapter(Context context, List<Map<String, Object>> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Two rows per street, so 3 streets give 6 rows.
		return list.size() * 2;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position / 2);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// With two view types, the list gives getView a recycled view of the same layout, so the
		// inflate-once checks hold.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Position 5 gives type 1, a details row for street 2.
		return position % 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Both rows of a pair read the same map; a missing key shows as "null".
		Map<String, Object> street = list.get(position / 2);
		if (getItemViewType(position) == 0) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.street_title, null);
			}
			((TextView) convertView.findViewById(R.id.street_title)).setText(street.get("name") + "");
		} else {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.street_list_item, null);
			}
			((TextView) convertView.findViewById(R.id.item_address)).setText(street.get("address") + "");
			((TextView) convertView.findViewById(R.id.item_number)).setText(street.get("phone") + "");
		}
		return convertView;
	}
}
