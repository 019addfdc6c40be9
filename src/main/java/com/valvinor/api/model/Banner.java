/*
 * Read-only record of one banner with an id, a logo string and a title, and no setters.
 */
package com.valvinor.api.model;

import java.io.Serializable;

public class Banner implements Serializable {

	private int id;
	private String logo;
	private String title;

	public int getId() {
		return id;
	}

	public String getLogo() {
		return logo;
	}

	public String getTitle() {
		return title;
	}
}
