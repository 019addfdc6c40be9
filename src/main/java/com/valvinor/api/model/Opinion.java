/*
 * Carries an opinion a user submits: the user id, a title, the content and a type string. It has
 * setters only.
 */
package com.valvinor.api.model;

import java.io.Serializable;

public class Opinion implements Serializable {

	private int userId;
	private String content;
	private String title;
	private String type;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}
}
