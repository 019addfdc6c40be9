/*
 * Renders one survey question with radio buttons for single-choice or check boxes for multi-choice
 * answers, and collects the checked options. The question's answer type picks the layout at
 * construction; the layout supplies a pool of buttons tagged select_item, and one per option is
 * labeled, tagged with its SurveySelectItem and made visible. getAnswers later turns each checked,
 * tagged button into an answer for the current user.
 */
package com.valvinor.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvinor.App;
import com.valvinor.R;
import com.valvinor.api.model.SurveyQuestion;
import com.valvinor.api.model.SurveySelectAnswer;
import com.valvinor.api.model.SurveySelectItem;
import com.valvinor.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SurveyQuestionItem extends LinearLayout {

	private SurveyQuestion question;
	private Context context;
	/**
	 * Holds every select_item view found in the inflated layout, including unused ones that carry
	 * no item tag.
	 */
	private List<View> btnItems = new ArrayList<View>();
	private TextView txtQuestion;

	public SurveyQuestionItem(Context context, SurveyQuestion question) {
		super(context);
		this.context = context;
		this.question = question;
		init();
	}

	/**
	 * When inflated from XML there is no question, so nothing is inflated and btnItems stays empty.
	 */
	public SurveyQuestionItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		if (question != null) {
			// Any other answer type inflates nothing, leaving the view empty and getAnswers
			// returning an empty list.
			if (question.getAnswerType().equals("single")) {
				initSingle();
			} else if (question.getAnswerType().equals("multi")) {
				initMulti();
			}
		}
	}

	private void initSingle() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_survey_question_signle, this);
		// Only views inside the radio group are searched here, while initMulti searches the whole
		// widget.
		btnItems = CommonUtils.findViewsByTag((ViewGroup) findViewById(R.id.radio_group_item), "select_item");
		txtQuestion = (TextView) findViewById(R.id.txt_question);

		if (question != null) {
			txtQuestion.setText(question.getContent());
			// Each option takes the button at the same index, so a question with more options than
			// the layout has buttons makes get throw.
			for (int i = 0; i < question.getSurveySelectItems().size(); i++) {
				SurveySelectItem item = question.getSurveySelectItems().get(i);
				RadioButton btn = (RadioButton) btnItems.get(i);
				btn.setText(item.getContent());
				btn.setTag(item);
				btn.setVisibility(View.VISIBLE);
			}

		}

	}

	public List<SurveySelectAnswer> getAnswers() {
		List<SurveySelectAnswer> answers = new ArrayList<SurveySelectAnswer>();
		for (View btn : btnItems) {
			Boolean checked = false;
			// Buttons are RadioButton or CheckBox, matching the layout chosen in init.
			if (btn instanceof RadioButton) {
				RadioButton tempBtn = (RadioButton) btn;
				checked = tempBtn.isChecked();
			} else {
				CheckBox tempBtn = (CheckBox) btn;
				checked = tempBtn.isChecked();
			}

			if (checked) {
				SurveySelectItem item = (SurveySelectItem) btn.getTag();
				// Unused pool buttons carry no item tag and are skipped even if checked.
				if (item != null) {
					SurveySelectAnswer answer = new SurveySelectAnswer();
					answer.setIsChecked("true");
					answer.setItemId(item.getItemId());
					// Every answer is attributed to the user returned by App.getCurrentUser.
					answer.setUid(App.getCurrentUser().getUserId());
					answers.add(answer);
				}
			}
		}

		return answers;
	}

	private void initMulti() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.widget_survey_question_multi, this);
		btnItems = CommonUtils.findViewsByTag(this, "select_item");
		txtQuestion = (TextView) findViewById(R.id.txt_question);

		if (question != null) {
			txtQuestion.setText(question.getContent());
			for (int i = 0; i < question.getSurveySelectItems().size(); i++) {
				SurveySelectItem item = question.getSurveySelectItems().get(i);
				CheckBox btn = (CheckBox) btnItems.get(i);
				btn.setText(item.getContent());
				btn.setTag(item);
				btn.setVisibility(View.VISIBLE);
			}

		}

	}

	public SurveyQuestion getQuestion() {
		return question;
	}

	/**
	 * Only replaces the stored question; views built in the constructor stay as they were.
	 */
	public void setQuestion(SurveyQuestion question) {
		this.question = question;
	}

}
