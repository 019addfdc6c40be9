/*
 * Holds a user account and where the user lives. The fields are ids (user, pid, building,
 * district, unit, region), the imsi, the login name and password, a registration type, the
 * person's name and phone.
 */
package com.valvinor.api.model;

import java.io.Serializable;

public class User implements Serializable {

	/**
	 * Only userId, pid, districtId, username and userPwd have getters; building, unitId, regionId,
	 * imsi, regType, name and phone can only be set.
	 */
	private int userId;
	private int pid;
	private int building;
	private int districtId;
	private int unitId;
	private int regionId;
	private String imsi;
	private String username;
	private String userPwd;
	private String regType;
	private String name;
	private String phone;

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getPid() {
		return pid;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setBuilding(int building) {
		this.building = building;
	}

	public int getDistrictId() {
		return districtId;
	}

	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		this.userPwd = userPwd;
	}

	public void setRegType(String regType) {
		this.regType = regType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
