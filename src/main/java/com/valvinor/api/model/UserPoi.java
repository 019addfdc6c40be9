/*
 * Holds a user's position, given as the bdLatitude and bdLongitude doubles, with the user id and a
 * text address. It has setters only.
 */
package com.valvinor.api.model;

import java.io.Serializable;

public class UserPoi implements Serializable {

	private int userId;
	private double bdLatitude;
	private double bdLongitude;
	private String address;

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setBdLatitude(double bdLatitude) {
		this.bdLatitude = bdLatitude;
	}

	public void setBdLongitude(double bdLongitude) {
		this.bdLongitude = bdLongitude;
	}

	public void setAddress(String address) {
		this.address = address;
	}
}
