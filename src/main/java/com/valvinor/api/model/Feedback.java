/*
 * Feedback message to be sent: callers set the user, type, did, propertyId, serverType, title and
 * context, while id can only be read.
 */
package com.valvinor.api.model;

import java.io.Serializable;

public class Feedback implements Serializable {

	private int id;
	private int userId;
	private int type;
	private int did;
	private int propertyId;
	private String serverType;
	private String title;
	/**
	 * context has only a setter, so the body text cannot be read back from this object, unlike the
	 * title.
	 */
	private String context;

	public int getId() {
		return id;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setDid(int did) {
		this.did = did;
	}

	public void setPropertyId(int propertyId) {
		this.propertyId = propertyId;
	}

	public String getServerType() {
		return serverType;
	}

	public void setServerType(String serverType) {
		this.serverType = serverType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContext(String context) {
		this.context = context;
	}
}
