/*
 * Holds one selectable survey item: its id and its text. It has getters only.
 */
package com.valvinor.api.model;

import java.io.Serializable;

public class SurveySelectItem implements Serializable {

	private int itemId;
	private String content;

	public int getItemId() {
		return itemId;
	}

	public String getContent() {
		return content;
	}
}
