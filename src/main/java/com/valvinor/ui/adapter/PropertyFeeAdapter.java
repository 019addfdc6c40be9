/*
 * Binds any list of EstateBill or its subtypes to rows of property_parking_item, showing each
 * bill's getDate and getMoney. PropertyParkingAdapter only passes a parking bill list into the
 * same code.
 */
package com.valvinor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.api.model.EstateBill;

import java.util.List;

/**
 * Lists unpaid bills, each with its month and amount: the property fee bills, and through
 * PropertyParkingAdapter those of a parking space.
 */
public class PropertyFeeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The wildcard accepts List<CarPlaceBill> from the subclass; for that to compile, CarPlaceBill
	 * must be a subtype of EstateBill.
	 */
	private List<? extends EstateBill> list;

	public PropertyFeeAdapter(Context context, List<? extends EstateBill> list) {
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
			// Both fee and parking bills use this one row layout.
			convertView = inflater.inflate(R.layout.property_parking_item, null);
		}
		EstateBill bill = list.get(position);
		((TextView) convertView.findViewById(R.id.month)).setText(bill.getDate());
		((TextView) convertView.findViewById(R.id.month_money)).setText(bill.getMoney() + "");
		return convertView;
	}
}
