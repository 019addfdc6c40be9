/*
 * An adapter for a list of shops given as maps. Each row shows the shop's name and phone texts,
 * and its call button opens the dialer with that number. The context is kept so the click handler
 * can start the dial activity.
 */
package com.valvinor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvinor.R;

import java.util.HashMap;
import java.util.List;

/**
 * Lists takeaway shops: rows are maps keyed "name" and "phone"; the call button dials the phone.
 */
public class TakeawayAdatper extends BaseAdapter {
	private LayoutInflater inflater;
	private List<HashMap<String, Object>> list;
	private Context context;

	public TakeawayAdatper(List<HashMap<String, Object>> list, Context context) {
		this.list = list;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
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
			convertView = inflater.inflate(R.layout.takeaway_item, null);
		}
		HashMap<String, Object> data = list.get(position);
		// Concatenation turns whatever object the map holds under phone, such as a number, into
		// text. That text is used both for display and for the dial URI.
		final String phone = "" + data.get("phone");
		((TextView) convertView.findViewById(R.id.takeaway_type)).setText("" + data.get("name"));
		((TextView) convertView.findViewById(R.id.takeaway_phone)).setText(phone);
		// A new listener is set on every bind. A recycled row therefore dials the phone of the
		// item it now shows, which the listener captures through the final local.
		convertView.findViewById(R.id.takeaway_call).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in and leaves placing the
				// call to the user.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				context.startActivity(intent);
			}
		});
		return convertView;
	}
}
