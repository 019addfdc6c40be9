/*
 * A list adapter that shows houses for rent or sale, one House per row, with location, price,
 * floor area, a rent or sale label and a photo. Each row view is inflated once and its views are
 * cached in a ViewHolder tag. The listing type "1" is shown as rent priced per month, and anything
 * else as sale. The photo is the first entry of a comma-separated photo string, or a placeholder
 * when there is none.
 */
package com.valvinor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.api.model.House;
import com.valvinor.utils.ImageUtils;

import java.util.List;

public class HouseRelaseBrowseAdapter extends BaseAdapter {
	private List<House> listHouse;

	private LayoutInflater inflater; // 视图容器
	private Context context;

	public HouseRelaseBrowseAdapter(List<House> listHouse, Context context) {
		this.listHouse = listHouse;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
	}

	@Override
	public int getCount() {
		return listHouse.size();
	}

	@Override
	public Object getItem(int position) {
		return listHouse.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflated only when no recycled view is given; the holder is then built once and kept in
		// the view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.house_release_browse_item,
					null);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.tvDistrict = ((TextView) convertView
					.findViewById(R.id.item_distrist));
			holder.tvMoney = ((TextView) convertView
					.findViewById(R.id.item_money));
			holder.tvArea = ((TextView) convertView.findViewById(R.id.item_area));
			holder.tvType = ((TextView) convertView.findViewById(R.id.item_type));
			holder.ivPhoto = ((ImageView) convertView.findViewById(R.id.imageView_3));
			holder.tvMoneyType = ((TextView) convertView
					.findViewById(R.id.item_money_type));
			convertView.setTag(holder);
		}

		House data = listHouse.get(position);
		// Whatever getType returns is turned into text so it can be compared with "1"; a null
		// becomes "null".
		String type = new StringBuilder().append(data.getType()).toString();
		// District: {本区楼名}
		// Money: {金额}
		// Area: {面积}
		// Type: 1{出租/出售}

		holder.tvDistrict.setText(new StringBuilder()
				.append(data.getdName() + "-").append(data.getbName())
				.append("栋-").append(data.getuName()).toString());
		holder.tvMoney.setText(new StringBuilder().append(data.getPrice())
				.toString());
		holder.tvArea.setText(new StringBuilder().append(data.getSquare())
				.toString());
		// Overwritten immediately by the rent or sale label below.
		holder.tvType.setText(type);

		// Only exactly "1" counts as rent; every other value, including "null", is shown as sale.
		if (type.equals("1")) {
			holder.tvType.setText("租");
			holder.tvMoneyType.setText("元/月");
		} else {
			holder.tvType.setText("售");
			holder.tvMoneyType.setText("元");
		}

		if (data.getHousePhoto() != null) {
			// Only the first comma-separated entry is shown, e.g. "a.jpg,b.jpg" displays "a.jpg".
			ImageUtils.setHouseImage(data.getHousePhoto().split(",")[0],
					holder.ivPhoto);
		} else {
			// Setting the placeholder explicitly keeps a recycled row from still showing the
			// previous house's photo.
			holder.ivPhoto.setImageResource(R.drawable.is_no_img);
		}
		return convertView;
	}

	public class ViewHolder {
		public TextView tvDistrict = null;
		public TextView tvMoney = null;
		public TextView tvArea = null;
		public TextView tvType = null;
		public ImageView ivPhoto = null;
		public TextView tvMoneyType = null;
	}
}
