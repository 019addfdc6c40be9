/*
 * Holds one notification for a user: who it is to, its title and content, the app, its dates, a
 * read flag, state, type and raw JSON. getContentValues copies the fields into Android
 * ContentValues whose keys match the field names, so one object can be written as a database row.
 * Only title, content, app, addDate and type can be read back directly.
 */
package com.valvinor.api.model;

import android.content.ContentValues;

import java.io.Serializable;

public class Notify implements Serializable {

	private int id;
	private String toUser;
	private String title;
	private String content;
	private String app;
	private String addDate;
	private String beginDate;
	private String endDate;
	private String isRead;
	private int state;
	private int type;
	private String jsonData;

	/**
	 * Builds a new ContentValues on each call from eleven fields, with no nulls filtered, so a
	 * null String field is stored as a null value under its key.
	 */
	public ContentValues getContentValues() {
		ContentValues cv = new ContentValues();
		cv.put("id", id);
		cv.put("toUser", toUser);
		cv.put("title", title);
		cv.put("content", content);
		cv.put("app", app);
		cv.put("addDate", addDate);
		cv.put("beginDate", beginDate);
		cv.put("endDate", endDate);
		cv.put("isRead", isRead);
		cv.put("state", state);
		cv.put("type", type);
		return cv;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setToUser(String toUser) {
		this.toUser = toUser;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getApp() {
		return app;
	}

	public void setApp(String app) {
		this.app = app;
	}

	public String getAddDate() {
		return addDate;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setJsonData(String jsonData) {
		this.jsonData = jsonData;
	}
}
