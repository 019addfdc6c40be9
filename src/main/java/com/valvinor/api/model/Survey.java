/*
 * Holds a survey's id, title and remark, plus a uid. uid is an Integer, so unlike surveyId it can
 * be null.
 */
package com.valvinor.api.model;

import java.io.Serializable;

public class Survey implements Serializable {

	private int surveyId;
	private Integer uid;
	private String title;
	private String remark;

	public int getSurveyId() {
		return surveyId;
	}

	public Integer getUid() {
		return uid;
	}

	public void setUid(Integer uid) {
		this.uid = uid;
	}

	public String getTitle() {
		return title;
	}

	public String getRemark() {
		return remark;
	}
}
