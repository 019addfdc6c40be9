/*
 * A ListView adapter over a survey list it holds by reference, not by copy. Each row shows the
 * survey's title and one of two state labels. The taken state combines the uid the server sent
 * with the static submittedSurveyIds collection kept by SurveyListActivity.
 */
package com.valvinor.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvinor.R;
import com.valvinor.activity.SurveyListActivity;
import com.valvinor.api.model.Survey;

import java.util.List;

/**
 * Lists surveys by title, each marked as taken when the server gives it a uid or it was submitted
 * in this process.
 */
public class SurveyListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Survey> listSurvey;

	public SurveyListAdapter(List<Survey> list, Context context) {
		this.listSurvey = list;
		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return listSurvey.size();
	}

	@Override
	public Object getItem(int position) {
		return listSurvey.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows already have the item layout, so only their texts are rewritten. Both
		// texts are set on every bind, so no label is left over from the survey the row showed
		// before.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.survey_list_item, null);
		}
		Survey survey = listSurvey.get(position);
		((TextView) convertView.findViewById(R.id.survey_title)).setText(survey.getTitle());
		// Either source is enough. A survey without a uid still shows 已参加 when its surveyId is in
		// submittedSurveyIds.
		boolean done = survey.getUid() != null || SurveyListActivity.submittedSurveyIds.contains(survey.getSurveyId());
		((TextView) convertView.findViewById(R.id.item_state)).setText(done ? "已参加" : "未参加");
		return convertView;
	}
}
