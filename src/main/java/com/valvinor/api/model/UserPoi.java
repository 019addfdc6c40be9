package com.valvinor.api.model;

import java.io.Serializable;

public class UserPoi implements Serializable {

	private int userId;
	private double bdLatitude;
	private double bdLongitude;
	private String address;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public double getBdLatitude() {
		return bdLatitude;
	}

	public void setBdLatitude(double bdLatitude) {
		this.bdLatitude = bdLatitude;
	}

	public double getBdLongitude() {
		return bdLongitude;
	}

	public void setBdLongitude(double bdLongitude) {
		this.bdLongitude = bdLongitude;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
