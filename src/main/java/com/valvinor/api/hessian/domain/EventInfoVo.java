/*
 * Serializable description of one event; every field, including date, time and state, is held as
 * text for display as received.
 */
package com.valvinor.api.hessian.domain;

import java.io.Serializable;

public class EventInfoVo implements Serializable {

	/**
	 * A string here, while EventRegInfoVo stores eventId as an int, so registering needs a
	 * conversion.
	 */
	private String eventId;
	private String eventName;
	private String organizer;
	private String eventDatetime;
	private String eventAddress;
	private String contactPhone;
	private String eventContent;
	private String eventStateValue;
	/**
	 * Settable so a registration number can be filled in after saving; the image URL below is
	 * settable too.
	 */
	private String regNo;
	private String eventImageUrl;

	public String getEventId() {
		return eventId;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEventName() {
		return eventName;
	}

	public String getOrganizer() {
		return organizer;
	}

	public String getEventDatetime() {
		return eventDatetime;
	}

	public String getEventAddress() {
		return eventAddress;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getEventContent() {
		return eventContent;
	}

	public String getEventStateValue() {
		return eventStateValue;
	}

	public String getRegNo() {
		return regNo;
	}

	public void setRegNo(String regNo) {
		this.regNo = regNo;
	}

	public String getEventImageUrl() {
		return eventImageUrl;
	}

	public void setEventImageUrl(String eventImageUrl) {
		this.eventImageUrl = eventImageUrl;
	}
}
