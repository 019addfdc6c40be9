/*
 * Holds one survey question: its answer type, its text and the items that can be selected. The
 * getter returns the stored list itself, so changes a caller makes to it change the question.
 */
package com.valvinor.api.model;

import java.io.Serializable;
import java.util.List;

public class SurveyQuestion implements Serializable {

	private String answerType;
	private String content;
	private List<SurveySelectItem> surveySelectItems;

	public String getAnswerType() {
		return answerType;
	}

	public String getContent() {
		return content;
	}

	public List<SurveySelectItem> getSurveySelectItems() {
		return surveySelectItems;
	}

	public void setSurveySelectItems(List<SurveySelectItem> surveySelectItems) {
		this.surveySelectItems = surveySelectItems;
	}
}
