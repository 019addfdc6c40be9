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
 * 一个类别下的办事指南，按标题列出。
 */
public class GuideLevel2Adapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;

	public GuideLevel2Adapter(Context context, List<Map<String, Object>> list) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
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
			convertView = inflater.inflate(R.layout.guide_level2_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.guide_title_level2)).setText(list.get(position).get("title") + "");
		return convertView;
	}
}
