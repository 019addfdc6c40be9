/*
 * Reuses GuideLevel1Adapter's row binding with the level-2 layout, its title view and the "title"
 * key.
 */
package com.valvinor.ui.adapter;

import android.content.Context;

import com.valvinor.R;

import java.util.List;
import java.util.Map;

/**
 * 一个类别下的办事指南，按标题列出。
 */
public class GuideLevel2Adapter extends GuideLevel1Adapter {

	public GuideLevel2Adapter(Context context, List<Map<String, Object>> list) {
		super(context, list, R.layout.guide_level2_list_item, R.id.guide_title_level2, "title");
	}
}
