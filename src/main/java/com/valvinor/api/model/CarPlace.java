package com.valvinor.api.model;

import java.io.Serializable;

public class CarPlace implements Serializable {

	private int carId;
	private String carPlaceNum;
	private String place;
	private String price;
	private String phone;
	private int payMoney;

	public int getCarId() {
		return carId;
	}

	public void setCarId(int carId) {
		this.carId = carId;
	}

	public String getCarPlaceNum() {
		return carPlaceNum;
	}

	public void setCarPlaceNum(String carPlaceNum) {
		this.carPlaceNum = carPlaceNum;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getPayMoney() {
		return payMoney;
	}

	public void setPayMoney(int payMoney) {
		this.payMoney = payMoney;
	}
}
