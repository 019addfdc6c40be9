/*
 * Carries a user's message about an opinion: sender id, opinion id, a type number and the text. It
 * has setters only and is Serializable.
 */
package com.valvinor.api.model;

import java.io.Serializable;

public class Message implements Serializable {

	private int userId;
	private int opinionId;
	private int messageType;
	private String content;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setOpinionId(int opinionId) {
		this.opinionId = opinionId;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
