package com.valvinor.api.model;

import java.io.Serializable;

public class Homemaking implements Serializable {

	private int id;
	private int type;
	private String hName;
	private String hPhone;
	private String hPhoto;
	private String address;
	private String desc;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String gethName() {
		return hName;
	}

	public void sethName(String hName) {
		this.hName = hName;
	}

	public String gethPhone() {
		return hPhone;
	}

	public void sethPhone(String hPhone) {
		this.hPhone = hPhone;
	}

	public String gethPhoto() {
		return hPhoto;
	}

	public void sethPhoto(String hPhoto) {
		this.hPhoto = hPhoto;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
