/*
 * Registration request for an event: callers set the user, event, head count, contact details,
 * remark and time, and read back the registration number.
 */
package com.valvinor.api.hessian.domain;

import java.io.Serializable;
import java.util.Date;

public class EventRegInfoVo implements Serializable {

	private int userToken;
	private int eventId;
	private int peopleNum;
	private String name;
	private String telephone;
	private String regRemark;
	/**
	 * A Date here, unlike the text datetime in EventInfoVo.
	 */
	private Date regDatetime;
	/**
	 * The only text field with a getter; name, telephone and regRemark can be set but not read
	 * back.
	 */
	private String regNo;

	public int getUserToken() {
		return userToken;
	}

	public void setUserToken(int userToken) {
		this.userToken = userToken;
	}

	public int getEventId() {
		return eventId;
	}

	public void setEventId(int eventId) {
		this.eventId = eventId;
	}

	public void setPeopleNum(int peopleNum) {
		this.peopleNum = peopleNum;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setRegRemark(String regRemark) {
		this.regRemark = regRemark;
	}

	public void setRegDatetime(Date regDatetime) {
		this.regDatetime = regDatetime;
	}

	public String getRegNo() {
		return regNo;
	}

	public void setRegNo(String regNo) {
		this.regNo = regNo;
	}
}
