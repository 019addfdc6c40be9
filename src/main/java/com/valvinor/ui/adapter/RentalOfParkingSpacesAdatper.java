/*
 * Adapts a list of CarPlace entries for an Android list view, one row per entry. Each row's three
 * text views show the place number, a monthly price and a floor.
 */
package com.valvinor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.api.model.CarPlace;

import java.util.List;

public class RentalOfParkingSpacesAdatper extends BaseAdapter {

	private List<CarPlace> listCarPlace;
	private LayoutInflater inflater;
	private Context context;

	/**
	 * The inflater is taken from the context once here and reused by getView for every row that
	 * has no recycled view to fill.
	 */
	public RentalOfParkingSpacesAdatper(List<CarPlace> listCarPlace, Context context) {
		this.listCarPlace = listCarPlace;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	public int getCount() {
		return listCarPlace.size();
	}

	public Object getItem(int position) {
		return listCarPlace.get(position);
	}

	/**
	 * The row position doubles as the id, so an id follows the position, not the car place itself,
	 * when the list changes.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.rental_of_parking_spaces_item, null);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.tvcarPlaceNum = (TextView) convertView.findViewById(R.id.parking_num);
			holder.tvprice = (TextView) convertView.findViewById(R.id.parking_price);
			holder.tvplace = (TextView) convertView.findViewById(R.id.parking_place);
		}

		CarPlace data = listCarPlace.get(position);
		holder.tvcarPlaceNum.setText(data.getCarPlaceNum().toString());
		// The suffix is appended to the raw price, so a price of 300 shows as "300元/月"; the place
		// gets 层 appended the same way.
		holder.tvprice.setText(data.getPrice()+"元/月");
		holder.tvplace.setText(data.getPlace().toString()+"层");

		return convertView;
	}

	class ViewHolder {
		public TextView tvcarPlaceNum = null;
		public TextView tvplace = null;
		public TextView tvprice = null;

	}
}
