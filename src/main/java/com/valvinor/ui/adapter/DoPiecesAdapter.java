/*
 * A list adapter that shows booking history records, one GovernmentInfoVo per row, with item name,
 * booking date, booker name, detail address and office phone. Each row's view and its holder are
 * created once and then rebound on reuse. Tapping a row's showInfo view opens ProjectsInfo for the
 * booked item, passing its id and name with disable set to false.
 */
package com.valvinor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.activity.ProjectsInfo;
import com.valvinor.api.hessian.domain.GovernmentInfoVo;

import java.util.List;

/**
 * 办事处 历史预约 adapter
 */
public class DoPiecesAdapter extends BaseAdapter {

	List<GovernmentInfoVo> list;
	private Context context; // 运行上下文

	private LayoutInflater inflater; // 视图容器

	public DoPiecesAdapter(List<GovernmentInfoVo> list, Context context) {
		this.list = list;
		this.context = context;

		// The inflater comes from the context given here, which is also the context used later to
		// start ProjectsInfo.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

		// A row is inflated only when there is no recycled view to reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.do_pieces_history_item,
					null);
		}
		// A fresh view has no tag, so the lookups below run once per view and the holder is cached
		// on the tag.
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.bookItemName = ((TextView) convertView
					.findViewById(R.id.bookItemName));
			holder.bookDate = ((TextView) convertView
					.findViewById(R.id.bookDate));
			holder.bookName = ((TextView) convertView
					.findViewById(R.id.bookName));
			holder.detailAddress = ((TextView) convertView
					.findViewById(R.id.detailAddress));
			holder.officePhone = ((TextView) convertView
					.findViewById(R.id.officePhone));
			holder.showInfo = ((TextView) convertView
					.findViewById(R.id.showInfo));
			convertView.setTag(holder);
		}
		// Declared final so the click listener can capture the record for this position.
		final GovernmentInfoVo info = list.get(position);

		holder.bookItemName.setText(info.getBookItemName());
		holder.bookDate.setText(info.getBookDate());
		holder.bookName.setText(info.getBookName());
		holder.detailAddress.setText(info.getDetailAddress());
		holder.officePhone.setText(info.getOfficePhone());

		// The listener is replaced on every bind, so a recycled row always opens the record now
		// shown in it.
		holder.showInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ProjectsInfo.class);
				// Passes "disable", "id" and "name" extras for the ProjectsInfo screen to read.
				intent.putExtra("disable", false);
				intent.putExtra("id", info.getBookItemId());
				intent.putExtra("name", info.getBookItemName());
				// No FLAG_ACTIVITY_NEW_TASK is added, so the context given to the constructor
				// needs to be an Activity for this start to succeed.
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		public TextView bookItemName = null;
		public TextView bookDate = null;
		public TextView bookName = null;
		public TextView detailAddress = null;
		public TextView officePhone = null;
		public TextView showInfo = null;
	}

}
