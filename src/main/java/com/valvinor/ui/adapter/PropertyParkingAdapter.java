package com.valvinor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.api.model.CarPlaceBill;

import java.util.List;

/**
 * Lists the unpaid bills of a parking space, each with its date and amount.
 */
public class PropertyParkingAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<CarPlaceBill> list;

	public PropertyParkingAdapter(Context context, List<CarPlaceBill> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.property_parking_item, null);
		}
		CarPlaceBill bill = list.get(position);
		((TextView) convertView.findViewById(R.id.month)).setText(bill.getDate());
		((TextView) convertView.findViewById(R.id.month_money)).setText(bill.getMoney() + "");
		return convertView;
	}
}
