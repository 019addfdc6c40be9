/*
 * Serializable house listing with location ids, size, price, type and state, descriptive text and
 * contact, plus display names of district, building and unit. Most fields can be set for sending;
 * state and housePhoto can only be read, and pid and userId can only be set.
 */
package com.valvinor.api.model;

import java.io.Serializable;

public class House implements Serializable {

	private int id;
	private int pid;
	private int userId;
	/**
	 * districtId, building and unitId locate the house; dName, bName and uName hold their names
	 * for display.
	 */
	private int districtId;
	private int building;
	private int unitId;
	/**
	 * price and square are whole numbers, while rental is text.
	 */
	private int price;
	private int square;
	private int type;
	/**
	 * state has a getter only, so its value arrives from the server and cannot be set here.
	 */
	private int state;
	private String rental;
	private String houseDesc;
	private String housePhone;
	private String housePhoto;
	/**
	 * Accessor names keep the lowercase first letter, as in getdName and setuName.
	 */
	private String dName;
	private String bName;
	private String uName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPid(int pid) {
		this.pid = pid;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getDistrictId() {
		return districtId;
	}

	public void setDistrictId(int districtId) {
		this.districtId = districtId;
	}

	public int getBuilding() {
		return building;
	}

	public void setBuilding(int building) {
		this.building = building;
	}

	public int getUnitId() {
		return unitId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getSquare() {
		return square;
	}

	public void setSquare(int square) {
		this.square = square;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getState() {
		return state;
	}

	public String getRental() {
		return rental;
	}

	public void setRental(String rental) {
		this.rental = rental;
	}

	public String getHouseDesc() {
		return houseDesc;
	}

	public void setHouseDesc(String houseDesc) {
		this.houseDesc = houseDesc;
	}

	public String getHousePhone() {
		return housePhone;
	}

	public void setHousePhone(String housePhone) {
		this.housePhone = housePhone;
	}

	public String getHousePhoto() {
		return housePhoto;
	}

	public String getdName() {
		return dName;
	}

	public void setdName(String dName) {
		this.dName = dName;
	}

	public String getbName() {
		return bName;
	}

	public void setbName(String bName) {
		this.bName = bName;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}
}
