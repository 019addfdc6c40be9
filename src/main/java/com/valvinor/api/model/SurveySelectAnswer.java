package com.valvinor.api.model;

import java.io.Serializable;

public class SurveySelectAnswer implements Serializable {

	private int uid;
	private int itemId;
	private String isChecked;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getItemId() {
		return itemId;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public String getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}
}
