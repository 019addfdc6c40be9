/*
 * Binds a list of maps to rows that each show one value as text. The public constructor uses the
 * level-1 row layout and the "name" key. The package-private one lets GuideLevel2Adapter reuse
 * getView with its own row layout, text view and key.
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
 * 办事指南的类别，按名称列出。
 */
public class GuideLevel1Adapter extends BaseAdapter {
	private List<Map<String, Object>> list;
	private LayoutInflater inflater;
	private int row, textId;
	private String key;

	public GuideLevel1Adapter(Context context, List<Map<String, Object>> list) {
		this(context, list, R.layout.guide_level1_list_item, R.id.guide_title_level1, "name");
	}

	/**
	 * row is the row layout, textId the TextView inside it, and key the map entry to show.
	 */
	GuideLevel1Adapter(Context context, List<Map<String, Object>> list, int row, int textId, String key) {
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		this.row = row;
		this.textId = textId;
		this.key = key;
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
			// A recycled row is reused as is; only its text is replaced below.
			convertView = inflater.inflate(row, null);
		}
		((TextView) convertView.findViewById(textId)).setText(list.get(position).get(key) + "");
		return convertView;
	}
}
