/*
 * Records one user's answer to one selectable survey item: the uid, the item id and whether it is
 * checked, kept as a String.
 */
package com.valvinor.api.model;

import java.io.Serializable;

public class SurveySelectAnswer implements Serializable {

	private int uid;
	private int itemId;
	private String isChecked;

	public void setUid(int uid) {
		this.uid = uid;
	}

	public void setItemId(int itemId) {
		this.itemId = itemId;
	}

	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}
}
