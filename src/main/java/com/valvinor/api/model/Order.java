/*
 * Describes a service order: an id, a service type number, the user, the requested time, a remark,
 * contact name and phone, the address, a satisfaction value and the amount paid.
 */
package com.valvinor.api.model;

import java.io.Serializable;

public class Order implements Serializable {

	/**
	 * Only id, satisfy and payMoney have getters; the other fields can only be set.
	 */
	private int id;
	private int serviceType;
	private int userId;
	private String reqTime;
	private String remark;
	private String contact;
	private String contactPhone;
	private String address;
	private String satisfy;
	private double payMoney;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setServiceType(int serviceType) {
		this.serviceType = serviceType;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setReqTime(String reqTime) {
		this.reqTime = reqTime;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getSatisfy() {
		return satisfy;
	}

	public void setSatisfy(String satisfy) {
		this.satisfy = satisfy;
	}

	public double getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(double payMoney) {
		this.payMoney = payMoney;
	}
}
