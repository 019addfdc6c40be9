/*
 * Editable personal profile with the ids of the user's region and district, the display names of
 * region, district, building and unit, and the person's name and phone. It is read through
 * queryPersonalInfoVoByUserToken and written back through save.
 */
package com.valvinor.api.hessian.domain;

import java.io.Serializable;

public class PersonalInfoVo implements Serializable {

	/**
	 * The int fields read 0 when the server leaves them unset.
	 */
	private int userToken;
	private int districtId;
	private int regionId;
	/**
	 * code is held as text, unlike the numeric ids; building and unit appear only as names, with
	 * no ids.
	 */
	private String code;
	private String regionName;
	private String districtName;
	private String buildingName;
	private String unitName;
	private String name;
	private String phone;

	public int getUserToken() {
		return userToken;
	}

	public void setUserToken(int userToken) {
		this.userToken = userToken;
	}

	public int getDistrictId() {
		return districtId;
	}

	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}

	public int getRegionId() {
		return regionId;
	}

	public void setRegionId(int regionId) {
		this.regionId = regionId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getDistrictName() {
		return districtName;
	}

	public void setDistrictName(String districtName) {
		this.districtName = districtName;
	}

	public String getBuildingName() {
		return buildingName;
	}

	public void setBuildingName(String buildingName) {
		this.buildingName = buildingName;
	}

	public String getUnitName() {
		return unitName;
	}

	public void setUnitName(String unitName) {
		this.unitName = unitName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
