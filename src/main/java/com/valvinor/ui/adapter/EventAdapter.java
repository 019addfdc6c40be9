/*
 * A list adapter that shows events, one EventInfoVo per row, with name, address, date and time,
 * registration number, a coloured state label and an image. Images are loaded through an xUtils
 * BitmapUtils built on the app's cache directory. The displayType given to the constructor decides
 * whether the registration number is shown: it is hidden when displayType equals the first entry
 * of PerfHelper.activites_show_type.
 */
package com.valvinor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.api.hessian.domain.EventInfoVo;
import com.valvinor.utils.PerfHelper;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class EventAdapter extends BaseAdapter {

	private List<EventInfoVo> list;
	private Context context; // 运行上下文

	private LayoutInflater inflater; // 视图容器

	/**
	 * Fixed for the adapter's lifetime and compared in each getView call to decide whether regNo
	 * is visible.
	 */
	private String displayType;


	BitmapUtils bitmapUtils = null;

	public EventAdapter(String displayType,Context context, List<EventInfoVo> list) {
		this.context = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.list = list;
		this.displayType = displayType;
		// A single loader per adapter, given the app cache directory path, so every row shares its
		// cache.
		bitmapUtils = new BitmapUtils(context, context.getCacheDir().getPath(),
				1024, 1024);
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
		// Inflated only when there is no recycled view; the holder is then built once and cached
		// in the view's tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activities_item, null);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.eventName = ((TextView) convertView
					.findViewById(R.id.tv_eventName));
			holder.eventAddress = ((TextView) convertView
					.findViewById(R.id.tv_eventAddress));
			holder.eventDatetime = ((TextView) convertView
					.findViewById(R.id.tv_eventDatetime));
			holder.regNo = ((TextView) convertView
					.findViewById(R.id.tv_regNo));
			holder.eventStateValue = ((TextView) convertView
					.findViewById(R.id.tv_eventStateValue));
			holder.eventImage = ((ImageView) convertView
					.findViewById(R.id.iv_eventImage));

			convertView.setTag(holder);
		}
		EventInfoVo info = list.get(position);
		holder.eventName.setText(info.getEventName());
		holder.eventAddress.setText(info.getEventAddress());
		holder.eventDatetime.setText(info.getEventDatetime());
		holder.regNo.setText(info.getRegNo());

		// Sets the label text and colour from the state code.
		setState(info.getEventStateValue(), holder.eventStateValue);

		holder.eventImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Loads the image for this row's URL into the view through the shared loader.
		bitmapUtils.display(holder.eventImage, info.getEventImageUrl());
		
		// Visibility is set in both branches, so a recycled row never keeps a setting from an
		// earlier bind.
		if(displayType.equals(PerfHelper.activites_show_type[0])){
			holder.regNo.setVisibility(View.GONE);
		}else{
			holder.regNo.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Maps state "1", "2" and "3" to a label and colour. Any other value leaves the view's text
	 * and colour as they were, so a recycled row keeps its previous label.
	 */
	void setState(String stateValue, TextView eventStateValue) {
		// 1 报名中，2 进行中，3 已结束
		if (stateValue.equals("1")) {
			eventStateValue.setText("报名中");
			eventStateValue.setTextColor(Color.parseColor("#2894FF"));
		} else if (stateValue.equals("2")) {
			eventStateValue.setText("进行中");
			eventStateValue.setTextColor(Color.parseColor("#02C874"));
		}
		// The state codes are exclusive, so this separate if behaves the same as another else-if.
		if (stateValue.equals("3")) {
			eventStateValue.setText("已结束");
			eventStateValue.setTextColor(Color.parseColor("#FF0000"));
		}

	}

	class ViewHolder {
		public TextView eventName = null;
		public ImageView eventImage = null;
		public TextView eventAddress = null;
		public TextView eventDatetime = null;
		public TextView regNo = null;
		public TextView eventStateValue = null;
	}
}
